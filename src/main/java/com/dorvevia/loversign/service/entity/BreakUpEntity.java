package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * One past relationship of the break-up museum: the former partner (LOVERID), who ended it
 * (INITIATIVE) and the other side (PASSIVITY), and IS_UNLOCK "Y" once its memories are unlocked.
 */
public class BreakUpEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String LOVERID;
    private String IS_UNLOCK;
    private String INITIATIVE_USERID;
    private String INITIATIVE_NICKNAME;
    private String INITIATIVE_IMAGEPATH;
    private String PASSIVITY_USER_ID;
    private String PASSIVITY_NICKNAME;
    private String PASSIVITY_IMAGEPATH;

    public String getLOVERID() {
        return LOVERID;
    }

    public String getIS_UNLOCK() {
        return IS_UNLOCK;
    }

    public String getINITIATIVE_USERID() {
        return INITIATIVE_USERID;
    }

    public String getINITIATIVE_NICKNAME() {
        return INITIATIVE_NICKNAME;
    }

    public String getINITIATIVE_IMAGEPATH() {
        return INITIATIVE_IMAGEPATH;
    }

    public String getPASSIVITY_USER_ID() {
        return PASSIVITY_USER_ID;
    }

    public String getPASSIVITY_NICKNAME() {
        return PASSIVITY_NICKNAME;
    }

    public String getPASSIVITY_IMAGEPATH() {
        return PASSIVITY_IMAGEPATH;
    }
}
