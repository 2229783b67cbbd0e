package com.dorvevia.loversign.service.entity;

/**
 * Reply of the match-code endpoints (/match/getMatchLoversCode, validationMatchCode,
 * bindMatchCode): the user's code INDEX, ISLOVERS "Y" when already paired, and the profile of the
 * code's owner.
 */
public class QuestionEntity {
    private String ISLOVERS;
    private String INDEX;
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;

    public String getISLOVERS() {
        return ISLOVERS;
    }

    public void setISLOVERS(String ISLOVERS) {
        this.ISLOVERS = ISLOVERS;
    }

    public String getINDEX() {
        return INDEX;
    }

    public void setINDEX(String INDEX) {
        this.INDEX = INDEX;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }
}
