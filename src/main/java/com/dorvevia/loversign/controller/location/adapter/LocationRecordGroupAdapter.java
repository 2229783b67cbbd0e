/*
 * Binds one place group per row. The group's first record supplies the address, the 新 check and
 * the tap target, and its last record supplies the start of the folded time range. The fold flag,
 * the new-since time and the listener are read at bind time, so a change shows only when rows are
 * bound again.
 */
package com.dorvevia.loversign.controller.location.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.location.interfaces.ILocationRecordClickListener;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LocationRecordEntity;

/**
 * The location history: one row a place, with the time of each upload there, or, folded, only the
 * first and last time and how many; uploads newer than the last visit are marked 新. A tap opens
 * the place's newest upload.
 */
public class LocationRecordGroupAdapter extends XSingleAdapter<LocationRecordEntity.LocationGroupEntity> {
    private boolean mFold;
    /**
     * Time string that each group's first CREATETIME is compared against; when it is empty or
     * null, no row gets the 新 mark.
     */
    private String mDateNew;
    private String mUserId;
    private ILocationRecordClickListener mListener;

    public LocationRecordGroupAdapter() {
        super(R.layout.location_record_group_item_layout);
    }

    public void setFold(boolean aFold) {
        mFold = aFold;
    }

    public void setDateNew(String aDateNew) {
        mDateNew = aDateNew;
    }

    public void setUserId(String aUserId) {
        mUserId = aUserId;
    }

    public void setListener(ILocationRecordClickListener aListener) {
        mListener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationRecordEntity.LocationGroupEntity item) {
        // Groups must hold at least one record; index 0 is used as the newest record and the last
        // index as the oldest.
        LocationRecordEntity.LocationEntity newest = item.getRecords().get(0);
        LocationRecordEntity.LocationEntity oldest = item.getRecords().get(item.getRecords().size() - 1);
        helper.setText(R.id.addressTextView, newest.getADDRESS());
        StringBuilder times = new StringBuilder();
        if (mFold) {
            times.append(Utils.formatTime(oldest.getCREATETIME()));
            // Folded, a single record shows one time, while three records show the oldest time, "
            // ~ ", the newest time and "(3次)".
            if (item.getRecords().size() > 1) {
                times.append(" ~ ").append(Utils.formatTime(newest.getCREATETIME())).append(" (").append(item.getRecords().size()).append("次)");
            }
        } else {
            for (LocationRecordEntity.LocationEntity record : item.getRecords()) {
                // Unfolded, every record's time goes on its own line, in list order.
                if (times.length() > 0) times.append('\n');
                times.append(Utils.formatTime(record.getCREATETIME()));
            }
        }
        helper.setText(R.id.timeTextView, times);
        // A lexicographic string comparison: the row is marked only when the first record's
        // CREATETIME sorts strictly after mDateNew, so a time equal to it is not new.
        boolean isNew = !TextUtils.isEmpty(mDateNew) && newest.getCREATETIME() != null && newest.getCREATETIME().compareTo(mDateNew) > 0;
        helper.getView(R.id.newTextView).setVisibility(isNew ? View.VISIBLE : View.GONE);
        helper.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(newest);
        });
    }
}
