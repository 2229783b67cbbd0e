package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of a user's detective records (what the app saw of the phone: the app opened, the
 * battery, charging, the Wi-Fi) from the server, newest first, and whose records they are (TAINFO).
 */
public class DetectiveRecordEntity {
    private UserEntity TAINFO;
    private List<DetectiveEntity> DATAS;

    public UserEntity getTAINFO() {
        return TAINFO;
    }

    public List<DetectiveEntity> getDATAS() {
        return DATAS;
    }

    /**
     * One record: its kind (TYPE 1 the app was opened, 2 the device's state), what was seen and when.
     */
    public static class DetectiveEntity {
        private String TYPE;
        private String CONTENT;
        private String ELECTRICITY;
        private String CHARGING;
        private String WIFI;
        private String CREATETIME;

        public String getTYPE() {
            return TYPE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getELECTRICITY() {
            return ELECTRICITY;
        }

        public String getCHARGING() {
            return CHARGING;
        }

        public String getWIFI() {
            return WIFI;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }

    /**
     * The records of one day (see Utils.switchDetectiveGroup).
     */
    public static class DetectiveGroupEntity {
        private final String date;
        private final List<DetectiveEntity> records = new java.util.ArrayList<>();

        public DetectiveGroupEntity(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public List<DetectiveEntity> getRecords() {
            return records;
        }
    }
}
