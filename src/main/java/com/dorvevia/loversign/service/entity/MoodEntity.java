/*
 * Holds one selectable mood as three text fields, each with a getter and setter; the picture is
 * kept only as its URL, so showing it needs a separate load.
 */
package com.dorvevia.loversign.service.entity;

/**
 * One mood a user can show: its id, name and picture URL.
 */
public class MoodEntity {
    private String MOODID;
    private String MOODNAME;
    private String MOODURL;

    public String getMOODID() {
        return MOODID;
    }

    public void setMOODID(String MOODID) {
        this.MOODID = MOODID;
    }

    public String getMOODNAME() {
        return MOODNAME;
    }

    public void setMOODNAME(String MOODNAME) {
        this.MOODNAME = MOODNAME;
    }

    public String getMOODURL() {
        return MOODURL;
    }

    public void setMOODURL(String MOODURL) {
        this.MOODURL = MOODURL;
    }
}
