package com.dorvevia.loversign.service.entity;

/**
 * A position resolved by /location/analyzeLocation (LATITUDE, LONGITUDE in degrees).
 */
public class TianDiMapLocation {
    private double LATITUDE;
    private double LONGITUDE;

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }
}
