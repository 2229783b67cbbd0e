/*
 * Binds each ReportEntity's name to a text row and forwards a tap to the listener set by
 * setIReportClick; with none set, taps do nothing.
 */
package com.dorvevia.loversign.controller.imchat.jgutils.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.jgutils.entity.ReportEntity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;

/**
 * The reports to choose from; a tap hands the report to IReportClick.
 */
public class ReportFragmentAdapter extends XSingleAdapter<ReportEntity> {

    public interface IReportClick {
        void onClick(ReportEntity aReportEntity);
    }

    private IReportClick mIReportClick;

    public ReportFragmentAdapter() {
        super(R.layout.im_text_item_layout);
    }

    public void setIReportClick(IReportClick aIReportClick) {
        mIReportClick = aIReportClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportEntity item) {
        helper.setText(R.id.textView, item.getName());
        // Set on each bind, so a recycled row's click always carries the entity it now shows.
        helper.itemView.setOnClickListener(v -> {
            if (mIReportClick != null) mIReportClick.onClick(item);
        });
    }
}
