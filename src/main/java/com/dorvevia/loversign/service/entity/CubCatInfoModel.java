/*
 * Holds the cub cat's fields. Int fields default to 0 and String fields to null when nothing sets
 * them. The setters let callers change a field locally after the model is filled.
 */
package com.dorvevia.loversign.service.entity;


/**
 * The user's cub cat (CUBCAT_INFO of /cat/gainCatInfo): name, state, dependence, fullness and skin.
 */
public class CubCatInfoModel extends CatLookModel {
    private String CATCUB_NAME;
    private int CATCUB_STATE;
    private String IS_TRUSTEESHIP;
    /**
     * Paired with LIMIT_DEPEND_VALUE as a value and its limit. Nothing here keeps DEPEND_VALUE at
     * or below the limit, so a reader should not rely on that.
     */
    private int DEPEND_VALUE;
    private int LIMIT_DEPEND_VALUE;
    /**
     * Reuses the nested type from CatInfoModel, so the study details have the same shape for the
     * grown cat and the cub.
     */
    private CatInfoModel.StudyInfoEntity STUDY_INFO;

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

    public CatInfoModel.StudyInfoEntity getSTUDY_INFO() {
        return STUDY_INFO;
    }

    public void setSTUDY_INFO(CatInfoModel.StudyInfoEntity STUDY_INFO) {
        this.STUDY_INFO = STUDY_INFO;
    }
}
