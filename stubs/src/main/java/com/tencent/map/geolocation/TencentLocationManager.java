// Stand-in for the Tencent location SDK (not served), a device service: a single request posts
// to the listener, on the given looper, the location a test set with setLastLocation (error 0,
// reason "ok"), or, when none is set, onLocationChanged(null, 404, "no location").
// onStatusUpdate is never called. The fix's places are the ones a test set with setPoiNames.
package com.tencent.map.geolocation;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    private static final TencentLocationManager INSTANCE = new TencentLocationManager();
    private static volatile TencentLocation sLastLocation;
    private static volatile List<TencentPoi> sPois = new ArrayList<>();

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Test hook: the fix later requests report. */
    public static void setLastLocation(final double latitude, final double longitude,
            final float accuracy, final long time) {
        sLastLocation = new TencentLocation() {
            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public float getAccuracy() {
                return accuracy;
            }

            @Override
            public long getTime() {
                return time;
            }

            @Override
            public List<TencentPoi> getPoiList() {
                return sPois;
            }
        };
    }

    /** Test hook: the places (uid "poi-N", name) that fixes report. */
    public static void setPoiNames(String... names) {
        List<TencentPoi> pois = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            final String uid = "poi-" + i;
            final String name = names[i];
            pois.add(new TencentPoi() {
                @Override
                public String getUid() {
                    return uid;
                }

                @Override
                public String getName() {
                    return name;
                }
            });
        }
        sPois = pois;
    }

    /** Test hook: later requests report "no location". */
    public static void clearLastLocation() {
        sLastLocation = null;
    }

    /** Returns 0: the request was accepted; the result follows through the listener. */
    public int requestSingleFreshLocation(TencentLocationRequest request,
            final TencentLocationListener listener, Looper looper) {
        if (listener == null) {
            return 0;
        }
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        final TencentLocation location = sLastLocation;
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (location != null) {
                    listener.onLocationChanged(location, 0, "ok");
                } else {
                    listener.onLocationChanged(null, 404, "no location");
                }
            }
        });
        return 0;
    }
}
