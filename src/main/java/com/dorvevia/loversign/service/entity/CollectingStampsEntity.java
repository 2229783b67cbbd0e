package com.dorvevia.loversign.service.entity;

/**
 * One stamp as the post office answers it: its series, picture and delivery time (HOWTIME, in hours);
 * in the user's stamp book COUNT is how many the user holds and IS_NEW marks one received within the
 * last day. STAMPPRICE is the series' price in fen for its STAMPCOUNT stamps; TYPE 2 marks a new series.
 */
public class CollectingStampsEntity {
    private String STAMPID;
    private String TITLE;
    private String SERIES;
    private String TYPE;
    private String IMAGEURL;
    private String HOWTIME;
    private String COUNT;
    private String IS_NEW;
    private String STAMPPRICE;
    private String STAMPCOUNT;

    public String getSTAMPID() {
        return STAMPID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getSERIES() {
        return SERIES;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public String getHOWTIME() {
        return HOWTIME;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public String getIS_NEW() {
        return IS_NEW;
    }

    public String getSTAMPPRICE() {
        return STAMPPRICE;
    }

    public String getSTAMPCOUNT() {
        return STAMPCOUNT;
    }
}
