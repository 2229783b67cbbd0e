package com.dorvevia.loversign.service.entity;

/**
 * User settings from /posts/getUserSetting; VERSION carries the latest app version.
 */
public class UserSettingEntity {
    private VersionEntity VERSION;

    public VersionEntity getVERSION() {
        return VERSION;
    }

    public void setVERSION(VersionEntity VERSION) {
        this.VERSION = VERSION;
    }
}
