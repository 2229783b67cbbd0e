/*
 * Holds the committee task panel as a mutable bean with a setter per field, read back unchanged.
 * The int fields carry the identity and the two contribution totals. The rest are Strings: tips,
 * two medal URLs, flags, and a title and description for each of the four tasks. Only the sign
 * task has its own status flag; the other tasks carry just their text.
 */
package com.dorvevia.loversign.service.entity;

/**
 * The village committee task panel from /cat/getCatVCTaskInfo: contribution progress, medals and
 * the sign, work, commit and ad tasks.
 */
public class CatNCTaskModel {
    /**
     * IDENTITY is an int code with no meaning mapped here; unset, it reads 0.
     */
    private int IDENTITY;
    /**
     * MINE_CONTRIBUTION_VALUE and CONTRIBUTION_VALUE are separate totals. Any share of one in the
     * other must be divided as floats, since 40 / 100 in ints is 0, and a zero total must be
     * guarded.
     */
    private int MINE_CONTRIBUTION_VALUE;
    private int CONTRIBUTION_VALUE;
    /**
     * A String flag, not a boolean, so compare its text and expect null when absent.
     */
    private String IS_UPPER_LIMIT;
    /**
     * Tip texts are kept as delivered, with no formatting here.
     */
    private String QUESTION_TIP;
    private String BOTTOM_TIP;
    /**
     * The same two medal URL fields as on CatInfoModel, filled from this response separately.
     */
    private String BEST_HISTORY_MEDAL_IMAGEURL;
    private String LAST_WEEK_MEDAL_IMAGEURL;
    /**
     * Each task is a title and description pair; the sign task adds SIGN_TASK_IS_SIGN, the only
     * per-task status field here.
     */
    private String SIGN_TASK_SIGN_TITLE;
    private String SIGN_TASK_SIGN_DESC;
    /**
     * Also a String flag; it is null when absent rather than false.
     */
    private String SIGN_TASK_IS_SIGN;
    private String WORK_TASK_TITLE;
    private String WORK_TASK_DESC;
    private String COMMIT_TASK_TITLE;
    private String COMMIT_TASK_DESC;
    /**
     * The ad task, like the work and commit tasks, has no status field, so its state cannot be
     * read from this model.
     */
    private String AD_TASK_TITLE;
    private String AD_TASK_DESC;

    public int getIDENTITY() {
        return IDENTITY;
    }

    public void setIDENTITY(int IDENTITY) {
        this.IDENTITY = IDENTITY;
    }

    public int getMINE_CONTRIBUTION_VALUE() {
        return MINE_CONTRIBUTION_VALUE;
    }

    public void setMINE_CONTRIBUTION_VALUE(int MINE_CONTRIBUTION_VALUE) {
        this.MINE_CONTRIBUTION_VALUE = MINE_CONTRIBUTION_VALUE;
    }

    public int getCONTRIBUTION_VALUE() {
        return CONTRIBUTION_VALUE;
    }

    public void setCONTRIBUTION_VALUE(int CONTRIBUTION_VALUE) {
        this.CONTRIBUTION_VALUE = CONTRIBUTION_VALUE;
    }

    public String getIS_UPPER_LIMIT() {
        return IS_UPPER_LIMIT;
    }

    public void setIS_UPPER_LIMIT(String IS_UPPER_LIMIT) {
        this.IS_UPPER_LIMIT = IS_UPPER_LIMIT;
    }

    public String getQUESTION_TIP() {
        return QUESTION_TIP;
    }

    public void setQUESTION_TIP(String QUESTION_TIP) {
        this.QUESTION_TIP = QUESTION_TIP;
    }

    public String getBOTTOM_TIP() {
        return BOTTOM_TIP;
    }

    public void setBOTTOM_TIP(String BOTTOM_TIP) {
        this.BOTTOM_TIP = BOTTOM_TIP;
    }

    public String getBEST_HISTORY_MEDAL_IMAGEURL() {
        return BEST_HISTORY_MEDAL_IMAGEURL;
    }

    public void setBEST_HISTORY_MEDAL_IMAGEURL(String BEST_HISTORY_MEDAL_IMAGEURL) {
        this.BEST_HISTORY_MEDAL_IMAGEURL = BEST_HISTORY_MEDAL_IMAGEURL;
    }

    public String getLAST_WEEK_MEDAL_IMAGEURL() {
        return LAST_WEEK_MEDAL_IMAGEURL;
    }

    public void setLAST_WEEK_MEDAL_IMAGEURL(String LAST_WEEK_MEDAL_IMAGEURL) {
        this.LAST_WEEK_MEDAL_IMAGEURL = LAST_WEEK_MEDAL_IMAGEURL;
    }

    public String getSIGN_TASK_SIGN_TITLE() {
        return SIGN_TASK_SIGN_TITLE;
    }

    public void setSIGN_TASK_SIGN_TITLE(String SIGN_TASK_SIGN_TITLE) {
        this.SIGN_TASK_SIGN_TITLE = SIGN_TASK_SIGN_TITLE;
    }

    public String getSIGN_TASK_SIGN_DESC() {
        return SIGN_TASK_SIGN_DESC;
    }

    public void setSIGN_TASK_SIGN_DESC(String SIGN_TASK_SIGN_DESC) {
        this.SIGN_TASK_SIGN_DESC = SIGN_TASK_SIGN_DESC;
    }

    public String getSIGN_TASK_IS_SIGN() {
        return SIGN_TASK_IS_SIGN;
    }

    public void setSIGN_TASK_IS_SIGN(String SIGN_TASK_IS_SIGN) {
        this.SIGN_TASK_IS_SIGN = SIGN_TASK_IS_SIGN;
    }

    public String getWORK_TASK_TITLE() {
        return WORK_TASK_TITLE;
    }

    public void setWORK_TASK_TITLE(String WORK_TASK_TITLE) {
        this.WORK_TASK_TITLE = WORK_TASK_TITLE;
    }

    public String getWORK_TASK_DESC() {
        return WORK_TASK_DESC;
    }

    public void setWORK_TASK_DESC(String WORK_TASK_DESC) {
        this.WORK_TASK_DESC = WORK_TASK_DESC;
    }

    public String getCOMMIT_TASK_TITLE() {
        return COMMIT_TASK_TITLE;
    }

    public void setCOMMIT_TASK_TITLE(String COMMIT_TASK_TITLE) {
        this.COMMIT_TASK_TITLE = COMMIT_TASK_TITLE;
    }

    public String getCOMMIT_TASK_DESC() {
        return COMMIT_TASK_DESC;
    }

    public void setCOMMIT_TASK_DESC(String COMMIT_TASK_DESC) {
        this.COMMIT_TASK_DESC = COMMIT_TASK_DESC;
    }

    public String getAD_TASK_TITLE() {
        return AD_TASK_TITLE;
    }

    public void setAD_TASK_TITLE(String AD_TASK_TITLE) {
        this.AD_TASK_TITLE = AD_TASK_TITLE;
    }

    public String getAD_TASK_DESC() {
        return AD_TASK_DESC;
    }

    public void setAD_TASK_DESC(String AD_TASK_DESC) {
        this.AD_TASK_DESC = AD_TASK_DESC;
    }
}
