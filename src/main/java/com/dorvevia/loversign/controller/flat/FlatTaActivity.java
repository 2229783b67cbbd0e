package com.dorvevia.loversign.controller.flat;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Pats a user. Not yet complete: its screen belongs to a later area.
 */
public class FlatTaActivity extends BaseActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, FlatTaActivity.class).putExtra("USERID", aUserId));
    }
}
