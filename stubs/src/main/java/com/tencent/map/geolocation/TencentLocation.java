// Stand-in for the Tencent location SDK (not served): one location fix and the places near it.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    long getTime();

    List<TencentPoi> getPoiList();
}
