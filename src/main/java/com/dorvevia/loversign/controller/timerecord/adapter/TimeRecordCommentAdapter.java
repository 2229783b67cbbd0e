/*
 * Binds each comment's avatar, nickname, text and formatted time to a row. A red dot is shown when
 * dateNew is set and Utils.dateDiff between it and the comment's creation time is above 0. dateNew
 * is read while binding, so it must be set before the data, or be followed by a refresh.
 */
package com.dorvevia.loversign.controller.timerecord.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.ReadTimeCommentData;

/**
 * A time record's comments; those written since the last visit (dateNew) carry a dot.
 */
public class TimeRecordCommentAdapter extends XSingleAdapter<ReadTimeCommentData.Comment> {
    private String dateNew;

    public TimeRecordCommentAdapter() {
        super(R.layout.time_record_comment_item_layout);
    }

    public void setDateNew(String aDateNew) {
        dateNew = aDateNew;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadTimeCommentData.Comment item) {
        ImageLoad.loadUserRoundImage(helper.itemView.getContext(), item.getIMAGEPATH(), (ImageView) helper.getView(R.id.imageView));
        helper.setText(R.id.nicknameTextView, item.getNICKNAME());
        helper.setText(R.id.contentTextView, item.getCONTENT());
        helper.setText(R.id.timeTextView, Utils.formatTime(item.getCREATETIME()));
        // With no dateNew, no comment is marked. Only a result above 0 marks a comment, so a
        // result of 0 leaves it unmarked.
        boolean isNew = !TextUtils.isEmpty(dateNew) && Utils.dateDiff(dateNew, item.getCREATETIME()) > 0;
        // GONE is set explicitly because rows are reused and may still show a dot from an earlier
        // comment.
        helper.getView(R.id.redDotView).setVisibility(isNew ? View.VISIBLE : View.GONE);
    }
}
