/*
 * Binds one feedback entry per row of the manager's list. Each row shows the question, its
 * formatted creation time, the sender's avatar and nickname, any attached images in a horizontal
 * strip, and a status label. The label depends on whether an answer exists. Tapping the avatar
 * opens the sender's profile, and tapping the row passes the entry to the optional listener. Rows
 * are recycled, so both branches of each condition set the views' visibility, and both set the
 * status text and colour, so nothing carries over from the entry bound before.
 */
package com.dorvevia.loversign.controller.manager.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.help.adapter.FeedbackShowPhotoAdapter;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.FeedbackHistoryEntity;

public class ManagerFeedbackHistoryAdapter extends XSingleAdapter<FeedbackHistoryEntity> {
    /**
     * May stay null; the row click checks for it.
     */
    private XListener<FeedbackHistoryEntity> mXListener;

    public ManagerFeedbackHistoryAdapter() {
        super(R.layout.manager_feedback_history_item_layout);
    }
    public void setXListener(XListener<FeedbackHistoryEntity> aXListener){
        mXListener = aXListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, final FeedbackHistoryEntity item) {
        final TextView textView = helper.getView(R.id.questionTextView);
        TextView timeTextView = helper.getView(R.id.timeTextView);
        TextView stateTextView = helper.getView(R.id.stateTextView);
        TextView replyTextView = helper.getView(R.id.replyTextView);

        Utils.typefaceStroke(stateTextView);
        textView.setText(item.getQUESTION_CONTENT());
        // CREATETIME is shown only after Utils.formatTime.
        timeTextView.setText(Utils.formatTime(item.getCREATETIME()));

        ImageView mineImageView = helper.getView(R.id.mineImageView);
        ImageLoad.loadUserRoundImage(mContext,item.getIMAGEPATH(),mineImageView);
        ((TextView)helper.getView(R.id.nickname)).setText(item.getNICKNAME());
        // Set again on every bind so the click uses this row's item, not the one a recycled view
        // showed before.
        mineImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext,item.getUSERID());
            }
        });

        RecyclerView recyclerView = helper.getView(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        // Every bind gives the strip a new horizontal layout manager and, when there are images, a
        // new FeedbackShowPhotoAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // A null or empty image list hides the strip with GONE, so it takes no space.
        if (item.getQUESTION_IMAGES() != null && item.getQUESTION_IMAGES().size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            FeedbackShowPhotoAdapter mAdapter = new FeedbackShowPhotoAdapter();
            mAdapter.setNewData(item.getQUESTION_IMAGES());
            recyclerView.setAdapter(mAdapter);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" the same, so either one counts as not yet answered.
        if (!TextUtils.isEmpty(item.getANSWER_CONTENT())){
            replyTextView.setVisibility(View.VISIBLE);
            stateTextView.setText("已完成");
            stateTextView.setTextColor(Color.parseColor("#8CD381"));
            // Clears text left over from the previous entry before the new styled text is built.
            replyTextView.setText("");
            // Builds "最新回复：<answer>". Only the label, span 0 to 4, gets #333333;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended colon and answer from taking that
            // colour.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("最新回复");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "最新回复".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append("：").append(item.getANSWER_CONTENT());
            replyTextView.setMovementMethod(LinkMovementMethod.getInstance());//点击响应
            replyTextView.setText(stringBuilder);
        }else {
            // Without an answer, the reply line is hidden and the status shows as pending.
            replyTextView.setVisibility(View.GONE);
            stateTextView.setText("待处理");
            stateTextView.setTextColor(Color.parseColor("#EAC164"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole entry; ReplyFeedbackActivity reads its ID from it.
                if (mXListener != null)mXListener.onClick(item);
            }
        });
    }
}
