package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of the couple's video upload log from /photo/videoUploadLog.
 */
public class VideoRecordModel {
    private List<Record> DATAS;

    public List<Record> getDATAS() {
        return DATAS;
    }

    /** One uploaded video: who uploaded it, its name, size and time. */
    public static class Record {
        private String NICKNAME;
        private String VIDEO_NAME;
        private String VIDEO_SIZE;
        private String CREATETIME;

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getVIDEO_NAME() {
            return VIDEO_NAME;
        }

        public String getVIDEO_SIZE() {
            return VIDEO_SIZE;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
