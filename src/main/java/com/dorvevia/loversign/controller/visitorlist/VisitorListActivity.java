/*
 * Reuses the FocusListActivity screen for a user's visitors and changes only its title and the
 * endpoint it reads.
 */
package com.dorvevia.loversign.controller.visitorlist;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.controller.focuslist.FocusListActivity;

/**
 * A user's visitors, newest first, listed as FocusListActivity lists the followed users.
 */
public class VisitorListActivity extends FocusListActivity {
    public static void launch(Context aContext, String aUserId) {
        // The user id is passed under the USERID extra key.
        aContext.startActivity(new Intent(aContext, VisitorListActivity.class).putExtra("USERID", aUserId));
    }

    @Override
    protected String title() {
        return "我的访客";
    }

    @Override
    protected String path() {
        return "/posts/getVisitorList";
    }
}
