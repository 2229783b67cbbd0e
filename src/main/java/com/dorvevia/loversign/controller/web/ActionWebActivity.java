package com.dorvevia.loversign.controller.web;

import android.content.Context;
import android.content.Intent;

/**
 * A web page for an app campaign, opened from the profile page's action banner with its URL.
 */
public class ActionWebActivity extends WebActivity {
    public static void launch(Context aContext, String aUrl) {
        aContext.startActivity(new Intent(aContext, ActionWebActivity.class).putExtra("URL", aUrl));
    }
}
