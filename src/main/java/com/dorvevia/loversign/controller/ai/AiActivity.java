package com.dorvevia.loversign.controller.ai;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The AI assistant opened from the profile page. Not yet complete: its screen (the assistant's
 * chat) belongs to a later area; it opens as an empty screen.
 */
public class AiActivity extends BaseActivity {
}
