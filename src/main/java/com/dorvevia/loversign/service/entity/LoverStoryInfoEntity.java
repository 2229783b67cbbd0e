/*
 * Models one love story for both its list rows and its reading view. As a MultiItemEntity it tells
 * a multi-type adapter which row layout to use, and as Serializable it can travel in serialized
 * form together with its chapters. The no-argument constructor yields a story card (type 1); the
 * one-argument constructor yields a header that carries only TITLE (type 2). Reading screens use
 * the same object, with CONTENTS holding the chapters.
 */
package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A love story as the lists show it (row type 1 a story card, 2 a section header, TITLE) and as
 * it is read, with its chapters.
 */
public class LoverStoryInfoEntity implements MultiItemEntity, Serializable {
    private String ID;
    private String USERID;
    private String TITLE;
    private String SUB_TITLE;
    private String COVER_URL;
    private String IS_SHOW_LOVER;
    private String IS_ALLOW_PUT_SQUARE;
    private String IS_ALLOW_LOVER_EDIT;
    /**
     * The counts are ints, so a missing count reads as 0 rather than null.
     */
    private int RECORD_COUNT;
    private int COMMENTCOUNT;
    private int ATTENTION_COUNT;
    private String READ_TIME;
    private String UPDATETIME;
    private int WALLPAPER_TAG;
    private String NICKNAME;
    /** The chapters, when the story is read. */
    private List<Content> CONTENTS;
    /**
     * Not transient, so the row type is kept when a story is serialized; only the title
     * constructor changes it, from 1 to 2.
     */
    private int itemType = 1;

    public LoverStoryInfoEntity() {
    }

    /** A section header. */
    public LoverStoryInfoEntity(String aTitle) {
        // A header gets only TITLE; every other field stays null or 0, so header rows must not be
        // read as stories.
        TITLE = aTitle;
        itemType = 2;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getSUB_TITLE() {
        return SUB_TITLE;
    }

    public String getCOVER_URL() {
        return COVER_URL;
    }

    public String getIS_SHOW_LOVER() {
        return IS_SHOW_LOVER;
    }

    /**
     * Only the show, square and read-time fields have setters, so these are the fields a screen
     * can change after loading; the rest stay as loaded.
     */
    public void setIS_SHOW_LOVER(String IS_SHOW_LOVER) {
        this.IS_SHOW_LOVER = IS_SHOW_LOVER;
    }

    public String getIS_ALLOW_PUT_SQUARE() {
        return IS_ALLOW_PUT_SQUARE;
    }

    public void setIS_ALLOW_PUT_SQUARE(String IS_ALLOW_PUT_SQUARE) {
        this.IS_ALLOW_PUT_SQUARE = IS_ALLOW_PUT_SQUARE;
    }

    public String getIS_ALLOW_LOVER_EDIT() {
        return IS_ALLOW_LOVER_EDIT;
    }

    public int getRECORD_COUNT() {
        return RECORD_COUNT;
    }

    public int getCOMMENTCOUNT() {
        return COMMENTCOUNT;
    }

    public int getATTENTION_COUNT() {
        return ATTENTION_COUNT;
    }

    public String getREAD_TIME() {
        return READ_TIME;
    }

    public void setREAD_TIME(String READ_TIME) {
        this.READ_TIME = READ_TIME;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public int getWALLPAPER_TAG() {
        return WALLPAPER_TAG;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public List<Content> getCONTENTS() {
        return CONTENTS;
    }

    /** A chapter of the story: who wrote it, its text and its likes. */
    public static class Content implements Serializable {
        private String ID;
        private String NICKNAME;
        private String CONTENT;
        private String CREATETIME;
        private int PRAISE_COUNT;
        private String IS_PRAISE;

        public String getID() {
            return ID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public int getPRAISE_COUNT() {
            return PRAISE_COUNT;
        }

        public String getIS_PRAISE() {
            return IS_PRAISE;
        }
    }
}
