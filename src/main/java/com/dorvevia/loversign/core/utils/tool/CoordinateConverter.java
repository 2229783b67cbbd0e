package com.dorvevia.loversign.core.utils.tool;

/**
 * Converts map coordinates between China's GCJ-02 system (what Tencent location reports) and
 * WGS-84 (what GPS and the platform report), with the usual published GCJ-02 formula; outside
 * China both are the same.
 */
public final class CoordinateConverter {
    private static final double PI = Math.PI;
    /** The Krasovsky 1940 ellipsoid's semi-major axis, in metres. */
    private static final double A = 6378245.0;
    /** Its first eccentricity squared. */
    private static final double EE = 0.00669342162296594323;

    private CoordinateConverter() {
    }

    /**
     * The WGS-84 point {latitude, longitude} for the GCJ-02 point (aLat, aLng), found by iterating
     * the forward conversion until it comes back within about a millimetre.
     */
    public static double[] gcj02ToWgs84(double aLat, double aLng) {
        if (outOfChina(aLat, aLng)) return new double[]{aLat, aLng};
        double lat = aLat;
        double lng = aLng;
        for (int i = 0; i < 30; i++) {
            double[] gcj = wgs84ToGcj02(lat, lng);
            double dLat = gcj[0] - aLat;
            double dLng = gcj[1] - aLng;
            lat -= dLat;
            lng -= dLng;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) break;
        }
        return new double[]{lat, lng};
    }

    public static double[] wgs84ToGcj02(double aLat, double aLng) {
        if (outOfChina(aLat, aLng)) return new double[]{aLat, aLng};
        double dLat = transformLat(aLng - 105.0, aLat - 35.0);
        double dLng = transformLng(aLng - 105.0, aLat - 35.0);
        double radLat = aLat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{aLat + dLat, aLng + dLng};
    }

    private static boolean outOfChina(double aLat, double aLng) {
        return aLng < 72.004 || aLng > 137.8347 || aLat < 0.8293 || aLat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
