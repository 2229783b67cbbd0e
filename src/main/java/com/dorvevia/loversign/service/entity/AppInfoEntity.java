package com.dorvevia.loversign.service.entity;

/**
 * App-wide info for the current user from /loveruser/appInfo, cached by AppSetting.saveAppInfo.
 * ISLOVERS is "Y" when the user has a partner, IS_BIND_PHONE is "Y" when a phone number is bound.
 * MINEINFO is the user, TAINFO the partner (null without one); SIGN_COIN is a number of coins with
 * decimals; NOTIFYCOUNT is the unread notice count as a decimal string.
 */
public class AppInfoEntity {
    private String ISLOVERS;
    private String IS_BIND_PHONE;
    private UserEntity MINEINFO;
    private UserEntity TAINFO;
    private MoodEntity MINEMOOD;
    private MoodEntity TAMOOD;
    private SleepInfoEntity TA_SLEEP_INFO;
    private SleepInfoEntity MINE_SLEEP_INFO;
    private ActionViewEntity ACTION_VIEW_MINE;
    private TaskEntity TASK;
    private String NOTIFYCOUNT;
    private double SIGN_COIN;
    private String LOVER_DAY_QA_MINE_DESC;
    private String IS_PRIVATE;
    private String LAUNCH_IMAGE_URL;
    private TianDiMapLocation TALOCATION;

    public String getISLOVERS() {
        return ISLOVERS;
    }

    public void setISLOVERS(String ISLOVERS) {
        this.ISLOVERS = ISLOVERS;
    }

    public String getIS_BIND_PHONE() {
        return IS_BIND_PHONE;
    }

    public void setIS_BIND_PHONE(String IS_BIND_PHONE) {
        this.IS_BIND_PHONE = IS_BIND_PHONE;
    }

    public UserEntity getMINEINFO() {
        return MINEINFO;
    }

    public void setMINEINFO(UserEntity MINEINFO) {
        this.MINEINFO = MINEINFO;
    }

    public TianDiMapLocation getTALOCATION() {
        return TALOCATION;
    }

    public UserEntity getTAINFO() {
        return TAINFO;
    }

    public void setTAINFO(UserEntity TAINFO) {
        this.TAINFO = TAINFO;
    }

    public MoodEntity getMINEMOOD() {
        return MINEMOOD;
    }

    public void setMINEMOOD(MoodEntity MINEMOOD) {
        this.MINEMOOD = MINEMOOD;
    }

    public MoodEntity getTAMOOD() {
        return TAMOOD;
    }

    public SleepInfoEntity getTA_SLEEP_INFO() {
        return TA_SLEEP_INFO;
    }

    public SleepInfoEntity getMINE_SLEEP_INFO() {
        return MINE_SLEEP_INFO;
    }

    public void setMINE_SLEEP_INFO(SleepInfoEntity MINE_SLEEP_INFO) {
        this.MINE_SLEEP_INFO = MINE_SLEEP_INFO;
    }

    public ActionViewEntity getACTION_VIEW_MINE() {
        return ACTION_VIEW_MINE;
    }

    public void setACTION_VIEW_MINE(ActionViewEntity ACTION_VIEW_MINE) {
        this.ACTION_VIEW_MINE = ACTION_VIEW_MINE;
    }

    public TaskEntity getTASK() {
        return TASK;
    }

    public void setTASK(TaskEntity TASK) {
        this.TASK = TASK;
    }

    public String getNOTIFYCOUNT() {
        return NOTIFYCOUNT;
    }

    public void setNOTIFYCOUNT(String NOTIFYCOUNT) {
        this.NOTIFYCOUNT = NOTIFYCOUNT;
    }

    public double getSIGN_COIN() {
        return SIGN_COIN;
    }

    public void setSIGN_COIN(double SIGN_COIN) {
        this.SIGN_COIN = SIGN_COIN;
    }

    public String getLOVER_DAY_QA_MINE_DESC() {
        return LOVER_DAY_QA_MINE_DESC;
    }

    public void setLOVER_DAY_QA_MINE_DESC(String LOVER_DAY_QA_MINE_DESC) {
        this.LOVER_DAY_QA_MINE_DESC = LOVER_DAY_QA_MINE_DESC;
    }

    public String getIS_PRIVATE() {
        return IS_PRIVATE;
    }

    public void setIS_PRIVATE(String IS_PRIVATE) {
        this.IS_PRIVATE = IS_PRIVATE;
    }

    public String getLAUNCH_IMAGE_URL() {
        return LAUNCH_IMAGE_URL;
    }

    public void setLAUNCH_IMAGE_URL(String LAUNCH_IMAGE_URL) {
        this.LAUNCH_IMAGE_URL = LAUNCH_IMAGE_URL;
    }

    /**
     * The user's sleep state; UPDATETIME is when it last changed.
     */
    public static class SleepInfoEntity {
        private String IS_SLEEP;
        private String UPDATETIME;

        public String getIS_SLEEP() {
            return IS_SLEEP;
        }

        public String getUPDATETIME() {
            return UPDATETIME;
        }

        public void setUPDATETIME(String UPDATETIME) {
            this.UPDATETIME = UPDATETIME;
        }
    }

    /**
     * A server-driven promotion on the 'Me' tab: Lottie animation, title and the page it opens.
     */
    public static class ActionViewEntity {
        private String ID;
        private String TITLE;
        private String LOTTIE_URL;
        private String WEB_URL;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getLOTTIE_URL() {
            return LOTTIE_URL;
        }

        public void setLOTTIE_URL(String LOTTIE_URL) {
            this.LOTTIE_URL = LOTTIE_URL;
        }

        public String getWEB_URL() {
            return WEB_URL;
        }

        public void setWEB_URL(String WEB_URL) {
            this.WEB_URL = WEB_URL;
        }
    }

    /**
     * Today's task counters, as decimal strings.
     */
    public static class TaskEntity {
        private String WRITE_DIARY_COUNT;
        private String TREE_WATERING_COUNT;

        public String getWRITE_DIARY_COUNT() {
            return WRITE_DIARY_COUNT;
        }

        public void setWRITE_DIARY_COUNT(String WRITE_DIARY_COUNT) {
            this.WRITE_DIARY_COUNT = WRITE_DIARY_COUNT;
        }

        public String getTREE_WATERING_COUNT() {
            return TREE_WATERING_COUNT;
        }

        public void setTREE_WATERING_COUNT(String TREE_WATERING_COUNT) {
            this.TREE_WATERING_COUNT = TREE_WATERING_COUNT;
        }
    }
}
