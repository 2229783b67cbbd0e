/*
 * Fills a paged tab with the past relationship's message-board entries, fetched from
 * /breakup/getBreakupLeaveMessage and drawn by BrokenLeaveMessageAdapter.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenLeaveMessageAdapter;
import com.dorvevia.loversign.service.entity.LeaveMessageData;

import java.util.List;

/**
 * The past relationship's message board, newest first.
 */
public class BrokenLeaveMessageFragment extends BrokenPageFragment<LeaveMessageData, LeaveMessageData.LeaveMessageEntity> {
    public BrokenLeaveMessageFragment() {
        super("/breakup/getBreakupLeaveMessage", LeaveMessageData.class);
    }

    @Override
    protected BaseQuickAdapter<LeaveMessageData.LeaveMessageEntity, ?> createAdapter() {
        return new BrokenLeaveMessageAdapter();
    }

    @Override
    protected List<LeaveMessageData.LeaveMessageEntity> datas(LeaveMessageData data) {
        // Each response's list is handed to the base class as one page; null or empty ends loading
        // more there.
        return data.getDATAS();
    }
}
