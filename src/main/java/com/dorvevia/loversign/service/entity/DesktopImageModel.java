package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of the desktop images the couple sent each other, from /notice/getDesktopImageList.
 */
public class DesktopImageModel {
    private List<DesktopImageEntity> DATAS;

    public List<DesktopImageEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<DesktopImageEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One desktop image sent: who sent it and when.
     */
    public static class DesktopImageEntity {
        private String USERID;
        private String NICKNAME;
        private String CREATETIME;

        public String getUSERID() {
            return USERID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
