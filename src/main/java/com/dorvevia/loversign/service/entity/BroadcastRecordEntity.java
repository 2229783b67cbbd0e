/*
 * Wraps one page of sent danmaku rows; each row keeps its text, the sender's nickname and avatar,
 * and the time as strings, and is read-only because the class offers no setters.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * /match/broadcastsRecord: the danmaku sent, newest first, each with its sender.
 */
public class BroadcastRecordEntity {
    private List<BroadcastEntity> DATAS;

    public List<BroadcastEntity> getDATAS() {
        return DATAS;
    }

    public static class BroadcastEntity {
        private String ID;
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;
        private String MESSAGE;
        private String CREATETIME;

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getIMAGEPATH() {
            return IMAGEPATH;
        }

        public String getMESSAGE() {
            return MESSAGE;
        }

        /**
         * Returned as the raw string, with no date parsing here.
         */
        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
