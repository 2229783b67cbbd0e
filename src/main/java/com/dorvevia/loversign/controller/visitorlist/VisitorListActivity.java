package com.dorvevia.loversign.controller.visitorlist;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * A user's visitors. Not yet complete: its screen belongs to a later area.
 */
public class VisitorListActivity extends BaseActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, VisitorListActivity.class).putExtra("USERID", aUserId));
    }
}
