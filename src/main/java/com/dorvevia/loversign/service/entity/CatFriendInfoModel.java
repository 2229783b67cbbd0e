package com.dorvevia.loversign.service.entity;

import java.util.ArrayList;

/**
 * One friend's cat from the FRIEND_DATA list of /cat/gainCatInfo: its id, intimacy, state and skin.
 */
public class CatFriendInfoModel {
    private int CATID;
    private String CAT_NAME;
    private int INTIMACY_VALUE;
    private int CAT_STATE;
    private String IS_SLEEP;
    private String IS_EXPROLE;
    private String IS_STUDY;
    private String IS_WORK;
    private int HEALTH_STATE;
    private int HEALTH_VALUE;
    private int BEFULL_VALUE;
    private int LIMIT_BEFULL_VALUE;
    private int CLEAN_VALUE;
    private int LIMIT_CLEAN_VALUE;
    private int BELL_USE_STATE;
    private String OUTFIT_IMAGE;
    private int SKIN_TYPE;
    private ArrayList<SkinResModel> SKIN_RES;

    public int getCATID() {
        return CATID;
    }

    public void setCATID(int CATID) {
        this.CATID = CATID;
    }

    public String getCAT_NAME() {
        return CAT_NAME;
    }

    public void setCAT_NAME(String CAT_NAME) {
        this.CAT_NAME = CAT_NAME;
    }

    public int getINTIMACY_VALUE() {
        return INTIMACY_VALUE;
    }

    public void setINTIMACY_VALUE(int INTIMACY_VALUE) {
        this.INTIMACY_VALUE = INTIMACY_VALUE;
    }

    public int getCAT_STATE() {
        return CAT_STATE;
    }

    public void setCAT_STATE(int CAT_STATE) {
        this.CAT_STATE = CAT_STATE;
    }

    public String getIS_SLEEP() {
        return IS_SLEEP;
    }

    public void setIS_SLEEP(String IS_SLEEP) {
        this.IS_SLEEP = IS_SLEEP;
    }

    public String getIS_EXPROLE() {
        return IS_EXPROLE;
    }

    public void setIS_EXPROLE(String IS_EXPROLE) {
        this.IS_EXPROLE = IS_EXPROLE;
    }

    public String getIS_STUDY() {
        return IS_STUDY;
    }

    public void setIS_STUDY(String IS_STUDY) {
        this.IS_STUDY = IS_STUDY;
    }

    public String getIS_WORK() {
        return IS_WORK;
    }

    public void setIS_WORK(String IS_WORK) {
        this.IS_WORK = IS_WORK;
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

    /**
     * Dirt level for the animation, in the bands of CatInfoModel.cleanType.
     */
    public int proxyCleanType() {
        return CatInfoModel.cleanType(CLEAN_VALUE, LIMIT_CLEAN_VALUE);
    }
}
