package com.dorvevia.loversign.controller.punchcard;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Picks a system icon for a punch card or list item. Not yet complete: its screen (the icons)
 * belongs to the punch-card area; it opens as an empty screen.
 */
public class PunchCardIconActivity extends BaseActivity {
}
