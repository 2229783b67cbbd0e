package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The user's notices from /posts/getNotifyMessage (CONTENT, IS_READ, CREATETIME, newest first; the
 * call marks them read), and whether the couple map shows a full-screen ad (IS_LOCATION_SHOW_AD "Y").
 */
public class MessageNotifyEntity {
    private String IS_LOCATION_SHOW_AD;
    private List<NotifyEntity> DATAS;

    public String getIS_LOCATION_SHOW_AD() {
        return IS_LOCATION_SHOW_AD;
    }

    public List<NotifyEntity> getDATAS() {
        return DATAS;
    }

    /**
     * One notice.
     */
    public static class NotifyEntity {
        private String CONTENT;
        private String IS_READ;
        private String CREATETIME;

        public String getCONTENT() {
            return CONTENT;
        }

        public String getIS_READ() {
            return IS_READ;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
