package com.dorvevia.loversign.service.entity;

/**
 * A position resolved by /location/analyzeLocation (LATITUDE, LONGITUDE in degrees) and its CITY.
 */
public class TianDiMapLocation {
    private double LATITUDE;
    private double LONGITUDE;
    private String CITY;

    public String getCITY() {
        return CITY;
    }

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
