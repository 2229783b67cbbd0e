package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of time records.
 */
public class TimeRecordData {
    private List<TimeRecordEntity> DATAS;

    public List<TimeRecordEntity> getDATAS() {
        return DATAS;
    }
}
