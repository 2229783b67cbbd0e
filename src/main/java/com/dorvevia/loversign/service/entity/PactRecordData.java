package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of a clause's breach records and the clause itself (/match/gainDefaultRecordList).
 */
public class PactRecordData {
    private TreatyContentEntity PACT_INFO;
    private List<PactRecordContentEntity> PACT_RECORD_DATAS;

    public TreatyContentEntity getPACT_INFO() {
        return PACT_INFO;
    }

    public List<PactRecordContentEntity> getPACT_RECORD_DATAS() {
        return PACT_RECORD_DATAS;
    }
}
