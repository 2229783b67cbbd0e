/*
 * Lists the places near the user and returns the one tapped to the calling screen. onCreate marks
 * the place passed in under KEY_DATA as selected, builds a "none" entry with id "-1", and asks
 * MapProxy for nearby places. The list shown is that entry followed by the results, and a tap sets
 * the result and finishes.
 */
package com.dorvevia.loversign.controller.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.sendposts.PostsLocationAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.map.GDMapManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.entity.MapLocationData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place for a post, opened for a result (optionally on the place already chosen): the
 * places near the user, first "不显示位置". The pick comes back with the result code REQUEST_CODE
 * and the place under KEY_DATA (a place whose id is "-1" clears the choice). The map itself is a
 * renderer that isn't here.
 */
@LayoutMapping(mapping = R.layout.activity_all_topic, statusBarColor = R.color.white, autoFullScreen = true)
public class MapActivity extends BaseActivity {
    /**
     * Used both as the request code in launch and as the result code given to setResult, so the
     * caller can match either one against it.
     */
    public static final int REQUEST_CODE = 19777;
    public static final String KEY_DATA = "com.dorvevia.loversign.controller.map.MapActivity.KEY_DATA";

    public static void launch(Activity aActivity) {
        aActivity.startActivityForResult(new Intent(aActivity, MapActivity.class), REQUEST_CODE);
    }

    public static void launch(Activity aActivity, MapLocationData.MapLocationEntity aEntity) {
        aActivity.startActivityForResult(new Intent(aActivity, MapActivity.class).putExtra(KEY_DATA, aEntity), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "所在位置");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PostsLocationAdapter adapter = new PostsLocationAdapter();
        recyclerView.setAdapter(adapter);
        MapLocationData.MapLocationEntity chosen = (MapLocationData.MapLocationEntity) getIntent().getSerializableExtra(KEY_DATA);
        adapter.setSelectId(chosen == null ? null : chosen.getId());
        MapLocationData.MapLocationEntity none = new MapLocationData.MapLocationEntity();
        none.setId("-1");
        none.setTitle("不显示位置");
        adapter.setIClickListener(item -> {
            // A null item maps to the none entry, so the caller always finds a place under
            // KEY_DATA and can clear its choice on id "-1".
            setResult(REQUEST_CODE, new Intent().putExtra(KEY_DATA, item == null ? none : item));
            finish();
        });
        // The point comes from the location stored in GDMapManager and is null when none is
        // stored.
        LatLng point = GDMapManager.mapLocation == null ? null
                : new LatLng(GDMapManager.mapLocation.getLATITUDE(), GDMapManager.mapLocation.getLONGITUDE());
        new MapProxy(this).searchLocationForLatLng(point, aList -> {
            List<MapLocationData.MapLocationEntity> places = new ArrayList<>();
            // The none entry goes first, so the list always offers a way to clear the place, even
            // when the search finds nothing.
            places.add(none);
            places.addAll(aList);
            adapter.setNewData(places);
        });
    }
}
