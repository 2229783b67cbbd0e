/*
 * Holds one page of system notices: a list of notices, each with a title, content and creation
 * time as plain strings. The page and each notice expose getters and setters that store and return
 * values unchanged, with no checks or conversion.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of system notices from /notice/getSystemNotifyList.
 */
public class SystemNotifyData {
    /**
     * Stays null until set, so callers check it before iterating.
     */
    private List<SystemNotifyEntity> DATAS;

    public List<SystemNotifyEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<SystemNotifyEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One system notice.
     */
    public static class SystemNotifyEntity {
        private String TITLE;
        private String CONTENT;
        private String CREATETIME;

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }
    }
}
