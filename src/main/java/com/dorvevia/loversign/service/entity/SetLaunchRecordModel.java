/*
 * One page of launch-image changes, each a nested record with a getter and setter for all five
 * fields. The page only wraps the list, and setDATAS swaps in a whole new list reference.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of launch-image changes from /config/getLaunchImageRecord.
 */
public class SetLaunchRecordModel {
    private List<SetLaunchRecordEntity> DATAS;

    public List<SetLaunchRecordEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<SetLaunchRecordEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One change: who set it (USERID), for whom (BE_ALERT_USERID), the image and when.
     */
    public static class SetLaunchRecordEntity {
        private String ID;
        /**
         * Compare USERID and BE_ALERT_USERID with the viewer's id to tell whether the viewer set
         * this image or had it set for them.
         */
        private String USERID;
        private String BE_ALERT_USERID;
        private String LAUNCH_IMAGE_URL;
        /**
         * Kept as the reply's string; nothing here parses it.
         */
        private String CREATETIME;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getBE_ALERT_USERID() {
            return BE_ALERT_USERID;
        }

        public void setBE_ALERT_USERID(String BE_ALERT_USERID) {
            this.BE_ALERT_USERID = BE_ALERT_USERID;
        }

        public String getLAUNCH_IMAGE_URL() {
            return LAUNCH_IMAGE_URL;
        }

        public void setLAUNCH_IMAGE_URL(String LAUNCH_IMAGE_URL) {
            this.LAUNCH_IMAGE_URL = LAUNCH_IMAGE_URL;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }
    }
}
