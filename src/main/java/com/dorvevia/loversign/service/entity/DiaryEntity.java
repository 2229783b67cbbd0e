package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A diary entry (its author, text, mood, the day it is for as CREATETIME, last change), or a month
 * header in the diary list (header: the month's CREATETIME).
 */
public class DiaryEntity extends SectionEntity<Object> {
    private String ID;
    private String USERID;
    private String CONTENT;
    private String AUTITUDE;
    private String CREATETIME;
    private String UPDATETIME;
    private String WEATHERIMAGEURL;
    private String SHOW_IMAGE;

    public DiaryEntity() {
        super(null);
    }

    public DiaryEntity(boolean aIsHeader, String aHeader) {
        super(aIsHeader, aHeader);
    }

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getAUTITUDE() {
        return AUTITUDE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public String getWEATHERIMAGEURL() {
        return WEATHERIMAGEURL;
    }

    public String getSHOW_IMAGE() {
        return SHOW_IMAGE;
    }
}
