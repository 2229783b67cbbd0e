/*
 * Keeps the latest resolved place and the time it arrived in static fields shared by every
 * instance, and gets new ones through an XLocationManager. location answers at once from that
 * cache when it is under three minutes old, then still asks for a fresh result; each fresh result
 * replaces the cache, goes to LocationUploadManager.upload and reaches the caller.
 */
package com.dorvevia.loversign.core.config.map;

import android.content.Context;

import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.workmanager.LocationUploadManager;
import com.dorvevia.loversign.service.entity.TianDiMapLocation;

public class GDMapManager {
    private XLocationManager xLocationManager;
    public static TianDiMapLocation mapLocation;//定位信息
    public static long timeInterval = System.currentTimeMillis();//上次定位时间


    public GDMapManager(Context aContext) {
        xLocationManager = new XLocationManager(aContext);
    }

    public void location(XLocationManager.IListener aIMLocationChangedListener){
        Logs.d("腾讯：调用location");
        // 3*60*1000 is 180000 ms; with a recent cache the listener can fire twice, once here and
        // once when the fresh result arrives.
        if(System.currentTimeMillis() - timeInterval < 3*60*1000){
            if(mapLocation !=null && aIMLocationChangedListener != null){
                aIMLocationChangedListener.onListener(mapLocation);
                Logs.d("腾讯：aIMLocationChangedListener.onListener(mapLocation);");
            }
        }
        getLocation(aIMLocationChangedListener);//获取定位信息
    }

    public void onDestroy(){
        if(xLocationManager != null) xLocationManager.onDestroy();
    }
    public void getLocation(XLocationManager.IListener aIMLocationChangedListener){
        // A null listener means no request is made at all, so the cache is not refreshed either.
        if(aIMLocationChangedListener == null) return;
        Logs.d("腾讯：xLocationManager.location");
        xLocationManager.location(new XLocationManager.IListener() {
            @Override
            public void onListener(TianDiMapLocation entity) {
                mapLocation = entity;
                timeInterval =System.currentTimeMillis();
                LocationUploadManager.upload(mapLocation);
                aIMLocationChangedListener.onListener(entity);
            }
        });
    }
}
