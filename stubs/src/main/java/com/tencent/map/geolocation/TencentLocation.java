// Stand-in for the Tencent location SDK (not served): one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    long getTime();
}
