package com.dorvevia.loversign.service.entity;

/**
 * One apology letter: its author, title and text; when the partner has answered (IS_REPLY "Y"),
 * the answer (COMMENT), the answer's reaction (MANNER) and its time (UPDATETIME).
 */
public class ApologizeEntity {
    private String ID;
    private String USERID;
    private String TITLE;
    private String CONTENT;
    private String IS_REPLY;
    private String COMMENT;
    private String MANNER;
    private String CREATETIME;
    private String UPDATETIME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getIS_REPLY() {
        return IS_REPLY;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public String getMANNER() {
        return MANNER;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }
}
