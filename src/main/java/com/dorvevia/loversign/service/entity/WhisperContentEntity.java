/*
 * Holds one whisper: its author's profile strings, its text and time, and its list of comments.
 * Every field is read-only except COMMENTS, whose setter lets the list be replaced without
 * building a new whisper. Comments themselves have only getters.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One whisper in a channel: its author, text and the comments on it.
 */
public class WhisperContentEntity {
    private String ID;
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;
    private String SIGNATURE;
    private String VIP;
    private String CONTENT;
    private String CREATETIME;
    /**
     * Stays null until set, so callers check it before iterating or adding to it.
     */
    private List<WhisperCommentsEntity> COMMENTS;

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

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public String getVIP() {
        return VIP;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public List<WhisperCommentsEntity> getCOMMENTS() {
        return COMMENTS;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show through getCOMMENTS.
     */
    public void setCOMMENTS(List<WhisperCommentsEntity> COMMENTS) {
        this.COMMENTS = COMMENTS;
    }

    /**
     * One comment on a whisper; IS_REPLY "Y" for a reply to the other partner.
     */
    public static class WhisperCommentsEntity {
        /**
         * Comment fields have no setters, so changing a comment means replacing it within the
         * whisper's COMMENTS list.
         */
        private String ID;
        private String USERID;
        private String CONTENT;
        private String IS_REPLY;
        private String CREATETIME;

        public String getID() {
            return ID;
        }

        public String getUSERID() {
            return USERID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getIS_REPLY() {
            return IS_REPLY;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
