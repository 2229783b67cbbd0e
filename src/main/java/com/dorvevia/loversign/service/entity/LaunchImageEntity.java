/*
 * Holds the launch data for a couple as mirrored fields: the MINE_ fields describe the user and
 * the TA_ fields describe the partner. Each side has an image URL, a launch image and a nickname,
 * and only the partner side also has a user ID. Every field is a plain string with a getter and a
 * setter, and nothing here checks that the two sides are consistent.
 */
package com.dorvevia.loversign.service.entity;

/**
 * Both partners' launch (splash) images, avatars and nicknames from /config/obtainLaunchImage;
 * TA_USERID is empty without a partner.
 */
public class LaunchImageEntity {
    /**
     * MINE_IMAGE_URL and MINE_LAUNCH_IMAGE are separate strings, so one can change while the other
     * stays the same.
     */
    private String MINE_IMAGE_URL;
    private String MINE_LAUNCH_IMAGE;
    private String MINE_NICKNAME;
    /**
     * An empty TA_USERID is how a missing partner shows, so a check should treat both empty and
     * null as no partner. When there is no partner, the other TA_ fields should not be shown as a
     * partner's.
     */
    private String TA_USERID;
    private String TA_IMAGE_URL;
    private String TA_LAUNCH_IMAGE;
    private String TA_NICKNAME;

    public String getMINE_IMAGE_URL() {
        return MINE_IMAGE_URL;
    }

    public void setMINE_IMAGE_URL(String MINE_IMAGE_URL) {
        this.MINE_IMAGE_URL = MINE_IMAGE_URL;
    }

    public String getMINE_LAUNCH_IMAGE() {
        return MINE_LAUNCH_IMAGE;
    }

    public void setMINE_LAUNCH_IMAGE(String MINE_LAUNCH_IMAGE) {
        this.MINE_LAUNCH_IMAGE = MINE_LAUNCH_IMAGE;
    }

    public String getMINE_NICKNAME() {
        return MINE_NICKNAME;
    }

    public void setMINE_NICKNAME(String MINE_NICKNAME) {
        this.MINE_NICKNAME = MINE_NICKNAME;
    }

    public String getTA_USERID() {
        return TA_USERID;
    }

    public void setTA_USERID(String TA_USERID) {
        this.TA_USERID = TA_USERID;
    }

    public String getTA_IMAGE_URL() {
        return TA_IMAGE_URL;
    }

    public void setTA_IMAGE_URL(String TA_IMAGE_URL) {
        this.TA_IMAGE_URL = TA_IMAGE_URL;
    }

    public String getTA_LAUNCH_IMAGE() {
        return TA_LAUNCH_IMAGE;
    }

    public void setTA_LAUNCH_IMAGE(String TA_LAUNCH_IMAGE) {
        this.TA_LAUNCH_IMAGE = TA_LAUNCH_IMAGE;
    }

    public String getTA_NICKNAME() {
        return TA_NICKNAME;
    }

    public void setTA_NICKNAME(String TA_NICKNAME) {
        this.TA_NICKNAME = TA_NICKNAME;
    }
}
