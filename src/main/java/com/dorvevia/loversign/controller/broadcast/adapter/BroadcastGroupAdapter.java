/*
 * Shows danmaku records grouped by day: each Group carries a date and its records, and each group
 * becomes one row whose container gets a freshly inflated sub-row per record. Callers build each
 * Group and add its records through the list getItems returns.
 */
package com.dorvevia.loversign.controller.broadcast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.BroadcastRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The danmaku history, one row a day: the date, then each danmaku with its sender and time.
 */
public class BroadcastGroupAdapter extends XSingleAdapter<BroadcastGroupAdapter.Group> {

    /** The danmaku of one day ("yyyy-MM-dd"). */
    public static class Group {
        private final String date;
        private final List<BroadcastRecordEntity.BroadcastEntity> items = new ArrayList<>();

        public Group(String aDate) {
            date = aDate;
        }

        public String getDate() {
            return date;
        }

        /**
         * Returns the live list rather than a copy, which is how records are added to a group.
         */
        public List<BroadcastRecordEntity.BroadcastEntity> getItems() {
            return items;
        }
    }

    public BroadcastGroupAdapter() {
        super(R.layout.core_item_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        helper.setText(R.id.dateTextView, item.getDate());
        LinearLayout container = helper.getView(R.id.container);
        // Holders are recycled, so the sub-rows of the group last bound here must go first;
        // without this a reused row would show another day's danmaku too.
        container.removeAllViews();
        for (BroadcastRecordEntity.BroadcastEntity entity : item.getItems()) {
            View row = LayoutInflater.from(mContext).inflate(R.layout.broadcast_item_layout, container, false);
            // Each sub-row shows avatar, nickname, message and only the hour and minute of its
            // time, e.g. a creation time ending in 20:15:08 shows as 20:15.
            ImageLoad.loadUserRoundImage(mContext, entity.getIMAGEPATH(), (ImageView) row.findViewById(R.id.userImageView));
            ((TextView) row.findViewById(R.id.nickname)).setText(entity.getNICKNAME());
            ((TextView) row.findViewById(R.id.message)).setText(entity.getMESSAGE());
            ((TextView) row.findViewById(R.id.time)).setText(Utils.timeToTime(entity.getCREATETIME(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            container.addView(row);
        }
    }
}
