/*
 * The popup supplies the month's pages, the open entry and a listener. convert puts a dot before
 * the day of the entry whose ID matches mCurrent and cuts each content preview to 12 characters. A
 * tap passes the row's entry to the listener.
 */
package com.dorvevia.loversign.controller.creatediary.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.DiaryEntity;

/**
 * The diary pages of a month to jump to: each page's day and first words; the open page is marked.
 */
public class DiaryPageSelectAdapter extends XSingleAdapter<DiaryEntity> {
    /**
     * Compared by ID, so a replaced copy of the open entry is still marked.
     */
    private DiaryEntity mCurrent;
    private IPageListener iPageListener;

    public interface IPageListener {
        void onClick(DiaryEntity aEntity);
    }

    public DiaryPageSelectAdapter() {
        super(R.layout.diary_page_select_item_layout);
    }

    public void setCurrenEntity(DiaryEntity aCurrent) {
        mCurrent = aCurrent;
    }

    public void setiPageListener(IPageListener aListener) {
        iPageListener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryEntity item) {
        // With no current entry, no row is marked.
        boolean current = mCurrent != null && item.getID().equals(mCurrent.getID());
        helper.setText(R.id.dayTextView, (current ? "● " : "") + Utils.switchMonthAndDayByChinese(item.getCREATETIME()));
        String content = item.getCONTENT();
        // Content longer than 12 characters keeps its first 12 plus an ellipsis, so 15 characters
        // show as 12 and "…"; 12 or fewer show whole.
        helper.setText(R.id.contentTextView, content.length() > 12 ? content.substring(0, 12) + "…" : content);
        // The listener must be set before any tap, because there is no null check.
        helper.itemView.setOnClickListener(v -> iPageListener.onClick(item));
    }
}
