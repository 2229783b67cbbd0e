package com.dorvevia.loversign.controller.map;

import android.content.Context;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.MapLocationData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map searches for a screen: the places near a point, from the server's place search
 * (/location/searchPlace); a failed search finds none (the listener gets an empty list).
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
        Map<String, String> params = new HashMap<>();
        params.put("LATITUDE", String.valueOf(aLatLng.latitude));
        params.put("LONGITUDE", String.valueOf(aLatLng.longitude));
        new LoverLoad<MapLocationData>().setInterface("/location/searchPlace")
                .setListener(MapLocationData.class, aT -> {
                    if (aListener == null) return;
                    aListener.onResult(aT.isSuccess() && aT.getData().getDATAS() != null ? aT.getData().getDATAS() : new ArrayList<>());
                }).get(params, false);
    }
}
