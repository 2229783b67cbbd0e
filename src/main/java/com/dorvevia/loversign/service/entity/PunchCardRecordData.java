package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of the couple's check-ins, newest first.
 */
public class PunchCardRecordData {
    private List<PunchCardRecordEntity> DATAS;

    public List<PunchCardRecordEntity> getDATAS() {
        return DATAS;
    }
}
