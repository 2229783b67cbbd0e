package com.dorvevia.loversign.service.entity;

/**
 * One letter paper or card wallpaper: its picture and whether it is for VIP members only (ISVIP Y).
 */
public class WallpaperEntity {
    private String TITLE;
    private String WALLPAPERIMG;
    private String ISVIP;

    public String getTITLE() {
        return TITLE;
    }

    public String getWALLPAPERIMG() {
        return WALLPAPERIMG;
    }

    public String getISVIP() {
        return ISVIP;
    }
}
