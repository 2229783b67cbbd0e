package com.dorvevia.loversign.controller.map;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.service.entity.MapLocationData;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Shows a post's place on a map. Not yet complete: its screen belongs to a later area.
 */
public class OnlyReadMapActivity extends BaseActivity {
    public static void launchOnlyRead(Context aContext, MapLocationData.MapLocationEntity aLocation) {
        aContext.startActivity(new Intent(aContext, OnlyReadMapActivity.class).putExtra("LOCATION", aLocation));
    }
}
