/*
 * Each item is one day's list of check-in records, already grouped. The row's date comes from the
 * first record's CREATETIME, and the whole list is handed to a fresh PunchCardRecordNewAdapter
 * inside a vertical inner list.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.PunchCardRecordEntity;

import java.util.List;

/**
 * Check-ins by day: each row is a day's date and its check-ins as a timeline
 * (PunchCardRecordNewAdapter).
 */
public class PunchCardRecordGroupAdapter extends XSingleAdapter<List<PunchCardRecordEntity>> {

    public PunchCardRecordGroupAdapter() {
        super(R.layout.punch_card_record_group_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<PunchCardRecordEntity> item) {
        TextView date = helper.getView(R.id.time);
        // Each group must hold at least one record, since the heading is taken from the first.
        date.setText(Utils.switchYearAndMonthAndDay(item.get(0).getCREATETIME()));
        RecyclerView records = helper.getView(R.id.recyclerView);
        records.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter and layout manager are made on every bind, so a recycled row never
        // keeps another day's records.
        PunchCardRecordNewAdapter adapter = new PunchCardRecordNewAdapter();
        adapter.setNewData(item);
        records.setAdapter(adapter);
    }
}
