/*
 * Shows the past relationship's time records from /breakup/getBreakupTimeRecord as cards built by
 * an inline adapter, paged by the base class.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.TimeRecordData;
import com.dorvevia.loversign.service.entity.TimeRecordEntity;

import java.util.List;

/**
 * The past relationship's time records, newest first: each one's title, its author and its day.
 */
public class BrokenTimeRecordFragment extends BrokenPageFragment<TimeRecordData, TimeRecordEntity> {
    public BrokenTimeRecordFragment() {
        super("/breakup/getBreakupTimeRecord", TimeRecordData.class);
    }

    @Override
    protected BaseQuickAdapter<TimeRecordEntity, ?> createAdapter() {
        // Reuses the inventory card layout: the title goes on top, and the nickname line also
        // carries the record's date after a space, with the author's round avatar beside it.
        return new XSingleAdapter<TimeRecordEntity>(R.layout.core_item_inventory_card) {
            @Override
            protected void convert(BaseViewHolder helper, TimeRecordEntity item) {
                helper.setText(R.id.title, item.getTITLE());
                helper.setText(R.id.nickname, item.getNICKNAME() + " " + item.getTIME_RECORD_DATE());
                ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.userImageView));
            }
        };
    }

    @Override
    protected List<TimeRecordEntity> datas(TimeRecordData data) {
        // The response's list becomes one page; null or empty ends load-more.
        return data.getDATAS();
    }
}
