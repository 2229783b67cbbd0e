package com.dorvevia.loversign.controller.writemail;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Writes a letter. Not yet complete: its screen belongs to a later area.
 */
public class WriteMailActivity extends BaseActivity {
    public static void launchConvention(Context aContext, String aEmailCode) {
        aContext.startActivity(new Intent(aContext, WriteMailActivity.class).putExtra("EMAIL_CODE", aEmailCode));
    }
}
