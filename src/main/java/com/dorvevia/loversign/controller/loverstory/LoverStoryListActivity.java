package com.dorvevia.loversign.controller.loverstory;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * A user's love stories. Not yet complete: its screen belongs to a later area.
 */
public class LoverStoryListActivity extends BaseActivity {
    public static void launch(Context aContext, int aType, String aNickname, String aUserId) {
        aContext.startActivity(new Intent(aContext, LoverStoryListActivity.class).putExtra("TYPE", aType).putExtra("NICKNAME", aNickname).putExtra("USERID", aUserId));
    }
}
