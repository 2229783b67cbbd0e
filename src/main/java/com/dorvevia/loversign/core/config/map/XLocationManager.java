/*
 * Resolves the device position into a TianDiMapLocation from Android LocationManager updates and a
 * Tencent single-fix request, then asks the server to describe the coordinates. The Tencent
 * manager and request are built once in the constructor and reused by every location call. Each
 * fix is filtered and ranked by updateBestLocation, then proxyAnalyzeLocation reuses the cached
 * entity for identical coordinates or posts them to /location/analyzeLocation. Replies reach the
 * latest listener through a main-thread Handler; onDestroy removes updates and queued posts.
 */
package com.dorvevia.loversign.core.config.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.utils.tool.CoordinateConverter;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.TianDiMapLocation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XLocationManager {
    /**
     * Held weakly: once the context is gone, location stores the listener but returns without any
     * reply.
     */
    private WeakReference<Context> weakContext;
    private Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private IListener mListener;
    /**
     * Last server result, written in the network callback and read in main-thread posts, hence
     * volatile.
     */
    private volatile TianDiMapLocation entity;
    /**
     * Best accepted fix across calls; its age also decides whether a Tencent request is made.
     */
    private volatile Location bestLocation;
    private TencentLocationRequest request;
    private TencentLocationManager mTencentLocationManager;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Accepts accuracy in [0, 80) m and fixes no older than 180000 ms; updateBestLocation
            // repeats these checks, so Tencent fixes meet them too.
            if(location == null || location.getAccuracy() >= 80 || location.getAccuracy() < 0) return;
            if((System.currentTimeMillis() - location.getTime()) > 3*60*1000) return;
            updateBestLocation(location);
            // The field is analyzed, so a losing fix re-sends the previous best, which
            // proxyAnalyzeLocation answers from cache once resolved.
            proxyAnalyzeLocation(bestLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public XLocationManager(Context aContext) {
        weakContext = new WeakReference<>(aContext);
        mTencentLocationManager = TencentLocationManager.getInstance(aContext);
        request = TencentLocationRequest.create();
        request.setGpsFirst(true);
        request.setRequestLevel(0);
        request.setLocMode(10);

    }

    public void onDestroy(){
        if(locationManager != null){
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        if(handler !=null) handler.removeCallbacksAndMessages(null);
    }
    @SuppressLint("MissingPermission")
    public void location(IListener aIMLocationChangedListener){
        // Set before the context check, so queued replies go to this listener even when location
        // returns early.
        mListener = aIMLocationChangedListener;

        Context context = weakContext.get();
        if (context == null) return;
        // Missing both permissions: no request is made and the listener gets whatever entity
        // holds, null if nothing was resolved yet.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logs.d("腾讯："+"(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED\n" +
                    "                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)");
            handler.post(()->{
                if(mListener!= null){
                    Logs.d("腾讯："+"mListener != null");
                    mListener.onListener(entity);
                }
            });
            return;
        }

        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        // GPS wins when enabled, else network, asking for at least 180000 ms and 100 m between
        // fixes; with neither, only the Tencent request remains.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3*60*1000, 100, locationListener, Looper.getMainLooper());
        }else if(providers.contains(LocationManager.NETWORK_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3*60*1000, 100, locationListener, Looper.getMainLooper());
        }

        // The Tencent one-shot runs only while no fix younger than three minutes has been cached.
        // Otherwise the cached fix is resolved straight away.
        if (bestLocation == null || (System.currentTimeMillis() - bestLocation.getTime()) > 3*60*1000) {
            Logs.d("腾讯："+"bestLocation == null");
            mTencentLocationManager.requestSingleFreshLocation(request, new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    Logs.d("腾讯定位回调: " + error);
                    if (location == null || error != 0) return;
                    Logs.d("腾讯获取的latitude: " + location.getLatitude());
                    Logs.d("腾讯获取的Longitude: " + location.getLongitude());

                    // Index 0 of the converted pair is used as latitude and 1 as longitude;
                    // accuracy and time are copied so the usual filters apply.
                    double[] latLng = CoordinateConverter.gcj02ToWgs84(location.getLatitude(), location.getLongitude());
                    Location gdLocation = new Location("GD_LOCATION");
                    gdLocation.setAccuracy(location.getAccuracy());
                    gdLocation.setLatitude(latLng[0]);
                    gdLocation.setLongitude(latLng[1]);
                    gdLocation.setTime(location.getTime());
                    updateBestLocation(gdLocation);
                    proxyAnalyzeLocation(bestLocation);

                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                    Logs.d("腾讯: "+status+" - "+desc+" - "+name );
                }
            }, Looper.getMainLooper());
        } else {
            Logs.d("腾讯："+"proxyAnalyzeLocation(bestLocation);");
            proxyAnalyzeLocation(bestLocation);
        }
    }

    /**
     * Ranking: the first fix is taken; one more than 30 s newer replaces the best whatever its
     * accuracy; otherwise only a strictly smaller accuracy wins. Example: best at 100 s with 25 m;
     * 40 m at 120 s is ignored, 40 m at 131 s replaces it, and 10 m at 95 s also replaces it.
     */
    private void updateBestLocation(Location aLocation) {
        if(aLocation == null || aLocation.getAccuracy() >= 80 || aLocation.getAccuracy() < 0) return;
        if((System.currentTimeMillis() - aLocation.getTime()) > 3*60*1000) return;
        if(bestLocation == null) {
            bestLocation = aLocation; //第一次赋值
        } else {
            if(aLocation.getTime() - bestLocation.getTime() > 30*1000) { //比缓存新30秒以上
                bestLocation = aLocation; //赋值
            } else {
                if (bestLocation.getAccuracy() > aLocation.getAccuracy()) {
                    bestLocation = aLocation;
                }
            }
        }
    }

    private void proxyAnalyzeLocation(Location bestLocation){
        if(bestLocation == null) return;
        // Coordinates are compared as text with the entity's LATITUDE and LONGITUDE: equal text
        // answers from cache without a server call, any difference sends a new request.
        if(entity != null && String.valueOf(bestLocation.getLatitude()).equals(String.valueOf(entity.getLATITUDE()))&& String.valueOf(bestLocation.getLongitude()).equals(String.valueOf(entity.getLONGITUDE()))){
            handler.post(()->{
                if(mListener!= null) mListener.onListener(entity);
            });
            return;
        }
        Map<String ,String > map = new HashMap<>();
        map.put("LATITUDE",String.valueOf(bestLocation.getLatitude()));
        map.put("LONGITUDE",String.valueOf(bestLocation.getLongitude()));
        new LoverLoad<TianDiMapLocation>().setInterface("/location/analyzeLocation").setListener(TianDiMapLocation.class,aT->{
            Logs.d("地图解析代码 1");
            // A failed reply leaves entity unchanged and calls no listener.
            if(aT.isSuccess()){
                Logs.d("地图解析代码 2");
                entity = aT.getData();
                Logs.d("地图解析代码 3");
                // Posting moves the listener call onto the main thread whatever thread delivered
                // the reply.
                handler.post(()->{
                    Logs.d("地图解析代码 4");
                    if(mListener!= null){
                        Logs.d("地图解析代码 5");
                        mListener.onListener(entity);
                    }
                });
            }
        }).post(map,false);
    }

    /**
     * Receives resolved places; entity can be null when permission is missing and nothing was
     * resolved yet.
     */
    public interface IListener{
        void onListener(TianDiMapLocation entity);
    }
}
