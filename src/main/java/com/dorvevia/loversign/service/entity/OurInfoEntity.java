/*
 * Holds the couple's shared profile as flat text fields with a getter and setter each, so a screen
 * can update one field in place after an edit. The fields come in two mirrored groups, MINE and
 * TA, with the same six facts for each partner, and LOVERDATE is shared by both.
 */
package com.dorvevia.loversign.service.entity;

/**
 * A couple's info from /loveruser/ourInfo: the love date and each partner's nickname, avatar, gender ("1" a man) and birthday (yyyy-MM-dd; GOLD_COIN "1" shows it in the lunar calendar).
 */
public class OurInfoEntity {
    /**
     * Held as text, so counting days from it needs parsing first.
     */
    private String LOVERDATE;
    private String MINEUSERID;
    private String MINENICKNAME;
    private String MINEIMAGEURL;
    /**
     * Gender is text too, so it is compared with the string "1", not a number.
     */
    private String MINEGENDER;
    private String MINEBRITHDAY;
    /**
     * The calendar flag is the text "1", not a number or boolean, and sits beside the birthday it
     * governs; the TA group has the same pair.
     */
    private String MINEGOLD_COIN;
    /**
     * The TA group mirrors the MINE fields above one for one, so a field added to one group needs
     * its twin in the other.
     */
    private String TAUSERID;
    private String TANICKNAME;
    private String TAIMAGEURL;
    private String TAGENDER;
    private String TABRITHDAY;
    private String TAGOLD_COIN;

    public String getLOVERDATE() {
        return LOVERDATE;
    }

    public void setLOVERDATE(String LOVERDATE) {
        this.LOVERDATE = LOVERDATE;
    }

    public String getMINEUSERID() {
        return MINEUSERID;
    }

    public void setMINEUSERID(String MINEUSERID) {
        this.MINEUSERID = MINEUSERID;
    }

    public String getMINENICKNAME() {
        return MINENICKNAME;
    }

    public void setMINENICKNAME(String MINENICKNAME) {
        this.MINENICKNAME = MINENICKNAME;
    }

    public String getMINEIMAGEURL() {
        return MINEIMAGEURL;
    }

    public void setMINEIMAGEURL(String MINEIMAGEURL) {
        this.MINEIMAGEURL = MINEIMAGEURL;
    }

    public String getMINEGENDER() {
        return MINEGENDER;
    }

    public void setMINEGENDER(String MINEGENDER) {
        this.MINEGENDER = MINEGENDER;
    }

    public String getMINEBRITHDAY() {
        return MINEBRITHDAY;
    }

    public void setMINEBRITHDAY(String MINEBRITHDAY) {
        this.MINEBRITHDAY = MINEBRITHDAY;
    }

    public String getMINEGOLD_COIN() {
        return MINEGOLD_COIN;
    }

    public void setMINEGOLD_COIN(String MINEGOLD_COIN) {
        this.MINEGOLD_COIN = MINEGOLD_COIN;
    }

    public String getTAUSERID() {
        return TAUSERID;
    }

    public void setTAUSERID(String TAUSERID) {
        this.TAUSERID = TAUSERID;
    }

    public String getTANICKNAME() {
        return TANICKNAME;
    }

    public void setTANICKNAME(String TANICKNAME) {
        this.TANICKNAME = TANICKNAME;
    }

    public String getTAIMAGEURL() {
        return TAIMAGEURL;
    }

    public void setTAIMAGEURL(String TAIMAGEURL) {
        this.TAIMAGEURL = TAIMAGEURL;
    }

    public String getTAGENDER() {
        return TAGENDER;
    }

    public void setTAGENDER(String TAGENDER) {
        this.TAGENDER = TAGENDER;
    }

    public String getTABRITHDAY() {
        return TABRITHDAY;
    }

    public void setTABRITHDAY(String TABRITHDAY) {
        this.TABRITHDAY = TABRITHDAY;
    }

    public String getTAGOLD_COIN() {
        return TAGOLD_COIN;
    }

    public void setTAGOLD_COIN(String TAGOLD_COIN) {
        this.TAGOLD_COIN = TAGOLD_COIN;
    }
}
