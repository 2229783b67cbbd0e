package com.dorvevia.loversign.service.entity;

import java.util.ArrayList;

/**
 * The user's cat from /cat/gainCatInfo, cached by AppSetting.saveCatInfo. SKIN_TYPE selects the
 * matching entry of SKIN_RES.
 */
public class CatInfoModel {
    private int SKIN_TYPE;
    private ArrayList<SkinResModel> SKIN_RES;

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
}
