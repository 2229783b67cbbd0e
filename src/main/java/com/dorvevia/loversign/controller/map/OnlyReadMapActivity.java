/*
 * Opens on a place passed under the LOCATION extra and shows its title in the toolbar and its
 * address in a text view. When the place has a location, its latitude and longitude strings are
 * parsed, moved from WGS-84 to GCJ-02 if the category is "wgs84", and used for a single marker
 * with the camera centred on it.
 */
package com.dorvevia.loversign.controller.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.CoordinateConverter;
import com.dorvevia.loversign.service.entity.MapLocationData;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

/**
 * Shows a place on a map, read only: its name and address, and a marker at its position (a
 * position in WGS-84, category "wgs84", is moved to the map's GCJ-02 first).
 */
@LayoutMapping(mapping = R.layout.activity_only_read_map, statusBarColor = R.color.white, autoFullScreen = true)
public class OnlyReadMapActivity extends BaseActivity {
    public static void launchOnlyRead(Context aContext, MapLocationData.MapLocationEntity aLocation) {
        aContext.startActivity(new Intent(aContext, OnlyReadMapActivity.class).putExtra("LOCATION", aLocation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        MapLocationData.MapLocationEntity place = (MapLocationData.MapLocationEntity) getIntent().getSerializableExtra("LOCATION");
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), place.getTitle());
        ((TextView) findViewById(R.id.addressTextView)).setText(place.getAddress());
        // A place without a location still shows its name and address, but gets no marker and the
        // camera is not moved.
        if (place.getLocation() == null) return;
        double lat = Double.parseDouble(place.getLocation().getLat());
        double lng = Double.parseDouble(place.getLocation().getLng());
        // Any other category, or none, is taken as already in the map's coordinates; in both
        // branches the array is read as latitude then longitude.
        double[] gcj02 = "wgs84".equals(place.getCategory()) ? CoordinateConverter.wgs84ToGcj02(lat, lng) : new double[]{lat, lng};
        LatLng position = new LatLng(gcj02[0], gcj02[1]);
        TencentMap map = ((MapView) findViewById(R.id.mapview)).getMap();
        map.addMarker(new MarkerOptions().position(position));
        // Zoom level 17 with tilt and bearing 0, so the view looks straight down with north up.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 17, 0, 0)));
    }
}
