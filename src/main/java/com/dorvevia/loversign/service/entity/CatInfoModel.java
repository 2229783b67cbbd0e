/*
 * Holds the full state of the user's cat as one mutable bean. It extends CatLookModel, so the look
 * fields, the skin choice and proxyCleanType come from the parent. Each tracked stat comes as a
 * group: a current value, often a limit, a tendency int, and description and speed-up strings; for
 * fullness and cleanliness the value and limit live in the parent. Nested objects hold the
 * replenishment data, the friend cats, the cub, and the exploring, studying and working states,
 * each read through its getter and replaced through its setter.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The user's cat from /cat/gainCatInfo, cached by AppSetting.saveCatInfo. SKIN_TYPE selects the
 * matching entry of SKIN_RES. It also carries the cat's stats, stamina, friend cats and cub.
 */
public class CatInfoModel extends CatLookModel {
    /**
     * The cat's id; friend cats carry theirs as CATID. Like every int here, it reads 0 when never
     * set, so 0 cannot be told apart from a missing value.
     */
    private int ID;
    private String CAT_NAME;
    /**
     * CAT_STATE is an int code while PHYSICAL_STATE is a String; nothing here maps either one to a
     * meaning.
     */
    private int CAT_STATE;
    private String PHYSICAL_STATE;
    /**
     * Unread message count as an int: it is 0, never null, when absent.
     */
    private int NOREAD_MESSAGE_COUNT;
    /**
     * The same two medal URL fields also appear on CatNCTaskModel.
     */
    private String BEST_HISTORY_MEDAL_IMAGEURL;
    private String LAST_WEEK_MEDAL_IMAGEURL;
    /**
     * Kept as a String even though the name reads as a count, so any arithmetic has to parse it
     * first and handle null.
     */
    private String CAN_REVICE_COUNT;
    /**
     * Birth date and constellation are stored as delivered text, with no parsing here.
     */
    private String DATE_BIRTH;
    private String CONSTELLATION;
    /**
     * Level and the three attribute ints are independent numbers; nothing here bounds them or
     * relates them to each other.
     */
    private int LEVEL_VALUE;
    private int INTELLIGENCE_VALUE;
    private int FORCE_VALUE;
    private int CHARM_VALUE;
    private int MINE_HEARTBEAT_VALUE;
    /**
     * A fraction of CURRENT_EXP over LIMIT_EXP must not divide the ints directly: 30 / 100 is 0 in
     * int arithmetic. Convert to float first, as proxyCleanType does, and guard a limit of 0 the
     * same way it does.
     */
    private int CURRENT_EXP;
    private int LIMIT_EXP;
    /**
     * The tendency is an int while its DESC and SPEEDUP partners are Strings; the same trio
     * repeats for health, fullness, cleanliness and mood.
     */
    private int EXP_TENDENCY;
    private String EXP_DESC;
    private String EXP_SPEEDUP;
    /**
     * HEALTH_STATE is a code separate from HEALTH_VALUE, which pairs with LIMIT_HEALTH_VALUE under
     * the same int-division rule as the experience pair.
     */
    private int HEALTH_STATE;
    private int HEALTH_VALUE;
    private int LIMIT_HEALTH_VALUE;
    private int HEALTH_TENDENCY;
    private String HEALTH_DESC;
    private String HEALTH_SPEEDUP;
    /**
     * Only the tendency, description and speed-up for fullness live here; BEFULL_VALUE and
     * LIMIT_BEFULL_VALUE come from CatLookModel.
     */
    private int BEFULL_TENDENCY;
    private String BEFULL_DESC;
    private String BEFULL_SPEEDUP;
    /**
     * Likewise for cleanliness: the value and limit are inherited and proxyCleanType reads them,
     * so for CLEAN_VALUE 30 of 100 it returns 1.
     */
    private int CLEAN_TENDENCY;
    private String CLEAN_DESC;
    private String CLEAN_SPEEDUP;
    /**
     * Mood keeps its own value and limit here, unlike fullness and cleanliness.
     */
    private int MOOD_VALUE;
    private int LIMIT_MOOD_VALUE;
    private int MOOD_TENDENCY;
    private String MOOD_DESC;
    private String MOOD_SPEEDUP;
    /**
     * Object fields stay null when never set, so each of these getters may return null and callers
     * must check before reading inside.
     */
    private CatReplenishmentModel REPLENISHMENT_DATA;
    /**
     * Friend cats are CatFriendInfoModel rows; an unset list is null, not empty.
     */
    private List<CatFriendInfoModel> FRIEND_DATA;
    private CubCatInfoModel CUBCAT_INFO;
    /**
     * Each activity object is replaced whole by its setter; a missing one is null, while a present
     * one with no state set reads 0.
     */
    private ExproleInfoEntity EXPROLE_INFO;
    private StudyInfoEntity STUDY_INFO;
    private WorkInfoEntity WORK_INFO;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCAT_NAME() {
        return CAT_NAME;
    }

