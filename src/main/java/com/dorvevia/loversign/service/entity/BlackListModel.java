/*
 * Holds one page of blocked users as a list of plain rows, each with id, nickname, avatar path and
 * block time kept as strings. The outer model only wraps DATAS, and every value is put in through
 * setters or a mapper and read back unchanged, with no parsing or checks.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of the users the user blocked, from /config/getShieldUserIdByPage, newest first.
 */
public class BlackListModel {
    /**
     * Stays null until set, so callers must treat a missing list apart from an empty page.
     */
    private List<BlackListEntity> DATAS;

    public List<BlackListEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<BlackListEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One blocked user.
     */
    public static class BlackListEntity {
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;
        private String CREATETIME;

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

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }
    }
}
