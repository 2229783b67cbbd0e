/*
 * Carries one time record: author, text, date, place, picture list and comments, all read-only
 * through getters. The fields have no setters, so values can only arrive by reflection. The class
 * and its nested Location implement Serializable, so a record can be written as a whole. Every
 * object held in its fields, including each ReadTimeCommentData.Comment in the list, must also be
 * serializable, or writing fails with NotSerializableException.
 */
package com.dorvevia.loversign.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A time record (时光记录): its author, title, text, the day it tells of, where, its pictures and
 * comments.
 */
public class TimeRecordEntity implements Serializable {
    private String ID;
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;
    private String TITLE;
    private String DESC;
    private String TIME_RECORD_DATE;
    /**
     * Location implements Serializable itself; without that, serializing a record whose LOCATION
     * is set would throw.
     */
    private Location LOCATION;
    private List<String> IMAGES;
    private List<ReadTimeCommentData.Comment> COMMENTS;

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getDESC() {
        return DESC;
    }

    public String getTIME_RECORD_DATE() {
        return TIME_RECORD_DATE;
    }

    public Location getLOCATION() {
        return LOCATION;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public List<ReadTimeCommentData.Comment> getCOMMENTS() {
        return COMMENTS;
    }

    /** Where the record was made. */
    public static class Location implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
