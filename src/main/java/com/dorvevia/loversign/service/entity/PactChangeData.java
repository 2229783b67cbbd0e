package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A list of treaty changes (/match/getTreatyChangeList, getHistoryTreatyChangeList).
 */
public class PactChangeData {
    private List<TreatyUpdateEntity> DATAS;

    public List<TreatyUpdateEntity> getDATAS() {
        return DATAS;
    }
}
