package com.dorvevia.loversign.service.entity;

/**
 * A position resolved by /location/analyzeLocation (LATITUDE, LONGITUDE in degrees) and its CITY.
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

    /** The place's address, city and district as the server resolved them (empty when unknown). */
    private String ADDRESS;
    private String CITY;
    private String DISTRICT;

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getCITY() {
        return CITY;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }
}
