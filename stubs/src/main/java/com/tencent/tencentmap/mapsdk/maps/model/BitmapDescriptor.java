// Stand-in for the Tencent map SDK (not served): a marker's picture (not drawn here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
}
