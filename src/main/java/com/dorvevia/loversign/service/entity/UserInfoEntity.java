/*
 * Holds a user's profile header as strings, plus the optional shown medal as a nested object.
 * Every field has a getter and a setter, so a screen can change one value in place, such as
 * ISFOCUS, without building a new object. Only the nested MedalInfoEntity implements Serializable.
 * The outer class does not, so a whole profile cannot be passed by Java serialization, only its
 * medal.
 */
package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * A user's profile header from /loveruser/meInfo. Counts are numeric strings and flags are
 * "Y"/"N".
 */
public class UserInfoEntity {
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;
    private String SIGNATURE;
    private String VIP;
    private String WALLPAPERIMAGEURL;
    private String EMAILCODE;
    /**
     * These counters and MEDAL_COUNT are numeric strings, so changing a count means parsing it and
     * writing it back. For example, Integer.parseInt("12") + 1 gives 13, which is stored as "13"
     * through the setter. A null or non-numeric value makes parseInt throw NumberFormatException.
     */
    private String FOCUSNUMBER;
    private String FANSNUMBER;
    private String PRAISENUMBER;
    private String VISITORNUMBER;
    private String MEDAL_COUNT;
    /**
     * "Y" when the current user follows this user.
     */
    private String ISFOCUS;
    /**
     * "Y" when the current user has blocked this user.
     */
    private String IS_SHIELD;
    /**
     * "Y" when this user is the current user's partner.
     */
    private String IS_MINE_LOVE;
    /**
     * The medal the user chose to show, or null.
     */
    private MedalInfoEntity ADORN_MEDAL_INFO;

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public void setSIGNATURE(String SIGNATURE) {
        this.SIGNATURE = SIGNATURE;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public String getWALLPAPERIMAGEURL() {
        return WALLPAPERIMAGEURL;
    }

    public void setWALLPAPERIMAGEURL(String WALLPAPERIMAGEURL) {
        this.WALLPAPERIMAGEURL = WALLPAPERIMAGEURL;
    }

    public String getEMAILCODE() {
        return EMAILCODE;
    }

    public void setEMAILCODE(String EMAILCODE) {
        this.EMAILCODE = EMAILCODE;
    }

    public String getFOCUSNUMBER() {
        return FOCUSNUMBER;
    }

    public void setFOCUSNUMBER(String FOCUSNUMBER) {
        this.FOCUSNUMBER = FOCUSNUMBER;
    }

    public String getFANSNUMBER() {
        return FANSNUMBER;
    }

    public void setFANSNUMBER(String FANSNUMBER) {
        this.FANSNUMBER = FANSNUMBER;
    }

    public String getPRAISENUMBER() {
        return PRAISENUMBER;
    }

    public void setPRAISENUMBER(String PRAISENUMBER) {
        this.PRAISENUMBER = PRAISENUMBER;
    }

    public String getVISITORNUMBER() {
        return VISITORNUMBER;
    }

    public void setVISITORNUMBER(String VISITORNUMBER) {
        this.VISITORNUMBER = VISITORNUMBER;
    }

    public String getMEDAL_COUNT() {
        return MEDAL_COUNT;
    }

    public void setMEDAL_COUNT(String MEDAL_COUNT) {
        this.MEDAL_COUNT = MEDAL_COUNT;
    }

    public String getISFOCUS() {
        return ISFOCUS;
    }

    /**
     * Accepts any string; nothing here limits it to "Y" or "N", so the caller must pass one of
     * those.
     */
    public void setISFOCUS(String ISFOCUS) {
        this.ISFOCUS = ISFOCUS;
    }

    public String getIS_SHIELD() {
        return IS_SHIELD;
    }

    public void setIS_SHIELD(String IS_SHIELD) {
        this.IS_SHIELD = IS_SHIELD;
    }

    public String getIS_MINE_LOVE() {
        return IS_MINE_LOVE;
    }

    public void setIS_MINE_LOVE(String IS_MINE_LOVE) {
        this.IS_MINE_LOVE = IS_MINE_LOVE;
    }

    /**
     * Callers null-check the result before calling getTITLE or getGAINIMAGE on it.
     */
    public MedalInfoEntity getADORN_MEDAL_INFO() {
        return ADORN_MEDAL_INFO;
    }

    public void setADORN_MEDAL_INFO(MedalInfoEntity ADORN_MEDAL_INFO) {
        this.ADORN_MEDAL_INFO = ADORN_MEDAL_INFO;
    }

    /**
     * One medal: its title and image. Serializable so it can be handed to the medal screen.
     */
    public static class MedalInfoEntity implements Serializable {
        /**
         * A fixed serial version keeps medals written earlier readable after compatible changes
         * such as added fields. Changing the number makes older serialized medals fail to read
         * with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Both strings are written along with the medal when it is serialized.
         */
        private String TITLE;
        private String GAINIMAGE;

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getGAINIMAGE() {
            return GAINIMAGE;
        }

        public void setGAINIMAGE(String GAINIMAGE) {
            this.GAINIMAGE = GAINIMAGE;
        }
    }
}
