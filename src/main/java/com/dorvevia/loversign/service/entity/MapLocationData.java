package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * Holder for map places; MapLocationEntity is one place, passed between screens as a Serializable
 * extra.
 */
public class MapLocationData {
    /** The places a place search found, nearest first. */
    private java.util.List<MapLocationEntity> DATAS;

    public java.util.List<MapLocationEntity> getDATAS() {
        return DATAS;
    }

    /**
     * One place on the map. title is the display name shown for it.
     */
    public static class MapLocationEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String address;
        private String category;
        private MapLocation location;

        /**
         * The place's id; "-1" marks the entry that means no place.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** The place's address. */
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /** What kind of place it is; for a location upload, its coordinate system. */
        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public MapLocation getLocation() {
            return location;
        }

        public void setLocation(MapLocation location) {
            this.location = location;
        }
    }

    /**
     * A place's position, as text.
     */
    public static class MapLocation implements Serializable {
        private static final long serialVersionUID = 1L;

        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
