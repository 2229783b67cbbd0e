package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * Holder for map places; MapLocationEntity is one place, passed between screens as a Serializable
 * extra.
 */
public class MapLocationData {
    /**
     * One place on the map. title is the display name shown for it.
     */
    public static class MapLocationEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;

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
    }
}
