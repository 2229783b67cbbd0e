package com.dorvevia.loversign.controller.creatediary;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Writes a diary entry for a date. Not yet complete: its screen belongs to the diary area; it opens
 * as an empty screen.
 */
public class CreateDiaryDateActivity extends BaseActivity {
    public static void launch(Context aContext) {
        aContext.startActivity(new Intent(aContext, CreateDiaryDateActivity.class));
    }
}
