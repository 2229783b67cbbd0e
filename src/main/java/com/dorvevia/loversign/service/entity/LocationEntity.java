package com.dorvevia.loversign.service.entity;

/**
 * A position as the server keeps it: latitude and longitude (as text), the coordinate system
 * (LOCATIONDETAIL "wgs84" or "gcj02") and the address.
 */
public class LocationEntity {
    private String LATITUDE;
    private String LONGITUDE;
    private String LOCATIONDETAIL;
    private String ADDRESS;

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
}
