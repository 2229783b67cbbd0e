package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The pats between the user and the partner, newest first (/flat/getFlatTaList); its first page is
 * cached per partner by AppSetting.saveFlatTaData.
 */
public class FlatTaEntity {
    private List<FlatEntity> DATAS;

    public List<FlatEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<FlatEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One pat: who patted, and when.
     */
    public static class FlatEntity {
        private String USERID;
        private String NICKNAME;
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

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }
    }
}
