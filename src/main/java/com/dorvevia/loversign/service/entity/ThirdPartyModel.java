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
     * One official account entry.
     */
    public static class ThirdPartyEntity {
    }
}
