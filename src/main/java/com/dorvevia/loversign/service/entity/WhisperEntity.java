package com.dorvevia.loversign.service.entity;

/**
 * One whisper channel: its name (CHANNEL), whether it is open (IS_OPEN "Y"), its creator's
 * picture and how many whispers it holds.
 */
public class WhisperEntity {
    private String ID;
    private String CHANNEL;
    private String IS_OPEN;
    private String IMAGEPATH;
    private String COUNT_CONTENT;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getCHANNEL() {
        return CHANNEL;
    }

    public String getIS_OPEN() {
        return IS_OPEN;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public String getCOUNT_CONTENT() {
        return COUNT_CONTENT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
