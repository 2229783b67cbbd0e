/*
 * Holds one couple-voucher template as a bean with a getter and setter per field, and doubles as a
 * row of a multi-type list through getItemType. The row type sits in a transient field that starts
 * at 1; a screen calls setItemType(0) on the leading create row so the adapter picks that row's
 * layout. Every other value, flags and count included, is held as text.
 */
package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One couple-voucher template (from /souvenir/gainPublicLoverTemplate, /souvenir/gainTemplateById
 * and the lists of the couple's own and collected templates). LOVERID is the current user's
 * LOVERID on the couple's own templates. As a row of the couple's own templates its type is 1, or 0
 * for the leading create row.
 */
public class LoverTemplateEntity implements MultiItemEntity {
    private String ID;
    private String LOVERID;
    private String TITLE;
    private String USE_INFO;
    private String TEMPLATE_IMAGE_URL;
    private String NICKNAME;
    private String IMAGEPATH;
    /**
     * IS_PUBLIC and IS_COLLECTION are flag text, and VOUCHERS_COUNT is a number held as text, so
     * it must be parsed before any arithmetic.
     */
    private String IS_PUBLIC;
    private String IS_COLLECTION;
    private String VOUCHERS_COUNT;
    /**
     * Transient, so Java serialization skips it and a new object starts as an ordinary template
     * row; only setItemType changes it.
     */
    private transient int type = 1;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Named to pair with getItemType rather than after the field, so the row type is read and
     * written under one name.
     */
    public void setItemType(int type) {
        this.type = type;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLOVERID() {
        return LOVERID;
    }

    public void setLOVERID(String LOVERID) {
        this.LOVERID = LOVERID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getUSE_INFO() {
        return USE_INFO;
    }

    public void setUSE_INFO(String USE_INFO) {
        this.USE_INFO = USE_INFO;
    }

    public String getTEMPLATE_IMAGE_URL() {
        return TEMPLATE_IMAGE_URL;
    }

    public void setTEMPLATE_IMAGE_URL(String TEMPLATE_IMAGE_URL) {
        this.TEMPLATE_IMAGE_URL = TEMPLATE_IMAGE_URL;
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

    public String getIS_PUBLIC() {
        return IS_PUBLIC;
    }

    public void setIS_PUBLIC(String IS_PUBLIC) {
        this.IS_PUBLIC = IS_PUBLIC;
    }

    public String getIS_COLLECTION() {
        return IS_COLLECTION;
    }

    public void setIS_COLLECTION(String IS_COLLECTION) {
        this.IS_COLLECTION = IS_COLLECTION;
    }

    public String getVOUCHERS_COUNT() {
        return VOUCHERS_COUNT;
    }

    public void setVOUCHERS_COUNT(String VOUCHERS_COUNT) {
        this.VOUCHERS_COUNT = VOUCHERS_COUNT;
    }
}
