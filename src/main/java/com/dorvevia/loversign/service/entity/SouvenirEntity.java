package com.dorvevia.loversign.service.entity;

/**
 * One anniversary: its title and picture, its day (yyyy-MM-dd; SOUVENIR_TYPE "1" a lunar one), and
 * SHOWDAY, the days to it (SHOW_TYPE "2") or since it (SHOW_TYPE "1").
 */
public class SouvenirEntity {
    private String TITLE;
    private String IMAGEURL;
    private String DAY;
    private String SOUVENIR_TYPE;
    private String SHOW_TYPE;
    private int SHOWDAY;

    public String getTITLE() {
        return TITLE;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public String getDAY() {
        return DAY;
    }

    public String getSOUVENIR_TYPE() {
        return SOUVENIR_TYPE;
    }

    public String getSHOW_TYPE() {
        return SHOW_TYPE;
    }

    public int getSHOWDAY() {
        return SHOWDAY;
    }
}
