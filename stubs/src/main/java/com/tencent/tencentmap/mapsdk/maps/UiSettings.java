// Stand-in for the Tencent map SDK (not served): the map's controls, kept as set.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private int logoPosition;
    private boolean zoomGesturesEnabled;

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
