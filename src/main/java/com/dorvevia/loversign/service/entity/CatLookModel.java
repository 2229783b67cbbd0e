package com.dorvevia.loversign.service.entity;

import java.util.ArrayList;

/**
 * What a cat (grown, cub or a friend's) looks like and how it is doing, as its animation needs it:
 * asleep, fullness, cleanliness, bell, outfit and skin.
 */
public class CatLookModel {
    private String IS_SLEEP;
    private int BEFULL_VALUE;
    private int LIMIT_BEFULL_VALUE;
    private int CLEAN_VALUE;
    private int LIMIT_CLEAN_VALUE;
    private int BELL_USE_STATE;
    private String OUTFIT_IMAGE;
    private int SKIN_TYPE;
    private ArrayList<SkinResModel> SKIN_RES;

    public String getIS_SLEEP() {
        return IS_SLEEP;
    }

    public void setIS_SLEEP(String IS_SLEEP) {
        this.IS_SLEEP = IS_SLEEP;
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
     * Dirt level for the cat's animation, taken from CLEAN_VALUE over LIMIT_CLEAN_VALUE with the
     * same bands as the info card's clean bar: above half is 0 (clean), above a fifth is 1
     * (a little dirty), otherwise 2 (dirty). With no limit set it returns 0.
     */
    public int proxyCleanType() {
        if (LIMIT_CLEAN_VALUE <= 0) return 0;
        float percent = CLEAN_VALUE * 1f / LIMIT_CLEAN_VALUE;
        if (percent > 0.5f) return 0;
        if (percent > 0.2f) return 1;
        return 2;
    }
}
