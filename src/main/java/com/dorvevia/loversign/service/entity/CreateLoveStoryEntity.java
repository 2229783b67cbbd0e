/*
 * Holds the title, subtitle, cover URL and wallpaper tag chosen in the first step of creating a
 * love story. All four fields are final and set once in the constructor, so an instance never
 * changes, and Serializable lets Java serialization carry it.
 */
package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * A love story as step 1 of its creation sets it up, handed on to step 2.
 */
public class CreateLoveStoryEntity implements Serializable {
    private final String TITLE;
    private final String SUB_TITLE;
    private final String COVER_URL;
    private final int WALLPAPER_TAG;

    /**
     * Stores the values as given, with no checks, so a null string stays null.
     */
    public CreateLoveStoryEntity(String aTitle, String aSubTitle, String aCoverUrl, int aWallpaperTag) {
        TITLE = aTitle;
        SUB_TITLE = aSubTitle;
        COVER_URL = aCoverUrl;
        WALLPAPER_TAG = aWallpaperTag;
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

    public int getWALLPAPER_TAG() {
        return WALLPAPER_TAG;
    }
}
