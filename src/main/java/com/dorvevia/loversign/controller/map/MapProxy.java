package com.dorvevia.loversign.controller.map;

import android.content.Context;

import com.dorvevia.loversign.service.entity.MapLocationData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Map searches for a screen: the places near a point. Not yet complete: the place search belongs
 * to the map area; for now every search finds no places (the listener gets an empty list).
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
        if (aListener != null) aListener.onResult(new ArrayList<>());
    }
}
