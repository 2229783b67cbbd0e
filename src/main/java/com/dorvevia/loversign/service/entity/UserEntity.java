/*
 * Holds one user's account and profile data as mutable fields with getters and setters. It also
 * keeps references to a LoverUserEntity and a LoversEntity. Values are stored exactly as set, with
 * no parsing or checking, so numeric and date-like fields stay strings that callers must convert.
 * The only getter with logic is getIMAGEPATH, which returns a fixed default image URL when no path
 * is stored.
 */
package com.dorvevia.loversign.service.entity;

import android.text.TextUtils;

public class UserEntity {
    /**
     * Every scalar field is a String that starts as null, so each getter except getIMAGEPATH
     * returns null until the field is assigned.
     */
    private String USERID;
    private String ACCOUNT;
    private String OPENID;
    private String PASSWORD;
    private String IMAGEPATH;
    private String ACCOUNTTYPE;
    private String GENDER;
    /**
     * BIRTHDAY, CREATETIME and ENDLOGINTIME are kept as text in whatever format was stored, and
     * nothing here enforces or checks a format.
     */
    private String BIRTHDAY;
    private String ROLE;
    private String IS_HAVE_BREAK_UP_EXPERIENCE;
    private String CREATETIME;
    private String ENDLOGINTIME;
    private String TOKEN;
    private String NICKNAME;
    private String SIGNATURE;
    private String VIP;
    /**
     * GOLD_COIN, FANSNUMBER and FOCUSNUMBER are strings, so arithmetic or ordering needs parsing
     * first; compared as text, "10" sorts before "9".
     */
    private String GOLD_COIN;
    /**
     * ISLOVERS is a flag held as a string that this class never interprets, so any code comparing
     * it must agree on its values.
     */
    private String ISLOVERS;
    private String FANSNUMBER;
    private String FOCUSNUMBER;

    private String LOVERID;
    private String WALLPAPERIMAGEURL;

    public String getFANSNUMBER() {
        return FANSNUMBER;
    }

    public void setFANSNUMBER(String FANSNUMBER) {
        this.FANSNUMBER = FANSNUMBER;
    }

    public String getFOCUSNUMBER() {
        return FOCUSNUMBER;
    }

    public void setFOCUSNUMBER(String FOCUSNUMBER) {
        this.FOCUSNUMBER = FOCUSNUMBER;
    }

    public String getISLOVERS() {
        return ISLOVERS;
    }

    public String getLOVERID() {
        return LOVERID;
    }

    public void setLOVERID(String LOVERID) {
        this.LOVERID = LOVERID;
    }

    public void setISLOVERS(String ISLOVERS) {
        this.ISLOVERS = ISLOVERS;
    }

    /**
     * The nested objects are held by reference: the getter returns the same instance the setter
     * received, so changes made through either side show up here. Both are null until set.
     */
    private LoverUserEntity LOVER_USER;

    public LoverUserEntity getLOVER_USER() {
        return LOVER_USER;
    }

    public void setLOVER_USER(LoverUserEntity LOVER_USER) {
        this.LOVER_USER = LOVER_USER;
    }

    private LoversEntity LOVERS;

    public LoversEntity getLOVERS() {
        return LOVERS;
    }

    public void setLOVERS(LoversEntity LOVERS) {
        this.LOVERS = LOVERS;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public void setACCOUNT(String ACCOUNT) {
        this.ACCOUNT = ACCOUNT;
    }

    public String getOPENID() {
        return OPENID;
    }

    public void setOPENID(String OPENID) {
        this.OPENID = OPENID;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    /**
     * Unlike the other getters, this one never returns null, because an empty stored value is
     * replaced by the default.
     */
    public String getIMAGEPATH() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // yields the default URL; a value of only spaces such as " " is not empty and is returned
        // unchanged.
        if (TextUtils.isEmpty(IMAGEPATH)) {
            return "https://images.example/def_icon.png";
        }
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }

    public String getACCOUNTTYPE() {
        return ACCOUNTTYPE;
    }

    public void setACCOUNTTYPE(String ACCOUNTTYPE) {
        this.ACCOUNTTYPE = ACCOUNTTYPE;
    }

    public String getGENDER() {
        return GENDER;
    }

    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getROLE() {
        return ROLE;
    }

    public void setROLE(String ROLE) {
        this.ROLE = ROLE;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getIS_HAVE_BREAK_UP_EXPERIENCE() {
        return IS_HAVE_BREAK_UP_EXPERIENCE;
    }

    public void setIS_HAVE_BREAK_UP_EXPERIENCE(String IS_HAVE_BREAK_UP_EXPERIENCE) {
        this.IS_HAVE_BREAK_UP_EXPERIENCE = IS_HAVE_BREAK_UP_EXPERIENCE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getENDLOGINTIME() {
        return ENDLOGINTIME;
    }

    public void setENDLOGINTIME(String ENDLOGINTIME) {
        this.ENDLOGINTIME = ENDLOGINTIME;
    }

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public void setSIGNATURE(String SIGNATURE) {
        this.SIGNATURE = SIGNATURE;
    }

    public String getGOLD_COIN() {
        return GOLD_COIN;
    }

    public void setGOLD_COIN(String GOLD_COIN) {
        this.GOLD_COIN = GOLD_COIN;
    }

    public String getWALLPAPERIMAGEURL() {
        return WALLPAPERIMAGEURL;
    }
}
