/*
 * Holds a partner-position push as three text fields: whose position it is, then its latitude and
 * longitude, read through getters only.
 */
package com.dorvevia.loversign.service.entity;

/**
 * The partner's fresh position (socket frame 1003, GCJ-02).
 */
public class LocationNotifyEntity {
    private String USERID;
    private String LATITUDE;
    private String LONGITUDE;

    public String getUSERID() {
        return USERID;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }
}
