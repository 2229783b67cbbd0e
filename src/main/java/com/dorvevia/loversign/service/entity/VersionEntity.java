/*
 * Holds the newest app version's numeric code, name, notice text and download link, each with a
 * plain getter and setter that store and return values unchanged.
 */
package com.dorvevia.loversign.service.entity;

/**
 * Latest app version info, nested in UserSettingEntity as VERSION.
 */
public class VersionEntity {
    /**
     * Compared numerically with the installed version code.
     */
    private int ANDROID_VERSIONCODE;
    private String ANDROID_VERSIONNAME;
    private String NOTICECONTENT;
    private String DOWNLOADURL;

    /**
     * An int field defaults to 0 when never set. Installed version codes are positive, so an unset
     * code never compares as newer.
     */
    public int getANDROID_VERSIONCODE() {
        return ANDROID_VERSIONCODE;
    }

    public void setANDROID_VERSIONCODE(int ANDROID_VERSIONCODE) {
        this.ANDROID_VERSIONCODE = ANDROID_VERSIONCODE;
    }

    public String getANDROID_VERSIONNAME() {
        return ANDROID_VERSIONNAME;
    }

    public void setANDROID_VERSIONNAME(String ANDROID_VERSIONNAME) {
        this.ANDROID_VERSIONNAME = ANDROID_VERSIONNAME;
    }

    public String getNOTICECONTENT() {
        return NOTICECONTENT;
    }

    public void setNOTICECONTENT(String NOTICECONTENT) {
        this.NOTICECONTENT = NOTICECONTENT;
    }

    /**
     * Stays null when never set, so check it before starting a download with it.
     */
    public String getDOWNLOADURL() {
        return DOWNLOADURL;
    }

    public void setDOWNLOADURL(String DOWNLOADURL) {
        this.DOWNLOADURL = DOWNLOADURL;
    }
}
