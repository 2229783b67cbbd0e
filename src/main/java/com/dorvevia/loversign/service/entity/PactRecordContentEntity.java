package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A breach record of a clause: who broke it (VIOLATION_USERID, "0" for both), who wrote it, its note and pictures.
 */
public class PactRecordContentEntity {
    private String ID;
    private String USERID;
    private String VIOLATION_USERID;
    private String CONTENT;
    private List<String> IMAGES;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getVIOLATION_USERID() {
        return VIOLATION_USERID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
