/*
 * One check-in, read-only except for its log: PUNCH_RECORD_CONTENT_ID, CONTENT and IMAGES have
 * setters, so a log can be put on the same object while who, when and which card stay fixed.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One check-in (/config/getPunchCardRecord): who checked in, when, on which card (its title, icon,
 * colour), and its log, if one was written (PUNCH_RECORD_CONTENT_ID, CONTENT, IMAGES).
 */
public class PunchCardRecordEntity {
    private String ID;
    private String USERID;
    /**
     * TITLE, IMAGEURL and COLOR describe the card inside the record itself.
     */
    private String TITLE;
    private String IMAGEURL;
    private String COLOR;
    /**
     * Set together with CONTENT and IMAGES; the three make up the log.
     */
    private String PUNCH_RECORD_CONTENT_ID;
    private String CONTENT;
    private List<String> IMAGES;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public String getCOLOR() {
        return COLOR;
    }

    public String getPUNCH_RECORD_CONTENT_ID() {
        return PUNCH_RECORD_CONTENT_ID;
    }

    public void setPUNCH_RECORD_CONTENT_ID(String PUNCH_RECORD_CONTENT_ID) {
        this.PUNCH_RECORD_CONTENT_ID = PUNCH_RECORD_CONTENT_ID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public void setIMAGES(List<String> IMAGES) {
        this.IMAGES = IMAGES;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
