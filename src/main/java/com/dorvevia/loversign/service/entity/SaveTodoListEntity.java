package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One to-do item (from /souvenir/saveTodoList and /souvenir/getAgreedListing), also a row of the
 * to-do list and a Serializable extra of the edit screen.
 */
public class SaveTodoListEntity implements MultiItemEntity, Serializable {
    /**
     * Public because the Kotlin edit screen reads ID, CONTENT, IMAGEURL and PRIORITY as fields
     * (Kotlin would name the getters' properties differently, e.g. imageurl).
     */
    public String ID;
    public String CONTENT;
    public String IMAGEURL;
    public String PRIORITY;
    private String USERID;
    private String IS_REALIZE;
    private String CREATETIME;
    private String UPDATETIME;
    private String FINISH_DESC;
    private int ITEM_TYPE;

    private static final long serialVersionUID = 1L;

    /**
     * Row type in the to-do list: 1 an open item, 2 a section header (FINISH_DESC only), 3 a done
     * item. An item whose ITEM_TYPE was never set counts as done when IS_REALIZE is "Y", else open.
     */
    @Override
    public int getItemType() {
        if (ITEM_TYPE != 0) return ITEM_TYPE;
        return "Y".equals(IS_REALIZE) ? 3 : 1;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public String getPRIORITY() {
        return PRIORITY;
    }

    public void setPRIORITY(String PRIORITY) {
        this.PRIORITY = PRIORITY;
    }

    public String getIS_REALIZE() {
        return IS_REALIZE;
    }

    public void setIS_REALIZE(String IS_REALIZE) {
        this.IS_REALIZE = IS_REALIZE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public void setUPDATETIME(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
    }

    public String getFINISH_DESC() {
        return FINISH_DESC;
    }

    public void setFINISH_DESC(String FINISH_DESC) {
        this.FINISH_DESC = FINISH_DESC;
    }

    public int getITEM_TYPE() {
        return ITEM_TYPE;
    }

    public void setITEM_TYPE(int ITEM_TYPE) {
        this.ITEM_TYPE = ITEM_TYPE;
    }
}
