/*
 * Carries a page of feedback as a list in DATAS, and the setter replaces the whole page at once.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of feedback, newest first.
 */
public class FeedbackHistoryData {
    private List<FeedbackHistoryEntity> DATAS;

    public List<FeedbackHistoryEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<FeedbackHistoryEntity> DATAS) {
        this.DATAS = DATAS;
    }
}
