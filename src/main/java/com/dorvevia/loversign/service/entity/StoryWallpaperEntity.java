package com.dorvevia.loversign.service.entity;

/**
 * A love story's paper: its preview, the background it gives the story and its tag (1..8).
 */
public class StoryWallpaperEntity {
    private final int drawable;
    private final int drawableBg;
    private final int tag;

    public StoryWallpaperEntity(int aDrawable, int aDrawableBg, int aTag) {
        drawable = aDrawable;
        drawableBg = aDrawableBg;
        tag = aTag;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getDrawableBg() {
        return drawableBg;
    }

    public int getTag() {
        return tag;
    }
}
