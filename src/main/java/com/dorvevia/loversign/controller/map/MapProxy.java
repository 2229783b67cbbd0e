/*
 * Makes one single-shot request to the Tencent location service at its places level and turns the
 * places that come with the fix into MapLocationEntity items that hold only an id and a title. The
 * listener gets the list from each callback, and the list is empty when no location or no places
 * came back.
 */
package com.dorvevia.loversign.controller.map;

import android.content.Context;
import android.os.Looper;

import com.dorvevia.loversign.service.entity.MapLocationData;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Map searches for a screen: the places near a point, as the location service reports them with a
 * fix (its places level); no fix, no places.
 */
public class MapProxy {
    private final Context mContext;

    public interface ISearchListener {
        void onResult(List<MapLocationData.MapLocationEntity> aList);
    }

    public MapProxy(Context aContext) {
        mContext = aContext;
    }

    public void searchLocationForLatLng(LatLng aLatLng, ISearchListener aListener) {
        TencentLocationRequest request = TencentLocationRequest.create().setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        // Passing the main looper makes the callback run on the main thread, so a listener can
        // update views directly.
        TencentLocationManager.getInstance(mContext).requestSingleFreshLocation(request, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                List<MapLocationData.MapLocationEntity> places = new ArrayList<>();
                if (location != null && location.getPoiList() != null) {
                    for (TencentPoi poi : location.getPoiList()) {
                        MapLocationData.MapLocationEntity entity = new MapLocationData.MapLocationEntity();
                        entity.setId(poi.getUid());
                        entity.setTitle(poi.getName());
                        places.add(entity);
                    }
                }
                // The error code and reason are not passed on; the listener only sees the list,
                // which is empty when no places came back.
                if (aListener != null) aListener.onResult(places);
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        }, Looper.getMainLooper());
    }
}
