package com.dorvevia.loversign.controller.focuslist;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The users a user follows. Not yet complete: its screen belongs to a later area.
 */
public class FocusListActivity extends BaseActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, FocusListActivity.class).putExtra("USERID", aUserId));
    }
}
