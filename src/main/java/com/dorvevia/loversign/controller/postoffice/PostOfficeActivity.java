package com.dorvevia.loversign.controller.postoffice;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The letters' post office. Not yet complete: its screen belongs to a later area.
 */
public class PostOfficeActivity extends BaseActivity {
}
