package com.dorvevia.loversign.controller.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.map.MapLocationManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.entity.MapLocationData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place on the map for a post, opened for a result (optionally on the place already
 * chosen): the places near the phone's position, and 不显示位置 first. The pick comes back with the
 * result code REQUEST_CODE and the place under KEY_DATA (a place whose id is "-1" clears the
 * choice).
 */
@LayoutMapping(mapping = R.layout.activity_map, statusBarColor = R.color.white, autoFullScreen = true)
public class MapActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0x4D41;
    public static final String KEY_DATA = "com.dorvevia.loversign.controller.map.MapActivity.KEY_DATA";
    private MapLocationManager locationManager;

    public static void launch(Activity aActivity) {
        aActivity.startActivityForResult(new Intent(aActivity, MapActivity.class), REQUEST_CODE);
    }

    public static void launch(Activity aActivity, MapLocationData.MapLocationEntity aEntity) {
        aActivity.startActivityForResult(new Intent(aActivity, MapActivity.class).putExtra(KEY_DATA, aEntity), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "所在位置");
        MapLocationData.MapLocationEntity chosen = (MapLocationData.MapLocationEntity) getIntent().getSerializableExtra(KEY_DATA);
        XSingleAdapter<MapLocationData.MapLocationEntity> adapter = new XSingleAdapter<MapLocationData.MapLocationEntity>(R.layout.location_record_group_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, MapLocationData.MapLocationEntity item) {
                helper.setText(R.id.addressTextView, item.getTitle());
                helper.setText(R.id.timeTextView, item.getAddress());
                helper.getView(R.id.newTextView).setVisibility(chosen != null && String.valueOf(chosen.getId()).equals(item.getId())
                        ? android.view.View.VISIBLE : android.view.View.GONE);
                helper.setText(R.id.newTextView, "✓");
                helper.itemView.setOnClickListener(v -> {
                    setResult(REQUEST_CODE, new Intent().putExtra(KEY_DATA, item));
                    finish();
                });
            }
        };
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        List<MapLocationData.MapLocationEntity> places = new ArrayList<>();
        MapLocationData.MapLocationEntity none = new MapLocationData.MapLocationEntity();
        none.setId("-1");
        none.setTitle("不显示位置");
        places.add(none);
        adapter.setNewData(places);
        locationManager = new MapLocationManager(this);
        locationManager.location(aLocation -> {
            if (aLocation == null) return;
            new MapProxy(this).searchLocationForLatLng(new LatLng(aLocation.getLATITUDE(), aLocation.getLONGITUDE()), adapter::addData);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) locationManager.onDestroy();
    }
}
