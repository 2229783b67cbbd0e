package com.dorvevia.loversign.service.entity;

/**
 * The answer to a request for the partner's fresh position (socket frame 16).
 */
public class SureRequestLocationEntity {
    private String USERID;
    private String REQUEST_MESSAGE;

    public String getUSERID() {
        return USERID;
    }

    public String getREQUEST_MESSAGE() {
        return REQUEST_MESSAGE;
    }
}
