package com.dorvevia.loversign.service.entity;

/**
 * Whether the user's partner is on line (LOVER_IS_ON_LINE "Y" or "N").
 */
public class LoverOnLineEntity {
    private String USERID;
    private String LOVER_USERID;
    private String LOVER_IS_ON_LINE;

    public String getUSERID() {
        return USERID;
    }

    public String getLOVER_USERID() {
        return LOVER_USERID;
    }

    public String getLOVER_IS_ON_LINE() {
        return LOVER_IS_ON_LINE;
    }
}
