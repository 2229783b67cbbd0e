/*
 * Bundles one payload as plain mutable data: a header entity, a member list, a separate single
 * member record and a skin resource list. CatVCHomeEntity carries group-level counters, limits and
 * display strings. CatVCMemberEntity carries per-member identifiers and contribution figures. The
 * outer model only stores references and neither fetches nor links these parts, so MINE_INFO is
 * not checked against MEMBER_LIST and the header counts are not checked against the list. Each
 * setter keeps the passed reference without copying, and every field holds Java's default until
 * set.
 */
package com.dorvevia.loversign.service.entity;

import java.util.ArrayList;
import java.util.List;

public class CatVCHomeModel {

    /**
     * Null until set. Its size is not tied to MEMBER_COUNT or LIMIT_MEMBER_COUNT in the header,
     * which are separate ints filled independently.
     */
    private List<CatVCMemberEntity> MEMBER_LIST;

    /**
     * A single header object. getVC_DATA returns it by reference, so edits made through the
     * returned object change this model.
     */
    private CatVCHomeEntity VC_DATA;

    /**
     * Typed as ArrayList, unlike the List used for members, so setSKIN_RES only accepts an
     * ArrayList or a subclass.
     */
    private ArrayList<SkinResModel> SKIN_RES;

    public CatVCHomeEntity getVC_DATA() {
        return VC_DATA;
    }

    public void setVC_DATA(CatVCHomeEntity VC_DATA) {
        this.VC_DATA = VC_DATA;
    }

    public ArrayList<SkinResModel> getSKIN_RES() {
        return SKIN_RES;
    }

    public void setSKIN_RES(ArrayList<SkinResModel> SKIN_RES) {
        this.SKIN_RES = SKIN_RES;
    }

    public List< CatVCMemberEntity> getMEMBER_LIST() {
        return MEMBER_LIST;
    }

    public void setMEMBER_LIST(List< CatVCMemberEntity> MEMBER_LIST) {
        this.MEMBER_LIST = MEMBER_LIST;
    }

    /**
     * An ordinary instance field even though it is declared after the accessors. It uses the
     * member type but is stored apart from MEMBER_LIST. The same member may therefore appear in
     * both places, as a separate or a shared object depending on how the caller filled them.
     */
    private CatVCMemberEntity MINE_INFO;

    public CatVCMemberEntity getMINE_INFO() {
        return MINE_INFO;
    }

    public void setMINE_INFO(CatVCMemberEntity MINE_INFO) {
        this.MINE_INFO = MINE_INFO;
    }

    /**
     * Group-level data, declared static nested so instances exist independently of CatVCHomeModel.
     * No method derives one field from another; every value is exactly what its setter received.
     */
    public static class CatVCHomeEntity {

        /**
         * The ID is numeric, while the creator and president loverids are Strings. Both kinds are
         * stored as given, with no lookup or format check.
         */
        private int ID;
        /**
         * Timestamps are held as text and never parsed here, so their format is whatever the
         * producer supplied.
         */
        private String CREATETIME;
        private String UPDATETIME;
        private String VC_NAME;
        private String VC_ICON;
        private int VC_STATE;
        private int VC_OPEN_STATE;
        private String VC_PRESIDENT_LOVERID;
        private int VC_PRESIDENT_CATID;
        private String CREATEUSERID;
        private int CREATECATID;
        private String CREATELOVERID;
        /**
         * CURRENT_EXP and LIMIT_EXP are independent ints. Nothing keeps CURRENT_EXP at or below
         * LIMIT_EXP or changes LEVEL_VALUE when the limit is passed. For example, storing 120 and
         * 100 keeps both values, and the level stays unchanged.
         */
        private int CURRENT_EXP;
        private int LIMIT_EXP;
        private int LEVEL_VALUE;
        /**
         * A stored limit only: setMEMBER_COUNT can record a count above it without any error.
         */
        private int LIMIT_MEMBER_COUNT;
        private String VC_LV_IMAGEURL;
        private String ANNOUNCEMENT;
        private int GOLD_SUM;
        private String MEDAL_IMAGEURL;
        /**
         * Daily and total contribution are separate fields, and the total is not recomputed from
         * the daily value. Setting the daily value to 5 leaves the total as it was.
         */
        private int CUTTENT_DAY_CONTRIBUTION_VALUE;
        private int SUM_CONTRIBUTION_VALUE;
        /**
         * The three tip strings are display text passed through unchanged. They may be null when
         * not supplied.
         */
        private String CURRENT_EXP_QUESTION_TIP;
        private String SUM_EXP_QUESTION_TIP;
        private String GOLD_SUM_TIP;
        private int MEMBER_COUNT;


        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getUPDATETIME() {
            return UPDATETIME;
        }

        public void setUPDATETIME(String UPDATETIME) {
            this.UPDATETIME = UPDATETIME;
        }

