/*
 * Turns the device position into a TianDiMapLocation by gathering fixes from Android's
 * LocationManager and one Tencent request, then asking the server to analyze the coordinates.
 * Every fix passes through updateBestLocation, which keeps one best candidate, then
 * proxyAnalyzeLocation, which reuses the cached entity for unchanged coordinates or posts them to
 * /location/analyzeLocation. All listener calls are posted to the main thread; onDestroy stops
 * updates and drops queued posts.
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
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.TianDiMapLocation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapLocationManager {
    private WeakReference<Context> weakContext;
    /**
     * Bound to the main looper, so listener calls run on the main thread whatever thread the
     * network reply arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private IListener mListener;
    /**
     * Last server result; volatile because the network callback writes it and main-thread posts
     * read it.
     */
    private volatile TianDiMapLocation entity;
    private volatile Location bestLocation;
    private TencentLocationManager mTencentLocationManager;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(location == null) return;
            // Only accuracy from 0 up to, but not including, 80 m passes; a fix reporting 85 m is
            // dropped, as is one older than 180000 ms.
            if(location.getAccuracy() >= 80 || location.getAccuracy() < 0) return;
            if((System.currentTimeMillis() - location.getTime()) > 3*60*1000) return;
            updateBestLocation(location);
            // The field is passed, not location, so if the new fix lost the ranking the previous
            // best is analyzed again.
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

    public MapLocationManager(Context aContext) {
        weakContext = new WeakReference<>(aContext);

    }

    public void onDestroy(){
        if(locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        if(handler !=null) handler.removeCallbacksAndMessages(null);
    }
    @SuppressLint("MissingPermission")
    public void location(IListener aIMLocationChangedListener){
        // Replaced on each call; queued posts read mListener when they run, so pending results
        // reach the most recent listener.
        mListener = aIMLocationChangedListener;
        Context context = weakContext.get();
        if (context == null) return;
        // Without fine or coarse permission no request is made and the listener gets the cached
        // entity, null before any server reply.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            handler.post(()->{
                if(mListener!= null) mListener.onListener(entity);
            });
            return;
        }

        // GPS is preferred, network used only when GPS is disabled, with 10000 ms and 10 m
        // minimums; with neither, only the Tencent path can supply a fix.
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener, Looper.getMainLooper());
        }else if(providers.contains(LocationManager.NETWORK_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener, Looper.getMainLooper());
        }
        // The Tencent one-shot runs only when no best fix is held or it is older than 180000 ms;
        // otherwise the held fix goes straight to analysis.
        if (bestLocation == null || (System.currentTimeMillis() - bestLocation.getTime()) > 3*60*1000) {
            mTencentLocationManager = TencentLocationManager.getInstance(context);
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setGpsFirst(true);
            request.setRequestLevel(0);
            request.setLocMode(10);
            mTencentLocationManager.requestSingleFreshLocation(request, new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    Logs.d("腾讯定位回调: " + error);
                    if (location == null || error != 0) return;
                    Logs.d("腾讯获取的latitude: " + location.getLatitude());
                    Logs.d("腾讯获取的Longitude: " + location.getLongitude());

                    // Index 0 of the converted pair is used as latitude and 1 as longitude;
                    // accuracy and time are copied so the same filters apply.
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

                }
            }, Looper.getMainLooper());
        } else {
            proxyAnalyzeLocation(bestLocation);
        }
    }

    /**
     * Ranking: the first fix is always taken; one at least 10 s newer replaces the best whatever
     * its accuracy; otherwise only a strictly more accurate fix wins. Example: best at 100 s with
     * 20 m; a 30 m fix at 105 s is ignored, a 50 m fix at 112 s replaces it.
     */
    private void updateBestLocation(Location aLocation) {
        if(aLocation == null || aLocation.getAccuracy() >= 80 || aLocation.getAccuracy() < 0) return;
        if((System.currentTimeMillis() - aLocation.getTime()) > 3*60*1000) return;
        if(bestLocation == null) {
            bestLocation = aLocation; //第一次赋值
        } else {
            if(aLocation.getTime() - bestLocation.getTime() >= 10*1000) { //如果是10秒或10秒以上的缓存没有新值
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
        // Coordinates are compared as text with the entity's LATITUDE and LONGITUDE; an exact
        // match answers from cache, any textual difference sends a new request.
        if(entity != null && String.valueOf(bestLocation.getLatitude()).equals(String.valueOf(entity.getLATITUDE()))&& String.valueOf(bestLocation.getLongitude()).equals(String.valueOf(entity.getLONGITUDE()))){
            handler.post(()->{
                if(mListener!= null) mListener.onListener(entity);
            });
            return;
        }
        Map<String ,String > map = new HashMap<>();
        map.put("LATITUDE",String.valueOf(bestLocation.getLatitude()));
        map.put("LONGITUDE",String.valueOf(bestLocation.getLongitude()));
        new LoverLoad<TianDiMapLocation>().setInterface("/location/analyzeLocation")
                .setListener(TianDiMapLocation.class, new LoverLoad.IListener<TianDiMapLocation>() {
                    @Override
                    public void onCallBack(XModel<TianDiMapLocation> aT) {
                        // On failure entity keeps its value and no listener call is made for this
                        // fix.
                        if(aT.isSuccess()){
                            entity = aT.getData();
                            handler.post(()->{
                                if(mListener!= null) mListener.onListener(entity);
                            });

                        }
                    }
                }).post(map,false);
    }

    public interface IListener{
        void onListener(TianDiMapLocation entity);
    }
}
