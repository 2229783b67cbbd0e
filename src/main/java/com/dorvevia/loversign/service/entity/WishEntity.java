/*
 * Holds one wish's strings with getters and setters and also serves as a row of a multi-type list.
 * getItemType returns the type field, so one class covers both a real wish row and the add row.
 */
package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One couple wish (from /sign/getAllLoverWish and /sign/saveLoverWish); as a list row its type is
 * 1, or 2 for the trailing add row.
 */
public class WishEntity implements MultiItemEntity {
    private String ID;
    private String USERID;
    private String MESSAGE;
    private String IMAGEURL;
    private String ISFINISH;
    private String CREATETIME;
    private String UPDATETIME;
    /**
     * transient keeps type out of Java serialization and, under Gson's default exclusion of
     * transient fields, out of parsed JSON. The implicit no-arg constructor runs this initializer,
     * so a parsed wish has type 1, and only a row given setType(2) becomes the add row.
     */
    private transient int type = 1;

    @Override
    public int getItemType() {
        return type;
    }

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

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public String getISFINISH() {
        return ISFINISH;
    }

    public void setISFINISH(String ISFINISH) {
        this.ISFINISH = ISFINISH;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public void setUPDATETIME(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes what getItemType reports, so set it before the row is handed to the list.
     */
    public void setType(int type) {
        this.type = type;
    }
}