    public void setCAT_NAME(String CAT_NAME) {
        this.CAT_NAME = CAT_NAME;
    }

    public int getCAT_STATE() {
        return CAT_STATE;
    }

    public void setCAT_STATE(int CAT_STATE) {
        this.CAT_STATE = CAT_STATE;
    }

    public String getPHYSICAL_STATE() {
        return PHYSICAL_STATE;
    }

    public void setPHYSICAL_STATE(String PHYSICAL_STATE) {
        this.PHYSICAL_STATE = PHYSICAL_STATE;
    }

    public int getNOREAD_MESSAGE_COUNT() {
        return NOREAD_MESSAGE_COUNT;
    }

    public void setNOREAD_MESSAGE_COUNT(int NOREAD_MESSAGE_COUNT) {
        this.NOREAD_MESSAGE_COUNT = NOREAD_MESSAGE_COUNT;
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

    public String getCAN_REVICE_COUNT() {
        return CAN_REVICE_COUNT;
    }

    public void setCAN_REVICE_COUNT(String CAN_REVICE_COUNT) {
        this.CAN_REVICE_COUNT = CAN_REVICE_COUNT;
    }

    public String getDATE_BIRTH() {
        return DATE_BIRTH;
    }

    public void setDATE_BIRTH(String DATE_BIRTH) {
        this.DATE_BIRTH = DATE_BIRTH;
    }

    public String getCONSTELLATION() {
        return CONSTELLATION;
    }

    public void setCONSTELLATION(String CONSTELLATION) {
        this.CONSTELLATION = CONSTELLATION;
    }

    public int getLEVEL_VALUE() {
        return LEVEL_VALUE;
    }

    public void setLEVEL_VALUE(int LEVEL_VALUE) {
        this.LEVEL_VALUE = LEVEL_VALUE;
    }

    public int getINTELLIGENCE_VALUE() {
        return INTELLIGENCE_VALUE;
    }

    public void setINTELLIGENCE_VALUE(int INTELLIGENCE_VALUE) {
        this.INTELLIGENCE_VALUE = INTELLIGENCE_VALUE;
    }

    public int getFORCE_VALUE() {
        return FORCE_VALUE;
    }

    public void setFORCE_VALUE(int FORCE_VALUE) {
        this.FORCE_VALUE = FORCE_VALUE;
    }

    public int getCHARM_VALUE() {
        return CHARM_VALUE;
    }

    public void setCHARM_VALUE(int CHARM_VALUE) {
        this.CHARM_VALUE = CHARM_VALUE;
    }

    public int getMINE_HEARTBEAT_VALUE() {
        return MINE_HEARTBEAT_VALUE;
    }

    public void setMINE_HEARTBEAT_VALUE(int MINE_HEARTBEAT_VALUE) {
        this.MINE_HEARTBEAT_VALUE = MINE_HEARTBEAT_VALUE;
    }

    public int getCURRENT_EXP() {
        return CURRENT_EXP;
    }

    public void setCURRENT_EXP(int CURRENT_EXP) {
        this.CURRENT_EXP = CURRENT_EXP;
    }

    public int getLIMIT_EXP() {
        return LIMIT_EXP;
    }

    public void setLIMIT_EXP(int LIMIT_EXP) {
        this.LIMIT_EXP = LIMIT_EXP;
    }

    public int getEXP_TENDENCY() {
        return EXP_TENDENCY;
    }

    public void setEXP_TENDENCY(int EXP_TENDENCY) {
        this.EXP_TENDENCY = EXP_TENDENCY;
    }

    public String getEXP_DESC() {
        return EXP_DESC;
    }

    public void setEXP_DESC(String EXP_DESC) {
        this.EXP_DESC = EXP_DESC;
    }

    public String getEXP_SPEEDUP() {
        return EXP_SPEEDUP;
    }

    public void setEXP_SPEEDUP(String EXP_SPEEDUP) {
        this.EXP_SPEEDUP = EXP_SPEEDUP;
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

    public int getLIMIT_HEALTH_VALUE() {
        return LIMIT_HEALTH_VALUE;
    }

    public void setLIMIT_HEALTH_VALUE(int LIMIT_HEALTH_VALUE) {
        this.LIMIT_HEALTH_VALUE = LIMIT_HEALTH_VALUE;
    }

    public int getHEALTH_TENDENCY() {
        return HEALTH_TENDENCY;
    }

    public void setHEALTH_TENDENCY(int HEALTH_TENDENCY) {
        this.HEALTH_TENDENCY = HEALTH_TENDENCY;
    }

    public String getHEALTH_DESC() {
        return HEALTH_DESC;
    }

    public void setHEALTH_DESC(String HEALTH_DESC) {
        this.HEALTH_DESC = HEALTH_DESC;
    }

    public String getHEALTH_SPEEDUP() {
        return HEALTH_SPEEDUP;
    }

    public void setHEALTH_SPEEDUP(String HEALTH_SPEEDUP) {
        this.HEALTH_SPEEDUP = HEALTH_SPEEDUP;
    }

    public int getBEFULL_TENDENCY() {
        return BEFULL_TENDENCY;
    }

    public void setBEFULL_TENDENCY(int BEFULL_TENDENCY) {
        this.BEFULL_TENDENCY = BEFULL_TENDENCY;
    }

    public String getBEFULL_DESC() {
        return BEFULL_DESC;
    }

    public void setBEFULL_DESC(String BEFULL_DESC) {
        this.BEFULL_DESC = BEFULL_DESC;
    }

    public String getBEFULL_SPEEDUP() {
        return BEFULL_SPEEDUP;
    }

    public void setBEFULL_SPEEDUP(String BEFULL_SPEEDUP) {
        this.BEFULL_SPEEDUP = BEFULL_SPEEDUP;
    }

    public int getCLEAN_TENDENCY() {
        return CLEAN_TENDENCY;
    }

    public void setCLEAN_TENDENCY(int CLEAN_TENDENCY) {
        this.CLEAN_TENDENCY = CLEAN_TENDENCY;
    }

    public String getCLEAN_DESC() {
        return CLEAN_DESC;
    }

    public void setCLEAN_DESC(String CLEAN_DESC) {
        this.CLEAN_DESC = CLEAN_DESC;
    }

    public String getCLEAN_SPEEDUP() {
        return CLEAN_SPEEDUP;
    }

    public void setCLEAN_SPEEDUP(String CLEAN_SPEEDUP) {
        this.CLEAN_SPEEDUP = CLEAN_SPEEDUP;
    }

    public int getMOOD_VALUE() {
        return MOOD_VALUE;
    }

    public void setMOOD_VALUE(int MOOD_VALUE) {
        this.MOOD_VALUE = MOOD_VALUE;
    }

    public int getLIMIT_MOOD_VALUE() {
        return LIMIT_MOOD_VALUE;
    }

    public void setLIMIT_MOOD_VALUE(int LIMIT_MOOD_VALUE) {
        this.LIMIT_MOOD_VALUE = LIMIT_MOOD_VALUE;
    }

    public int getMOOD_TENDENCY() {
        return MOOD_TENDENCY;
    }

    public void setMOOD_TENDENCY(int MOOD_TENDENCY) {
        this.MOOD_TENDENCY = MOOD_TENDENCY;
    }

    public String getMOOD_DESC() {
        return MOOD_DESC;
    }

    public void setMOOD_DESC(String MOOD_DESC) {
        this.MOOD_DESC = MOOD_DESC;
    }

    public String getMOOD_SPEEDUP() {
        return MOOD_SPEEDUP;
    }

    public void setMOOD_SPEEDUP(String MOOD_SPEEDUP) {
        this.MOOD_SPEEDUP = MOOD_SPEEDUP;
    }

    public CatReplenishmentModel getREPLENISHMENT_DATA() {
        return REPLENISHMENT_DATA;
    }

    /**
     * Setters store the given reference as is, so a caller keeping that object shares it with this
     * model.
     */
    public void setREPLENISHMENT_DATA(CatReplenishmentModel REPLENISHMENT_DATA) {
        this.REPLENISHMENT_DATA = REPLENISHMENT_DATA;
    }

    public List<CatFriendInfoModel> getFRIEND_DATA() {
        return FRIEND_DATA;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through getFRIEND_DATA.
     */
    public void setFRIEND_DATA(List<CatFriendInfoModel> FRIEND_DATA) {
        this.FRIEND_DATA = FRIEND_DATA;
    }

    public CubCatInfoModel getCUBCAT_INFO() {
        return CUBCAT_INFO;
    }

    public void setCUBCAT_INFO(CubCatInfoModel CUBCAT_INFO) {
        this.CUBCAT_INFO = CUBCAT_INFO;
    }

    public ExproleInfoEntity getEXPROLE_INFO() {
        return EXPROLE_INFO;
    }

    /**
     * Setting EXPROLE_INFO to null removes the exploring state entirely rather than setting it to
     * 0.
     */
    public void setEXPROLE_INFO(ExproleInfoEntity EXPROLE_INFO) {
        this.EXPROLE_INFO = EXPROLE_INFO;
    }

    public StudyInfoEntity getSTUDY_INFO() {
        return STUDY_INFO;
    }

    public void setSTUDY_INFO(StudyInfoEntity STUDY_INFO) {
        this.STUDY_INFO = STUDY_INFO;
    }

    public WorkInfoEntity getWORK_INFO() {
        return WORK_INFO;
    }

    public void setWORK_INFO(WorkInfoEntity WORK_INFO) {
        this.WORK_INFO = WORK_INFO;
    }

    /**
     * Whether the cat is out exploring; EXPROLE_STATE 1 means it is.
     */
    public static class ExproleInfoEntity {
        /**
         * An int, so an absent state reads 0, which is not 1.
         */
        private int EXPROLE_STATE;

        public int getEXPROLE_STATE() {
            return EXPROLE_STATE;
        }

        public void setEXPROLE_STATE(int EXPROLE_STATE) {
            this.EXPROLE_STATE = EXPROLE_STATE;
        }
    }

    /**
     * Whether the cat is studying; STUDY_STATE 1 means it is.
     */
    public static class StudyInfoEntity {
        /**
         * Same int rule: an unset state reads 0.
         */
        private int STUDY_STATE;

        public int getSTUDY_STATE() {
            return STUDY_STATE;
        }

        public void setSTUDY_STATE(int STUDY_STATE) {
            this.STUDY_STATE = STUDY_STATE;
        }
    }

    /**
     * Whether the cat is working; WORK_STATE 1 means it is.
     */
    public static class WorkInfoEntity {
        /**
         * Same int rule: an unset state reads 0.
         */
        private int WORK_STATE;

        public int getWORK_STATE() {
            return WORK_STATE;
        }

        public void setWORK_STATE(int WORK_STATE) {
            this.WORK_STATE = WORK_STATE;
        }
    }
}
