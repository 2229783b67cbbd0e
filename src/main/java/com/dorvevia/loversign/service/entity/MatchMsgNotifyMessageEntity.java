package com.dorvevia.loversign.service.entity;

/**
 * Payload of the match notification (event 157): USERID is the user the binding was made for.
 */
public class MatchMsgNotifyMessageEntity {
    private String USERID;

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
