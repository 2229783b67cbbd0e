/*
 * Holds one couple voucher as a plain bean with a getter and setter for every field, so a voucher
 * that has been loaded can be changed in place. Each value is text except USE_STATE, an int whose
 * states are listed on the class.
 */
package com.dorvevia.loversign.service.entity;

/**
 * One couple voucher (from /souvenir/gainVouchersById and the voucher lists): given by USERID
 * (NICKNAME, IMAGEPATH) to RECEIVE_USERID from the template TEMPLATE_ID. END_TIME is a date
 * (yyyy-MM-dd) or "-1" for no expiry. USE_STATE: 1 not used, 2 used and waiting to be honoured,
 * 3 honoured (ended), 4 revoked.
 */
public class LoverVouchersEntity {
    private String ID;
    /**
     * USERID, NICKNAME and IMAGEPATH describe the giver; the receiver has only RECEIVE_USERID and
     * RECEIVE_NICKNAME, with no image.
     */
    private String USERID;
    private String RECEIVE_USERID;
    /**
     * TEMPLATE_ID links back to the template, while TITLE, USE_INFO and TEMPLATE_IMAGE_URL are
     * also held here, so a voucher can be shown without loading its template.
     */
    private String TEMPLATE_ID;
    private String TITLE;
    private String USE_INFO;
    private String TEMPLATE_IMAGE_URL;
    private String NICKNAME;
    private String IMAGEPATH;
    private String RECEIVE_NICKNAME;
    private String NOTE;
    /**
     * Held as text, so "-1" must be checked before the value is treated as a date; compared as
     * text, "-1" sorts before any yyyy-MM-dd value.
     */
    private String END_TIME;
    private String CREATETIME;
    /**
     * An int, so a voucher whose state is missing reads 0, which is none of the four listed
     * states.
     */
    private int USE_STATE;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getRECEIVE_USERID() {
        return RECEIVE_USERID;
    }

    public void setRECEIVE_USERID(String RECEIVE_USERID) {
        this.RECEIVE_USERID = RECEIVE_USERID;
    }

    public String getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(String TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getUSE_INFO() {
        return USE_INFO;
    }

    public void setUSE_INFO(String USE_INFO) {
        this.USE_INFO = USE_INFO;
    }

    public String getTEMPLATE_IMAGE_URL() {
        return TEMPLATE_IMAGE_URL;
    }

    public void setTEMPLATE_IMAGE_URL(String TEMPLATE_IMAGE_URL) {
        this.TEMPLATE_IMAGE_URL = TEMPLATE_IMAGE_URL;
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

    public String getRECEIVE_NICKNAME() {
        return RECEIVE_NICKNAME;
    }

    public void setRECEIVE_NICKNAME(String RECEIVE_NICKNAME) {
        this.RECEIVE_NICKNAME = RECEIVE_NICKNAME;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public int getUSE_STATE() {
        return USE_STATE;
    }

    public void setUSE_STATE(int USE_STATE) {
        this.USE_STATE = USE_STATE;
    }
}
