package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of a user's location uploads from /location/getLocationRecord, newest first.
 */
public class LocationRecordEntity {
    private List<LocationEntity> DATAS;

    public List<LocationEntity> getDATAS() {
        return DATAS;
    }

    /**
     * One upload: the position and when it was sent.
     */
    public static class LocationEntity extends com.dorvevia.loversign.service.entity.LocationEntity {
        private String CREATETIME;
        private String WIDGET_IMAGE_URL;

        public String getCREATETIME() {
            return CREATETIME;
        }

        /** A picture of the place's map, when the server has one. */
        public String getWIDGET_IMAGE_URL() {
            return WIDGET_IMAGE_URL;
        }
    }

    /**
     * Uploads one after another at the same address, newest first (see Utils.switchLocationGroup).
     */
    public static class LocationGroupEntity {
        private final List<LocationEntity> records = new java.util.ArrayList<>();

        public List<LocationEntity> getRecords() {
            return records;
        }
    }
}
