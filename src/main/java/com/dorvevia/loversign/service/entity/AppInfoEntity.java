package com.dorvevia.loversign.service.entity;

/**
 * App-wide info for the current user from /loveruser/appInfo, cached by AppSetting.saveAppInfo.
 * ISLOVERS is "Y" when the user has a partner, IS_BIND_PHONE is "Y" when a phone number is bound.
 */
public class AppInfoEntity {
    private String ISLOVERS;
    private String IS_BIND_PHONE;

    public String getISLOVERS() {
        return ISLOVERS;
    }

    public void setISLOVERS(String ISLOVERS) {
        this.ISLOVERS = ISLOVERS;
    }

    public String getIS_BIND_PHONE() {
        return IS_BIND_PHONE;
    }

    public void setIS_BIND_PHONE(String IS_BIND_PHONE) {
        this.IS_BIND_PHONE = IS_BIND_PHONE;
    }
}
