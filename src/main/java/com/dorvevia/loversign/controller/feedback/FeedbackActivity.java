package com.dorvevia.loversign.controller.feedback;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Sends feedback to the app's makers. Not yet complete: its screen belongs to a later area.
 */
public class FeedbackActivity extends BaseActivity {
}
