package com.dorvevia.loversign.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of message-board messages (DATAS); LeaveMessageEntity is one message, passed to the edit
 * screen as a Serializable extra, with its comments (LeaveCommentsEntity).
 */
public class LeaveMessageData {
    /** Public as the Kotlin reply dialog reads it as a field. */
    public List<LeaveMessageEntity> DATAS;

    public List<LeaveMessageEntity> getDATAS() {
        return DATAS;
    }

    /**
     * One message: who wrote it, its text (CONTENT), the partner's reaction (ATTITUDE_NAME) and
     * the comments on it.
     */
    public static class LeaveMessageEntity implements Serializable {
        private String ID;
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;
        private String VIP;
        private String CONTENT;
        private String CREATETIME;
        private String ATTITUDE_NAME;
        private List<LeaveCommentsEntity> COMMENTS;

        private static final long serialVersionUID = 1L;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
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

        public String getVIP() {
            return VIP;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getATTITUDE_NAME() {
            return ATTITUDE_NAME;
        }

        public void setATTITUDE_NAME(String ATTITUDE_NAME) {
            this.ATTITUDE_NAME = ATTITUDE_NAME;
        }

        public List<LeaveCommentsEntity> getCOMMENTS() {
            return COMMENTS;
        }

        public void setCOMMENTS(List<LeaveCommentsEntity> COMMENTS) {
            this.COMMENTS = COMMENTS;
        }
    }

    /**
     * One comment on a message; IS_REPLY "Y" for a reply to the other partner.
     */
    public static class LeaveCommentsEntity implements Serializable {
        private String ID;
        private String USERID;
        private String CONTENT;
        private String IS_REPLY;
        private String CREATETIME;

        private static final long serialVersionUID = 1L;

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
