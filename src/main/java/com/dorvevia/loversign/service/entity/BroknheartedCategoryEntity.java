package com.dorvevia.loversign.service.entity;

/**
 * One category of a past relationship's memories: its icon and its title.
 */
public class BroknheartedCategoryEntity {
    private final int drawable;
    private final String title;

    public BroknheartedCategoryEntity(int drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }
}
