package com.dorvevia.loversign.controller.medal;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * A user's medals. Not yet complete: its screen belongs to a later area.
 */
public class MedalActivity extends BaseActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, MedalActivity.class).putExtra("USERID", aUserId));
    }
}
