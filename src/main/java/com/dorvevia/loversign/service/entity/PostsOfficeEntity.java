package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One letter of the post office: its sender and receiver, text, pictures, stamp and when it arrives
 * (ARRIVETIME; IS_ARRIVE Y once that time has passed).
 */
public class PostsOfficeEntity {
    private String SEND_NICKNAME;
    private String RECEIVE_NICKNAME;
    private String CONTENT;
    private List<String> IMAGES;
    private String STAMP_IMAGEURL;
    private String ARRIVETIME;
    private String IS_ARRIVE;

    public String getSEND_NICKNAME() {
        return SEND_NICKNAME;
    }

    public String getRECEIVE_NICKNAME() {
        return RECEIVE_NICKNAME;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public String getSTAMP_IMAGEURL() {
        return STAMP_IMAGEURL;
    }

    public String getARRIVETIME() {
        return ARRIVETIME;
    }

    public String getIS_ARRIVE() {
        return IS_ARRIVE;
    }
}
