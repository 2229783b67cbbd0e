/*
 * Pairs the couple's sleep states with each side's newest sleep record, reusing the entity types
 * of AppInfoEntity and WakeUpRecordNewData. The fields come in MINE_ and TA_ pairs, and all are
 * read-only through getters.
 */
package com.dorvevia.loversign.service.entity;

/**
 * /sign/obtainLoverSleepInfo: the couple's sleep states and each one's newest sleep record.
 */
public class WakeUpData {
    private AppInfoEntity.SleepInfoEntity MINE_SLEEP_INFO;
    private AppInfoEntity.SleepInfoEntity TA_SLEEP_INFO;
    private WakeUpRecordNewData.WakeUpRecordNewEntity MINE_NEW_SLEEP_RECORD;
    private WakeUpRecordNewData.WakeUpRecordNewEntity TA_NEW_SLEEP_RECORD;

    public AppInfoEntity.SleepInfoEntity getMINE_SLEEP_INFO() {
        return MINE_SLEEP_INFO;
    }

    public AppInfoEntity.SleepInfoEntity getTA_SLEEP_INFO() {
        return TA_SLEEP_INFO;
    }

    /**
     * Either record stays null when never set, so check the result before reading from it.
     */
    public WakeUpRecordNewData.WakeUpRecordNewEntity getMINE_NEW_SLEEP_RECORD() {
        return MINE_NEW_SLEEP_RECORD;
    }

    public WakeUpRecordNewData.WakeUpRecordNewEntity getTA_NEW_SLEEP_RECORD() {
        return TA_NEW_SLEEP_RECORD;
    }
}
