package com.dorvevia.loversign.controller.web;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * A web page for an app campaign, opened from the profile page's action banner with its URL.
 * Not yet complete: its screen (the page itself) belongs to the web area; it opens as an empty
 * screen.
 */
public class ActionWebActivity extends BaseActivity {
    public static void launch(Context aContext, String aUrl) {
        aContext.startActivity(new Intent(aContext, ActionWebActivity.class).putExtra("URL", aUrl));
    }
}
