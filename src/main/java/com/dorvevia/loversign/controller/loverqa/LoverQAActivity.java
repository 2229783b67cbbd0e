package com.dorvevia.loversign.controller.loverqa;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The couple's questions and answers, opened from the profile page. Not yet complete: its screen
 * belongs to the Q&A area; it opens as an empty screen.
 */
public class LoverQAActivity extends BaseActivity {
}
