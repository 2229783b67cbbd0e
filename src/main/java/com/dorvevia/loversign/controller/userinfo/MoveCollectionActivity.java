package com.dorvevia.loversign.controller.userinfo;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The user's collected posts. Not yet complete: its screen belongs to a later area.
 */
public class MoveCollectionActivity extends BaseActivity {
    public static void launch(Context aContext) {
        aContext.startActivity(new Intent(aContext, MoveCollectionActivity.class));
    }
}
