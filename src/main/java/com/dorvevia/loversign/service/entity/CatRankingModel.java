/*
 * Holds one ranking result as plain mutable data: a list of ranked entries and a separate skin
 * resource list. Both lists are filled through setters and read back through getters. The nested
 * CatRankingEntity carries one entry's identifiers, display strings and integer stats. No method
 * computes, sorts or validates anything, so DATAS keeps whatever order the caller stored. Setters
 * keep the passed reference without copying, so later changes to a stored list show through the
 * getter.
 */
package com.dorvevia.loversign.service.entity;

import java.util.ArrayList;
import java.util.List;

public class CatRankingModel {

    /**
     * Declared as ArrayList rather than List, so setSKIN_RES accepts only an ArrayList or a
     * subclass at compile time. It stays null until set.
     */
    private ArrayList<SkinResModel> SKIN_RES;

    /**
     * Entries stay in the order supplied, because nothing here reorders or ranks them. The field
     * is null until setDATAS is called.
     */
    private List<CatRankingEntity> DATAS;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this model.
     */
    public ArrayList<SkinResModel> getSKIN_RES() {
        return SKIN_RES;
    }

    public void setSKIN_RES(ArrayList<SkinResModel> SKIN_RES) {
        this.SKIN_RES = SKIN_RES;
    }

    public List< CatRankingEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List< CatRankingEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One ranked entry, declared as a static nested class so it can be created without an outer
     * CatRankingModel instance. Int fields start at 0 and String fields at null until their
     * setters run.
     */
    public static class CatRankingEntity {

        private String LOVERID;
        private String CAT_NAME;
        private String OUTFIT_IMAGE;
        /**
         * Skin type, health, stats, gender and use state are plain ints with no range checks. Any
         * value, negative included, is stored and returned exactly as given.
         */
        private int SKIN_TYPE;
        private int HEALTH_STATE;
        private int HEALTH_VALUE;
        private int FORCE_VALUE;
        private int CHARM_VALUE;
        private int BEFULL_VALUE;
        private int CLEAN_VALUE;
        private int LEVEL_VALUE;
        private int INTELLIGENCE_VALUE;
        private int MOOD_VALUE;
        private int GENDER;
        private int USE_STATE;
        private String IMAGEPATH;
        private String NICKNAME;
        /**
         * Both medal fields hold image locations as raw strings and are never parsed here. Either
         * may be null when its setter was not called.
         */
        private String BEST_HISTORY_MEDAL_IMAGEURL;
        private String LAST_WEEK_MEDAL_IMAGEURL;

        public String getBEST_HISTORY_MEDAL_IMAGEURL() {
            return BEST_HISTORY_MEDAL_IMAGEURL;
        }

        public void setBEST_HISTORY_MEDAL_IMAGEURL(String BEST_HISTORY_MEDAL_IMAGEURL) {
            this.BEST_HISTORY_MEDAL_IMAGEURL = BEST_HISTORY_MEDAL_IMAGEURL;
        }

        public String getLAST_WEEK_MEDAL_IMAGEURL() {
            return LAST_WEEK_MEDAL_IMAGEURL;
        }

        public void setLAST_WEEK_MEDAL_IMAGEURL(String LAST_WEEK_MEDAL_IMAGEURL) {
            this.LAST_WEEK_MEDAL_IMAGEURL = LAST_WEEK_MEDAL_IMAGEURL;
        }

        public int getHEALTH_STATE() {
            return HEALTH_STATE;
        }

        public void setHEALTH_STATE(int HEALTH_STATE) {
            this.HEALTH_STATE = HEALTH_STATE;
        }

        public int getHEALTH_VALUE() {
            return HEALTH_VALUE;
        }

        public void setHEALTH_VALUE(int HEALTH_VALUE) {
            this.HEALTH_VALUE = HEALTH_VALUE;
        }

        public int getBEFULL_VALUE() {
            return BEFULL_VALUE;
        }

        public void setBEFULL_VALUE(int BEFULL_VALUE) {
            this.BEFULL_VALUE = BEFULL_VALUE;
        }

        public int getCLEAN_VALUE() {
            return CLEAN_VALUE;
        }

        public void setCLEAN_VALUE(int CLEAN_VALUE) {
            this.CLEAN_VALUE = CLEAN_VALUE;
        }

        public int getSKIN_TYPE() {
            return SKIN_TYPE;
        }

        public void setSKIN_TYPE(int SKIN_TYPE) {
            this.SKIN_TYPE = SKIN_TYPE;
        }

        public int getMOOD_VALUE() {
            return MOOD_VALUE;
        }

        public void setMOOD_VALUE(int MOOD_VALUE) {
            this.MOOD_VALUE = MOOD_VALUE;
        }

        public int getUSE_STATE() {
            return USE_STATE;
        }

        public void setUSE_STATE(int USE_STATE) {
            this.USE_STATE = USE_STATE;
        }

        public String getOUTFIT_IMAGE() {
            return OUTFIT_IMAGE;
        }

        public void setOUTFIT_IMAGE(String OUTFIT_IMAGE) {
            this.OUTFIT_IMAGE = OUTFIT_IMAGE;
        }

        public String getLOVERID() {
            return LOVERID;
        }

        public void setLOVERID(String LOVERID) {
            this.LOVERID = LOVERID;
        }

        public int getLEVEL_VALUE() {
            return LEVEL_VALUE;
        }

        public void setLEVEL_VALUE(int LEVEL_VALUE) {
            this.LEVEL_VALUE = LEVEL_VALUE;
        }

        public String getCAT_NAME() {
            return CAT_NAME;
        }

        public void setCAT_NAME(String CAT_NAME) {
            this.CAT_NAME = CAT_NAME;
        }

        public int getINTELLIGENCE_VALUE() {
            return INTELLIGENCE_VALUE;
        }

        public void setINTELLIGENCE_VALUE(int INTELLIGENCE_VALUE) {
            this.INTELLIGENCE_VALUE = INTELLIGENCE_VALUE;
        }

        public int getFORCE_VALUE() {
            return FORCE_VALUE;
        }

        public void setFORCE_VALUE(int FORCE_VALUE) {
            this.FORCE_VALUE = FORCE_VALUE;
        }

        public int getCHARM_VALUE() {
            return CHARM_VALUE;
        }

        public void setCHARM_VALUE(int CHARM_VALUE) {
            this.CHARM_VALUE = CHARM_VALUE;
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

        public int getGENDER() {
            return GENDER;
        }

        public void setGENDER(int GENDER) {
            this.GENDER = GENDER;
        }
    }
}
