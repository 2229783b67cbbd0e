package com.dorvevia.loversign.controller.writemail;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Writes a letter. Not yet complete: its screen belongs to a later area.
 */
public class WriteMailActivity extends BaseActivity {
    /**
     * A letter to the user's lover.
     */
    public static void launchLover(Context aContext) {
        aContext.startActivity(new Intent(aContext, WriteMailActivity.class).putExtra("TO_LOVER", true));
    }

    public static void launchConvention(Context aContext, String aEmailCode) {
        aContext.startActivity(new Intent(aContext, WriteMailActivity.class).putExtra("EMAIL_CODE", aEmailCode));
    }
}
