package com.dorvevia.loversign.controller.main;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The couple's home with its four tabs. Not yet complete: its screen belongs to a later area.
 */
public class MainActivity extends BaseActivity {
}
