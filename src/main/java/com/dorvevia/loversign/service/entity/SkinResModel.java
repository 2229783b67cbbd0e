package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One cat skin: its SKIN_TYPE and the resource URLs of that skin, each keyed by SKIN_KEY (for
 * example "lu-state-happy").
 */
public class SkinResModel {
    private int SKIN_TYPE;
    private List<RES_ARRAYEntity> RES_ARRAY;

    public int getSKIN_TYPE() {
        return SKIN_TYPE;
    }

    public void setSKIN_TYPE(int SKIN_TYPE) {
        this.SKIN_TYPE = SKIN_TYPE;
    }

    public List<RES_ARRAYEntity> getRES_ARRAY() {
        return RES_ARRAY;
    }

    public void setRES_ARRAY(List<RES_ARRAYEntity> RES_ARRAY) {
        this.RES_ARRAY = RES_ARRAY;
    }

    /**
     * One resource of a skin: the key naming what it is for and its URL.
     */
    public static class RES_ARRAYEntity {
        private String SKIN_KEY;
        private String SKIN_URL;

        public String getSKIN_KEY() {
            return SKIN_KEY;
        }

        public void setSKIN_KEY(String SKIN_KEY) {
            this.SKIN_KEY = SKIN_KEY;
        }

        public String getSKIN_URL() {
            return SKIN_URL;
        }

        public void setSKIN_URL(String SKIN_URL) {
            this.SKIN_URL = SKIN_URL;
        }
    }
}
