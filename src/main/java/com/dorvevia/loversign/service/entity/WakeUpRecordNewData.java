/*
 * Wraps a list of sleep records, each a WakeUpRecordNewEntity. Each record holds a record ID, a
 * user ID and a LOVERID. It keeps the sleep start and end twice, as time text and as timestamp
 * text, plus an int sleep state and an END_OPERATOR value. It also has create and update times and
 * the user's nickname, image path, gender and VIP value. All values are stored as given, with no
 * parsing or cross-checking between fields.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

public class WakeUpRecordNewData {
    /**
     * DATAS is null until set, so iterating it without a null check throws NullPointerException;
     * an empty list and a null list are different cases for callers.
     */
    private List<WakeUpRecordNewEntity> DATAS;

    public List<WakeUpRecordNewEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<WakeUpRecordNewEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * WakeUpRecordNewEntity is a non-static inner class, so each instance needs an enclosing
     * WakeUpRecordNewData and keeps an implicit reference to it.
     */
    public class WakeUpRecordNewEntity {
        private String ID;
        private String USERID;
        private String LOVERID;
        private String START_SLEEP_TIME;
        private String END_SLEEP_TIME;
        /**
         * Start and end appear both as formatted time text and as timestamp text. Nothing here
         * keeps the two forms in agreement, so setting one leaves the other unchanged. The
         * timestamp strings must be parsed before a duration can be computed as end minus start.
         */
        private String START_SLEEP_TIMESTAMP;
        private String END_SLEEP_TIMESTAMP;
        /**
         * SLEEP_STATE is the only primitive field, so it reads 0 when never set rather than null,
         * and a caller can't tell an unset state from a stored 0.
         */
        private int SLEEP_STATE;
        private String END_OPERATOR;
        private String CREATETIME;
        private String UPDATETIME;
        private String NICKNAME;
        /**
         * Unlike UserEntity.getIMAGEPATH, this class applies no default image, so getIMAGEPATH
         * here may return null or an empty string.
         */
        private String IMAGEPATH;
        private String GENDER;
        private String VIP;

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

        public String getLOVERID() {
            return LOVERID;
        }

        public void setLOVERID(String LOVERID) {
            this.LOVERID = LOVERID;
        }

        public int getSLEEP_STATE() {
            return SLEEP_STATE;
        }

        public void setSLEEP_STATE(int SLEEP_STATE) {
            this.SLEEP_STATE = SLEEP_STATE;
        }

        public String getEND_OPERATOR() {
            return END_OPERATOR;
        }

        public void setEND_OPERATOR(String END_OPERATOR) {
            this.END_OPERATOR = END_OPERATOR;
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

        public String getSTART_SLEEP_TIME() {
            return START_SLEEP_TIME;
        }

        public void setSTART_SLEEP_TIME(String START_SLEEP_TIME) {
            this.START_SLEEP_TIME = START_SLEEP_TIME;
        }

        public String getEND_SLEEP_TIME() {
            return END_SLEEP_TIME;
        }

        public void setEND_SLEEP_TIME(String END_SLEEP_TIME) {
            this.END_SLEEP_TIME = END_SLEEP_TIME;
        }

        public String getSTART_SLEEP_TIMESTAMP() {
            return START_SLEEP_TIMESTAMP;
        }

        public void setSTART_SLEEP_TIMESTAMP(String START_SLEEP_TIMESTAMP) {
            this.START_SLEEP_TIMESTAMP = START_SLEEP_TIMESTAMP;
        }

        public String getEND_SLEEP_TIMESTAMP() {
            return END_SLEEP_TIMESTAMP;
        }

        public void setEND_SLEEP_TIMESTAMP(String END_SLEEP_TIMESTAMP) {
            this.END_SLEEP_TIMESTAMP = END_SLEEP_TIMESTAMP;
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

        public String getGENDER() {
            return GENDER;
        }

        public void setGENDER(String GENDER) {
            this.GENDER = GENDER;
        }

        public String getVIP() {
            return VIP;
        }

        public void setVIP(String VIP) {
            this.VIP = VIP;
        }
    }
}
