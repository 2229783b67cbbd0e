/*
 * Binds each past question record to one row showing its state, question number and question text,
 * and opens LoverQAInfoActivity with the record's ID when the row is tapped.
 */
package com.dorvevia.loversign.controller.loverqa.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverqa.LoverQAInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.LoverQAModel;

public class LoverQARecordAdapter  extends XSingleAdapter<LoverQAModel.QaInfoEntity>{

    public LoverQARecordAdapter(){
        super(R.layout.lover_qa_record_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LoverQAModel.QaInfoEntity item) {
        TextView stateTextView = helper.getView(R.id.stateTextView);
        TextView descTextView = helper.getView(R.id.descTextView);
        TextView contentTextView = helper.getView(R.id.contentTextView);

        // All three states print the same "question N" line in the same grey; they differ only in
        // the status text and its colour. An END_STATE outside 0 to 2 leaves all three views as a
        // recycled row last showed them.
        if (item.getEND_STATE() == 0) {
            stateTextView.setText("* 进行中");
            stateTextView.setTextColor(Color.parseColor("#576B95"));
            descTextView.setTextColor(Color.parseColor("#878787"));
            descTextView.setText("第 " + item.getQA_INDEX() + " 个问题");
            contentTextView.setText(item.getQUESTION());
        }else if (item.getEND_STATE() == 1) {
            stateTextView.setText("* 已完成");
            stateTextView.setTextColor(Color.parseColor("#878787"));
            descTextView.setTextColor(Color.parseColor("#878787"));
            descTextView.setText("第 " + item.getQA_INDEX() + " 个问题");
            contentTextView.setText(item.getQUESTION());
        }else if (item.getEND_STATE() == 2) {
            stateTextView.setText("* 已废弃");
            stateTextView.setTextColor(Color.parseColor("#878787"));
            descTextView.setTextColor(Color.parseColor("#878787"));
            descTextView.setText("第 " + item.getQA_INDEX() + " 个问题");
            contentTextView.setText(item.getQUESTION());
        }

        // The listener is set on every bind, so a recycled row opens the record it is currently
        // bound to rather than an earlier one.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoverQAInfoActivity.launch(mContext, item.getID());
            }
        });

    }
}
