package com.dorvevia.loversign.controller.postsdetails;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * One post with its comments. Not yet complete: its screen belongs to a later area.
 */
public class PostsDetailsActivity extends BaseActivity {
    public static void launch(Context aContext, String aId) {
        aContext.startActivity(new Intent(aContext, PostsDetailsActivity.class).putExtra("ID", aId));
    }
}
