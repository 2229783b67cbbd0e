/*
 * Uses one row shape for four kinds of list (follows, fans, visitors and those who praised a
 * story), so a single list view can show any of them. A page with no DATAS leaves the list null.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of users: followed users, fans, visitors or those who praised a story.
 */
public class FocusListData {
    /**
     * The setter replaces the whole page. To append a later page, a caller must merge the lists
     * itself.
     */
    private List<FocusEntity> DATAS;

    public List<FocusEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<FocusEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One user of the list.
     */
    public static class FocusEntity {
        /**
         * The row's user ID is the only field that identifies the user. The nickname, avatar path
         * and signature are for display and may repeat across users.
         */
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;
        private String SIGNATURE;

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

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public void setSIGNATURE(String SIGNATURE) {
            this.SIGNATURE = SIGNATURE;
        }
    }
}
