/*
 * Static helpers that start navigation in other map apps. Each open method builds that app's URI
 * from the target's latitude and longitude and sends a view intent limited to the app's package.
 * checkMapAppsIsExist answers whether a package is installed by asking the package manager.
 */
package com.dorvevia.loversign.controller.location.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Navigation to a place (GCJ-02) in the phone's map apps.
 */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * Returns false only when the package manager reports the name as not found.
     */
    public static boolean checkMapAppsIsExist(Context aContext, String aPackageName) {
        try {
            aContext.getPackageManager().getPackageInfo(aPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGaoDe(Context aContext, LatLng aLatLng) {
        open(aContext, "com.autonavi.minimap", "amapuri://route/plan/?dlat=" + aLatLng.latitude + "&dlon=" + aLatLng.longitude + "&dev=0&t=0");
    }

    public static void openBaidu(Context aContext, LatLng aLatLng) {
        // The coord_type=gcj02 parameter marks the destination's coordinate system in the URI.
        open(aContext, "com.baidu.BaiduMap", "baidumap://map/direction?destination=" + aLatLng.latitude + "," + aLatLng.longitude + "&coord_type=gcj02");
    }

    public static void openGoogle(Context aContext, LatLng aLatLng) {
        open(aContext, "com.google.android.apps.maps", "google.navigation:q=" + aLatLng.latitude + "," + aLatLng.longitude);
    }

    public static void openTencent(Context aContext, LatLng aLatLng) {
        open(aContext, "com.tencent.map", "qqmap://map/routeplan?type=drive&tocoord=" + aLatLng.latitude + "," + aLatLng.longitude);
    }

    private static void open(Context aContext, String aPackageName, String aUri) {
        // setPackage limits the view intent to that one app, so other handlers of the URI are not
        // offered.
        aContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aUri)).setPackage(aPackageName));
    }
}
