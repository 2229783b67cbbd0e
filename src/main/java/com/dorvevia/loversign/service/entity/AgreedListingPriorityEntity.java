package com.dorvevia.loversign.service.entity;

/**
 * One priority choice on the to-do form: its icon, its label and the PRIORITY value (0 to 3) it
 * sends.
 */
public class AgreedListingPriorityEntity {
    private int icon;
    private String title;
    private int tag;

    public AgreedListingPriorityEntity(int icon, String title, int tag) {
        this.icon = icon;
        this.title = title;
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTag() {
        return tag;
    }
}