        public String getVC_NAME() {
            return VC_NAME;
        }

        public void setVC_NAME(String VC_NAME) {
            this.VC_NAME = VC_NAME;
        }

        public String getVC_ICON() {
            return VC_ICON;
        }

        public void setVC_ICON(String VC_ICON) {
            this.VC_ICON = VC_ICON;
        }

        public int getVC_STATE() {
            return VC_STATE;
        }

        public void setVC_STATE(int VC_STATE) {
            this.VC_STATE = VC_STATE;
        }

        public int getVC_OPEN_STATE() {
            return VC_OPEN_STATE;
        }

        public void setVC_OPEN_STATE(int VC_OPEN_STATE) {
            this.VC_OPEN_STATE = VC_OPEN_STATE;
        }

        public String getVC_PRESIDENT_LOVERID() {
            return VC_PRESIDENT_LOVERID;
        }

        public void setVC_PRESIDENT_LOVERID(String VC_PRESIDENT_LOVERID) {
            this.VC_PRESIDENT_LOVERID = VC_PRESIDENT_LOVERID;
        }

        public int getVC_PRESIDENT_CATID() {
            return VC_PRESIDENT_CATID;
        }

        public void setVC_PRESIDENT_CATID(int VC_PRESIDENT_CATID) {
            this.VC_PRESIDENT_CATID = VC_PRESIDENT_CATID;
        }

        public String getCREATEUSERID() {
            return CREATEUSERID;
        }

        public void setCREATEUSERID(String CREATEUSERID) {
            this.CREATEUSERID = CREATEUSERID;
        }

        public int getCREATECATID() {
            return CREATECATID;
        }

        public void setCREATECATID(int CREATECATID) {
            this.CREATECATID = CREATECATID;
        }

        public String getCREATELOVERID() {
            return CREATELOVERID;
        }

        public void setCREATELOVERID(String CREATELOVERID) {
            this.CREATELOVERID = CREATELOVERID;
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

        public int getLEVEL_VALUE() {
            return LEVEL_VALUE;
        }

        public void setLEVEL_VALUE(int LEVEL_VALUE) {
            this.LEVEL_VALUE = LEVEL_VALUE;
        }

        public int getLIMIT_MEMBER_COUNT() {
            return LIMIT_MEMBER_COUNT;
        }

        public void setLIMIT_MEMBER_COUNT(int LIMIT_MEMBER_COUNT) {
            this.LIMIT_MEMBER_COUNT = LIMIT_MEMBER_COUNT;
        }

        public String getVC_LV_IMAGEURL() {
            return VC_LV_IMAGEURL;
        }

        public void setVC_LV_IMAGEURL(String VC_LV_IMAGEURL) {
            this.VC_LV_IMAGEURL = VC_LV_IMAGEURL;
        }

        public String getANNOUNCEMENT() {
            return ANNOUNCEMENT;
        }

        public void setANNOUNCEMENT(String ANNOUNCEMENT) {
            this.ANNOUNCEMENT = ANNOUNCEMENT;
        }

        public int getGOLD_SUM() {
            return GOLD_SUM;
        }

        public void setGOLD_SUM(int GOLD_SUM) {
            this.GOLD_SUM = GOLD_SUM;
        }

        public String getMEDAL_IMAGEURL() {
            return MEDAL_IMAGEURL;
        }

        public void setMEDAL_IMAGEURL(String MEDAL_IMAGEURL) {
            this.MEDAL_IMAGEURL = MEDAL_IMAGEURL;
        }

        public int getCUTTENT_DAY_CONTRIBUTION_VALUE() {
            return CUTTENT_DAY_CONTRIBUTION_VALUE;
        }

        public void setCUTTENT_DAY_CONTRIBUTION_VALUE(int CUTTENT_DAY_CONTRIBUTION_VALUE) {
            this.CUTTENT_DAY_CONTRIBUTION_VALUE = CUTTENT_DAY_CONTRIBUTION_VALUE;
        }

        public int getSUM_CONTRIBUTION_VALUE() {
            return SUM_CONTRIBUTION_VALUE;
        }

        public void setSUM_CONTRIBUTION_VALUE(int SUM_CONTRIBUTION_VALUE) {
            this.SUM_CONTRIBUTION_VALUE = SUM_CONTRIBUTION_VALUE;
        }

        public String getCURRENT_EXP_QUESTION_TIP() {
            return CURRENT_EXP_QUESTION_TIP;
        }

        public void setCURRENT_EXP_QUESTION_TIP(String CURRENT_EXP_QUESTION_TIP) {
            this.CURRENT_EXP_QUESTION_TIP = CURRENT_EXP_QUESTION_TIP;
        }

        public String getSUM_EXP_QUESTION_TIP() {
            return SUM_EXP_QUESTION_TIP;
        }

        public void setSUM_EXP_QUESTION_TIP(String SUM_EXP_QUESTION_TIP) {
            this.SUM_EXP_QUESTION_TIP = SUM_EXP_QUESTION_TIP;
        }

        public String getGOLD_SUM_TIP() {
            return GOLD_SUM_TIP;
        }

        public void setGOLD_SUM_TIP(String GOLD_SUM_TIP) {
            this.GOLD_SUM_TIP = GOLD_SUM_TIP;
        }

        public int getMEMBER_COUNT() {
            return MEMBER_COUNT;
        }

        public void setMEMBER_COUNT(int MEMBER_COUNT) {
            this.MEMBER_COUNT = MEMBER_COUNT;
        }
    }

