/*
 * Extends CatLookModel, so a friend's cat carries the shared look fields and proxyCleanType
 * alongside its own id, name, intimacy, state and health values. Unlike the user's own cat, its
 * exploring, studying and working states arrive here as three plain String flags rather than as
 * nested state objects.
 */
package com.dorvevia.loversign.service.entity;


/**
 * One friend's cat from the FRIEND_DATA list of /cat/gainCatInfo: its id, intimacy, state and skin.
 */
public class CatFriendInfoModel extends CatLookModel {
    /**
     * Named CATID here, while the user's own cat uses ID; an int left unset reads as 0.
     */
    private int CATID;
    private String CAT_NAME;
    private int INTIMACY_VALUE;
    private int CAT_STATE;
    /**
     * These are String flags, not ints, so compare them as text; when unset they are null.
     */
    private String IS_EXPROLE;
    private String IS_STUDY;
    private String IS_WORK;
    /**
     * Health state and value are ints and read 0 when absent.
     */
    private int HEALTH_STATE;
    private int HEALTH_VALUE;

    public int getCATID() {
        return CATID;
    }

    public void setCATID(int CATID) {
        this.CATID = CATID;
    }

    public String getCAT_NAME() {
        return CAT_NAME;
    }

    public void setCAT_NAME(String CAT_NAME) {
        this.CAT_NAME = CAT_NAME;
    }

    public int getINTIMACY_VALUE() {
        return INTIMACY_VALUE;
    }

    public void setINTIMACY_VALUE(int INTIMACY_VALUE) {
        this.INTIMACY_VALUE = INTIMACY_VALUE;
    }

    public int getCAT_STATE() {
        return CAT_STATE;
    }

    public void setCAT_STATE(int CAT_STATE) {
        this.CAT_STATE = CAT_STATE;
    }

    public String getIS_EXPROLE() {
        return IS_EXPROLE;
    }

    public void setIS_EXPROLE(String IS_EXPROLE) {
        this.IS_EXPROLE = IS_EXPROLE;
    }

    public String getIS_STUDY() {
        return IS_STUDY;
    }

    public void setIS_STUDY(String IS_STUDY) {
        this.IS_STUDY = IS_STUDY;
    }

    public String getIS_WORK() {
        return IS_WORK;
    }

    public void setIS_WORK(String IS_WORK) {
        this.IS_WORK = IS_WORK;
    }

    public int getHEALTH_STATE() {
        return HEALTH_STATE;
    }

    public void setHEALTH_STATE(int HEALTH_STATE) {
        this.HEALTH_STATE = HEALTH_STATE;
    }

    public int getHEALTH_VALUE() {
        return HEALTH_VALUE;
    }

    public void setHEALTH_VALUE(int HEALTH_VALUE) {
        this.HEALTH_VALUE = HEALTH_VALUE;
    }

}
