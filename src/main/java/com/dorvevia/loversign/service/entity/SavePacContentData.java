package com.dorvevia.loversign.service.entity;

/**
 * The answer to saving a clause: the message, and IS_SHOW_ALERT "Y" when it waits for the partner.
 */
public class SavePacContentData {
    private String IS_SHOW_ALERT;
    private String SHOW_DESC;

    public String getIS_SHOW_ALERT() {
        return IS_SHOW_ALERT;
    }

    public String getSHOW_DESC() {
        return SHOW_DESC;
    }
}
