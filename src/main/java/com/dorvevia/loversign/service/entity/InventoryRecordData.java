package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of a list's records from /postsoffice/getInventoryRecords.
 */
public class InventoryRecordData {
    private List<RecordEntity> DATAS;

    public List<RecordEntity> getDATAS() {
        return DATAS;
    }

    /**
     * One record: who made it (NICKNAME, IMAGEPATH), when, its text and photo.
     */
    public static class RecordEntity {
        private String ID;
        private String CONTENT;
        private String IMAGEURL;
        private String NICKNAME;
        private String IMAGEPATH;
        private String CREATETIME;

        public String getID() {
            return ID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getIMAGEURL() {
            return IMAGEURL;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getIMAGEPATH() {
            return IMAGEPATH;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
