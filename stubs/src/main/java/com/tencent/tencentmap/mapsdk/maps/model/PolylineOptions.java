// Stand-in for the Tencent map SDK (not served): a line to add.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which styles the drawn line, this stub ignores lineType, colorTexture and width.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public PolylineOptions lineType(int type) {
        return this;
    }

    public PolylineOptions colorTexture(BitmapDescriptor texture) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
