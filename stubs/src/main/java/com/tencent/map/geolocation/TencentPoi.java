// Stand-in for the Tencent location SDK (not served): a place near a location fix.
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getUid();

    String getName();
}
