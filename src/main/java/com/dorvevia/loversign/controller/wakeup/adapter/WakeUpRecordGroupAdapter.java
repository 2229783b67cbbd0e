/*
 * Shows sleep records grouped by day. Each Group holds a date and that day's records. Each row
 * shows the date above a nested vertical list, which a fresh WakeUpRecordAdapter fills with that
 * group's records.
 */
package com.dorvevia.loversign.controller.wakeup.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.WakeUpRecordNewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep records, one row a day: the date, then that day's records (WakeUpRecordAdapter).
 */
public class WakeUpRecordGroupAdapter extends XSingleAdapter<WakeUpRecordGroupAdapter.Group> {

    /** The sleep records that started on one day ("yyyy-MM-dd"). */
    public static class Group {
        private final String date;
        /**
         * The field is final but the list is mutable; callers fill it through getItems, and this
         * list is the one handed to the nested adapter.
         */
        private final List<WakeUpRecordNewData.WakeUpRecordNewEntity> items = new ArrayList<>();

        public Group(String aDate) {
            date = aDate;
        }

        public String getDate() {
            return date;
        }

        public List<WakeUpRecordNewData.WakeUpRecordNewEntity> getItems() {
            return items;
        }
    }

    public WakeUpRecordGroupAdapter() {
        super(R.layout.core_item_group_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        helper.setText(R.id.dateTextView, item.getDate());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A new layout manager and adapter are made on every bind, so a recycled row never shows
        // the records of the group it held before. A group with two records gives a nested list of
        // two rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        WakeUpRecordAdapter adapter = new WakeUpRecordAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getItems());
    }
}
