package com.dorvevia.loversign.controller.inventory;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * One of the couple's lists, opened with its id and title to fill in its items. Not yet complete:
 * its screen belongs to the lists area; it opens as an empty screen.
 */
public class CreateInventoryActivity extends BaseActivity {
    public static void launch(Context aContext, String aId, String aTitle) {
        aContext.startActivity(new Intent(aContext, CreateInventoryActivity.class)
                .putExtra("ID", aId).putExtra("TITLE", aTitle));
    }
}