    /**
     * One membership record that refers to a group by VC_ID and to a member by LOVERID and CATID.
     * Field values default to 0 or null until set.
     */
    public static class CatVCMemberEntity {

        private int ID;
        private int VC_ID;
        private String LOVERID;
        /**
         * IDENTITY, CAT_STATE and USE_STATE are raw ints whose codes are not interpreted anywhere
         * in this class.
         */
        private int IDENTITY;
        private String CREATETIME;
        private String UPDATETIME;
        private int CATID;
        private int CAT_STATE;
        private int LEVEL_VALUE;
        private int USE_STATE;
        private String CAT_NAME;
        private String OUTFIT_IMAGE;
        private int SKIN_TYPE;
        /**
         * These medal, name, outfit and skin fields match ones in
         * CatRankingModel.CatRankingEntity. The two classes share no base type, so values must be
         * copied field by field to move between them.
         */
        private String BEST_HISTORY_MEDAL_IMAGEURL;
        private String LAST_WEEK_MEDAL_IMAGEURL;
        /**
         * The day, week and total contribution counters are stored independently, and none is
         * summed from another here. A caller that updates one must set the others itself if they
         * should agree.
         */
        private int CUTTENT_DAY_CONTRIBUTION_VALUE;
        private int SUM_CONTRIBUTION_VALUE;
        private int WEEK_DAY_CONTRIBUTION_VALUE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getVC_ID() {
            return VC_ID;
        }

        public void setVC_ID(int VC_ID) {
            this.VC_ID = VC_ID;
        }

        public String getLOVERID() {
            return LOVERID;
        }

        public void setLOVERID(String LOVERID) {
            this.LOVERID = LOVERID;
        }

        public int getCATID() {
            return CATID;
        }

        public void setCATID(int CATID) {
            this.CATID = CATID;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getUPDATETIME() {
            return UPDATETIME;
        }

        public void setUPDATETIME(String UPDATETIME) {
            this.UPDATETIME = UPDATETIME;
        }

        public int getIDENTITY() {
            return IDENTITY;
        }

        public void setIDENTITY(int IDENTITY) {
            this.IDENTITY = IDENTITY;
        }

        public int getLEVEL_VALUE() {
            return LEVEL_VALUE;
        }

        public void setLEVEL_VALUE(int LEVEL_VALUE) {
            this.LEVEL_VALUE = LEVEL_VALUE;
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

        public String getOUTFIT_IMAGE() {
            return OUTFIT_IMAGE;
        }

        public void setOUTFIT_IMAGE(String OUTFIT_IMAGE) {
            this.OUTFIT_IMAGE = OUTFIT_IMAGE;
        }

        public int getSKIN_TYPE() {
            return SKIN_TYPE;
        }

        public void setSKIN_TYPE(int SKIN_TYPE) {
            this.SKIN_TYPE = SKIN_TYPE;
        }

        public int getCUTTENT_DAY_CONTRIBUTION_VALUE() {
            return CUTTENT_DAY_CONTRIBUTION_VALUE;
        }

        public void setCUTTENT_DAY_CONTRIBUTION_VALUE(int CUTTENT_DAY_CONTRIBUTION_VALUE) {
            this.CUTTENT_DAY_CONTRIBUTION_VALUE = CUTTENT_DAY_CONTRIBUTION_VALUE;
        }

        public int getSUM_CONTRIBUTION_VALUE() {
            return SUM_CONTRIBUTION_VALUE;
        }

        public void setSUM_CONTRIBUTION_VALUE(int SUM_CONTRIBUTION_VALUE) {
            this.SUM_CONTRIBUTION_VALUE = SUM_CONTRIBUTION_VALUE;
        }

        public int getWEEK_DAY_CONTRIBUTION_VALUE() {
            return WEEK_DAY_CONTRIBUTION_VALUE;
        }

        public void setWEEK_DAY_CONTRIBUTION_VALUE(int WEEK_DAY_CONTRIBUTION_VALUE) {
            this.WEEK_DAY_CONTRIBUTION_VALUE = WEEK_DAY_CONTRIBUTION_VALUE;
        }

        public  int getUSE_STATE() {
            return USE_STATE;
        }

        public void setUSE_STATE(int USE_STATE) {
            this.USE_STATE = USE_STATE;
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
    }
}
