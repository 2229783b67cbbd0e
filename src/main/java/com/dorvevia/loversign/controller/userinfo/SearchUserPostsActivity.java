package com.dorvevia.loversign.controller.userinfo;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Searches a user's posts. Not yet complete: its screen belongs to a later area.
 */
public class SearchUserPostsActivity extends BaseActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, SearchUserPostsActivity.class).putExtra("USERID", aUserId));
    }
}
