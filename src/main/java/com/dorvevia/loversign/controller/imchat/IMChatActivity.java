package com.dorvevia.loversign.controller.imchat;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The couple's chat, opened from the profile page; the message handler checks whether it is in
 * front. Not yet complete: its screen (the chat itself) belongs to the chat area; it opens as an
 * empty screen.
 */
public class IMChatActivity extends BaseActivity {
}
