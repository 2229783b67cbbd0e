package com.dorvevia.loversign.controller.message;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The user's messages (replies, likes, notices), opened from the profile page. Not yet complete:
 * its screen belongs to the messages area; it opens as an empty screen.
 */
public class MessageActivity extends BaseActivity {
}
