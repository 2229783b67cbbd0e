package com.dorvevia.loversign.controller.map;

import android.app.Activity;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.service.entity.MapLocationData;

/**
 * Picks a place on the map for a post, opened for a result (optionally on the place already
 * chosen). The pick comes back with the result code REQUEST_CODE and the place under KEY_DATA (a
 * place whose id is "-1" clears the choice). Not yet complete: its screen (the map and the place
 * list) belongs to the map area; it opens as an empty screen and gives no result.
 */
public class MapActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0x4D41;
    public static final String KEY_DATA = "com.dorvevia.loversign.controller.map.MapActivity.KEY_DATA";

    public static void launch(Activity aActivity) {
        aActivity.startActivityForResult(new Intent(aActivity, MapActivity.class), REQUEST_CODE);
    }

    public static void launch(Activity aActivity, MapLocationData.MapLocationEntity aEntity) {
        aActivity.startActivityForResult(new Intent(aActivity, MapActivity.class).putExtra(KEY_DATA, aEntity), REQUEST_CODE);
    }
}
