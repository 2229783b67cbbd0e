package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The official third-party accounts listed by /config/getThirdParty.
 */
public class ThirdPartyModel {
    private List<ThirdPartyEntity> DATAS;

    public List<ThirdPartyEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<ThirdPartyEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One official account entry: where (TITLE) and its name there (ACCOUNT).
     */
    public static class ThirdPartyEntity {
        private String TITLE;
        private String ACCOUNT;

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }
    }
}
