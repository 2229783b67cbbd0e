package com.dorvevia.loversign.service.entity;

import java.util.ArrayList;

/**
 * The user's cub cat (CUBCAT_INFO of /cat/gainCatInfo): name, state, dependence, fullness and skin.
 */
public class CubCatInfoModel {
    private String CATCUB_NAME;
    private int CATCUB_STATE;
    private String IS_TRUSTEESHIP;
    private String IS_SLEEP;
    private int DEPEND_VALUE;
    private int LIMIT_DEPEND_VALUE;
    private int BEFULL_VALUE;
    private int LIMIT_BEFULL_VALUE;
    private int CLEAN_VALUE;
    private int LIMIT_CLEAN_VALUE;
    private int BELL_USE_STATE;
    private String OUTFIT_IMAGE;
    private int SKIN_TYPE;
    private ArrayList<SkinResModel> SKIN_RES;
    private StudyInfoEntity STUDY_INFO;

    public String getCATCUB_NAME() {
        return CATCUB_NAME;
    }

    public void setCATCUB_NAME(String CATCUB_NAME) {
        this.CATCUB_NAME = CATCUB_NAME;
    }

    public int getCATCUB_STATE() {
        return CATCUB_STATE;
    }

    public void setCATCUB_STATE(int CATCUB_STATE) {
        this.CATCUB_STATE = CATCUB_STATE;
    }

    public String getIS_TRUSTEESHIP() {
        return IS_TRUSTEESHIP;
    }

    public void setIS_TRUSTEESHIP(String IS_TRUSTEESHIP) {
        this.IS_TRUSTEESHIP = IS_TRUSTEESHIP;
    }

    public String getIS_SLEEP() {
        return IS_SLEEP;
    }

    public void setIS_SLEEP(String IS_SLEEP) {
        this.IS_SLEEP = IS_SLEEP;
    }

    public int getDEPEND_VALUE() {
        return DEPEND_VALUE;
    }

    public void setDEPEND_VALUE(int DEPEND_VALUE) {
        this.DEPEND_VALUE = DEPEND_VALUE;
    }

    public int getLIMIT_DEPEND_VALUE() {
        return LIMIT_DEPEND_VALUE;
    }

    public void setLIMIT_DEPEND_VALUE(int LIMIT_DEPEND_VALUE) {
        this.LIMIT_DEPEND_VALUE = LIMIT_DEPEND_VALUE;
    }

    public int getBEFULL_VALUE() {
        return BEFULL_VALUE;
    }

    public void setBEFULL_VALUE(int BEFULL_VALUE) {
        this.BEFULL_VALUE = BEFULL_VALUE;
    }

    public int getLIMIT_BEFULL_VALUE() {
        return LIMIT_BEFULL_VALUE;
    }

    public void setLIMIT_BEFULL_VALUE(int LIMIT_BEFULL_VALUE) {
        this.LIMIT_BEFULL_VALUE = LIMIT_BEFULL_VALUE;
    }

    public int getCLEAN_VALUE() {
        return CLEAN_VALUE;
    }

    public void setCLEAN_VALUE(int CLEAN_VALUE) {
        this.CLEAN_VALUE = CLEAN_VALUE;
    }

    public int getLIMIT_CLEAN_VALUE() {
        return LIMIT_CLEAN_VALUE;
    }

    public void setLIMIT_CLEAN_VALUE(int LIMIT_CLEAN_VALUE) {
        this.LIMIT_CLEAN_VALUE = LIMIT_CLEAN_VALUE;
    }

    public int getBELL_USE_STATE() {
        return BELL_USE_STATE;
    }

    public void setBELL_USE_STATE(int BELL_USE_STATE) {
        this.BELL_USE_STATE = BELL_USE_STATE;
    }

    public String getOUTFIT_IMAGE() {
        return OUTFIT_IMAGE;
    }

    public void setOUTFIT_IMAGE(String OUTFIT_IMAGE) {
        this.OUTFIT_IMAGE = OUTFIT_IMAGE;
    }

    public int getSKIN_TYPE() {
        return SKIN_TYPE;
    }

    public void setSKIN_TYPE(int SKIN_TYPE) {
        this.SKIN_TYPE = SKIN_TYPE;
    }

    public ArrayList<SkinResModel> getSKIN_RES() {
        return SKIN_RES;
    }

    public void setSKIN_RES(ArrayList<SkinResModel> SKIN_RES) {
        this.SKIN_RES = SKIN_RES;
    }

    public StudyInfoEntity getSTUDY_INFO() {
        return STUDY_INFO;
    }

    public void setSTUDY_INFO(StudyInfoEntity STUDY_INFO) {
        this.STUDY_INFO = STUDY_INFO;
    }

    /**
     * Dirt level for the animation, in the bands of CatInfoModel.cleanType.
     */
    public int proxyCleanType() {
        return CatInfoModel.cleanType(CLEAN_VALUE, LIMIT_CLEAN_VALUE);
    }

    /**
     * Whether the cub is studying; STUDY_STATE 1 means it is.
     */
    public static class StudyInfoEntity {
        private int STUDY_STATE;

        public int getSTUDY_STATE() {
            return STUDY_STATE;
        }

        public void setSTUDY_STATE(int STUDY_STATE) {
            this.STUDY_STATE = STUDY_STATE;
        }
    }
}
