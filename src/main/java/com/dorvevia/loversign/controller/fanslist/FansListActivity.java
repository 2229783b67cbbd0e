package com.dorvevia.loversign.controller.fanslist;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.controller.focuslist.FocusListActivity;

/**
 * A user's fans, listed as FocusListActivity lists the followed users.
 */
public class FansListActivity extends FocusListActivity {
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, FansListActivity.class).putExtra("USERID", aUserId));
    }

    @Override
    protected String title() {
        return "我的粉丝";
    }

    @Override
    protected String path() {
        return "/posts/getFansList";
    }
}
