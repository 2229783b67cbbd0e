package com.dorvevia.loversign.service.entity;

/**
 * One VIP perk shown in the 'Me' tab's rotating banner: icon, title and description.
 */
public class VipEntity {
    private int icon;
    private String title;
    private String desc;

    public VipEntity(int icon, String title, String desc) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
