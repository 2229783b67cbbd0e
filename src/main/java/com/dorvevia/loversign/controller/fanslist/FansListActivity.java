package com.dorvevia.loversign.controller.fanslist;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * A user's fans. Not yet complete: its screen belongs to a later area.
 */
public class FansListActivity extends BaseActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, FansListActivity.class).putExtra("USERID", aUserId));
    }
}
