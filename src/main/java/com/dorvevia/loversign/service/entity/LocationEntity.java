package com.dorvevia.loversign.service.entity;

/**
 * A position as the server keeps it: latitude and longitude (as text), the coordinate system
 * (LOCATIONDETAIL "wgs84" or "gcj02"), the address and its city.
 */
public class LocationEntity {
    private String LATITUDE;
    private String LONGITUDE;
    private String LOCATIONDETAIL;
    private String ADDRESS;
    private String CITY;

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getLOCATIONDETAIL() {
        return LOCATIONDETAIL;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getCITY() {
        return CITY;
    }
}
