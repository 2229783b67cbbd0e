package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One punch card (打卡项) of the couple, as the user sees it: its title, icon, colour, who checks in
 * (MODE_TYPE: a user id, "" both), the user's (or partner's) check-in count and last day
 * (RECORD_DAY, yyyy-MM-dd), whether the user nudged for it today, and after a check-in the new
 * record (PUNCH_RECORD_ID). As a row of the manager list its type is 1, or 2 for the add row.
 */
public class PunchCardEntity implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Public because the Kotlin screens read them as fields (Kotlin would name the getters'
     * properties differently, e.g. id).
     */
    public String ID;
    public String TITLE;
    public String IMAGEURL;
    public String COLOR;
    public String COUNT_DAY;
    public String RECORD_DAY;
    public String PUNCH_RECORD_ID;
    private String USERID;
    private String MODE_TYPE;
    private String IS_ALREADY_CUI_CARD;
    private String CREATETIME;
    private transient int type = 1;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public String getCOLOR() {
        return COLOR;
    }

    public String getCOUNT_DAY() {
        return COUNT_DAY;
    }

    public String getRECORD_DAY() {
        return RECORD_DAY;
    }

    public String getPUNCH_RECORD_ID() {
        return PUNCH_RECORD_ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getMODE_TYPE() {
        return MODE_TYPE;
    }

    public String getIS_ALREADY_CUI_CARD() {
        return IS_ALREADY_CUI_CARD;
    }

    public void setIS_ALREADY_CUI_CARD(String IS_ALREADY_CUI_CARD) {
        this.IS_ALREADY_CUI_CARD = IS_ALREADY_CUI_CARD;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
