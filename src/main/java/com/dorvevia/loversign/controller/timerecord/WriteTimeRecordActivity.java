package com.dorvevia.loversign.controller.timerecord;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Writes a time record (a dated note of the couple's life). Not yet complete: its screen belongs to
 * the time-record area; it opens as an empty screen.
 */
public class WriteTimeRecordActivity extends BaseActivity {
}
