package com.dorvevia.loversign.service.entity;

/**
 * A change of a treaty clause that waits for, or got, the partner's answer: UPDATE_TYPE 1 delete,
 * 2 modify, 3 add; TREATY_STATE 0 pending, 1 accepted, 2 rejected; UPDATE_CONTENT is {"CONTENT":…}.
 */
public class TreatyUpdateEntity {
    private String ID;
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;
    private String VIP;
    private int UPDATE_TYPE;
    private int TREATY_STATE;
    private String OLD_CONTENT;
    private String UPDATE_CONTENT;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public String getVIP() {
        return VIP;
    }

    public int getUPDATE_TYPE() {
        return UPDATE_TYPE;
    }

    public int getTREATY_STATE() {
        return TREATY_STATE;
    }

    public String getOLD_CONTENT() {
        return OLD_CONTENT;
    }

    public String getUPDATE_CONTENT() {
        return UPDATE_CONTENT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
