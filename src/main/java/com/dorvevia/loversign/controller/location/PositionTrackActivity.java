/*
 * Draws one user's location track for one date on the map. launch puts the user id and date in the
 * intent, and onCreate requests page 0 of that day's records. Each non-empty page adds its points
 * to the shared points list and requests the next page, so the pages load one after another until
 * an empty page triggers draw. Records marked wgs84 are converted to GCJ-02 as they arrive, and
 * the list is reversed once before drawing.
 */
package com.dorvevia.loversign.controller.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.CoordinateConverter;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LocationRecordEntity;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's track of one day: every upload of that day, page after page, joined on the map from the
 * first to the last, with how many there were.
 */
@LayoutMapping(mapping = R.layout.activity_position_track, statusBarColor = R.color.white, autoFullScreen = true)
public class PositionTrackActivity extends BaseActivity {
    private static final String KEY_USERID = "KEY_USERID";
    private static final String KEY_DATE = "KEY_DATE";
    /**
     * Filled across all pages in arrival order; draw reverses it in place, so draw must run only
     * once, after the last page.
     */
    private final List<LatLng> points = new ArrayList<>();
    private TencentMap map;

    public static void launch(Context aContext, String aUserId, String aDate) {
        aContext.startActivity(new Intent(aContext, PositionTrackActivity.class).putExtra(KEY_USERID, aUserId).putExtra(KEY_DATE, aDate));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), getIntent().getStringExtra(KEY_DATE) + " 的轨迹");
        map = ((MapView) findViewById(R.id.mapview)).getMap();
        load(0);
    }

    private void load(int aPage) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(aPage));
        params.put("DATE", getIntent().getStringExtra(KEY_DATE));
        params.put("SHOW_USERID", getIntent().getStringExtra(KEY_USERID));
        // Only the page 0 request passes true as the show-dialog flag to get; the follow-up page
        // requests pass false.
        new LoverLoad<LocationRecordEntity>().setInterface("/location/getLocationRecord")
                .setListener(LocationRecordEntity.class, aT -> {
                    // A failure shows the server's message and ends the chain without drawing, so
                    // points from earlier pages never reach the map.
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        return;
                    }
                    List<LocationRecordEntity.LocationEntity> records = aT.getData().getDATAS();
                    // Each non-empty page triggers the next request: with three full pages and
                    // then an empty one, requests go out for pages 0, 1, 2 and 3, and draw runs
                    // after the reply for page 3.
                    if (records != null && !records.isEmpty()) {
                        for (LocationRecordEntity.LocationEntity record : records) points.add(gcj02(record));
                        load(aPage + 1);
                    } else {
                        draw();
                    }
                }).get(params, aPage == 0);
    }

    /**
     * Parses the LATITUDE and LONGITUDE strings. When LOCATIONDETAIL equals wgs84, the pair is
     * converted and the result is read as latitude at index 0 and longitude at index 1; any other
     * value, null included, keeps the numbers unchanged.
     */
    private static LatLng gcj02(LocationRecordEntity.LocationEntity aRecord) {
        double lat = Double.parseDouble(aRecord.getLATITUDE());
        double lng = Double.parseDouble(aRecord.getLONGITUDE());
        if ("wgs84".equals(aRecord.getLOCATIONDETAIL())) {
            double[] converted = CoordinateConverter.wgs84ToGcj02(lat, lng);
            return new LatLng(converted[0], converted[1]);
        }
        return new LatLng(lat, lng);
    }

    /** The points came newest first; the track runs from the day's first upload. */
    private void draw() {
        ((TextView) findViewById(R.id.countTextView)).setText(points.isEmpty() ? "这一天没有位置记录" : "共" + points.size() + "个位置");
        // With no points, only the count text changes; no polyline, marker or camera move follows.
        if (points.isEmpty()) return;
        Collections.reverse(points);
        map.addPolyline(new PolylineOptions().addAll(points).width(8));
        // After the reverse, the last element gets the marker and becomes the camera centre at
        // zoom 15, with tilt 0 and bearing 0.
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)));
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(points.get(points.size() - 1), 15, 0, 0)));
    }
}
