/*
 * Binds one whisper row: stroked nickname, emoji content, time, avatar, VIP badge and a nested
 * list of comments. It reuses the regular whisper row layout and WhisperContentCommentAdapter, but
 * the red dot and the more button are forced hidden on every row.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.whisper.adapter.WhisperContentCommentAdapter;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

public class BrokenWhisperContentAdapter extends XSingleAdapter<WhisperContentEntity> {
    public BrokenWhisperContentAdapter(){
        super(R.layout.whisper_content_item_layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, WhisperContentEntity item) {
        TextView nicknameTextView = helper.getView(R.id.nickname);
        nicknameTextView.setText(item.getNICKNAME());
        //设置文字描边
        TextPaint tp = nicknameTextView.getPaint();
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(1);
        TextView contentTextView = helper.getView(R.id.content);
        Utils.typeface(contentTextView);
        contentTextView.setText(EmojiUtils.formatEmoji(contentTextView,item.getCONTENT()));
        TextView time = helper.getView(R.id.time);
        if (TextUtils.isEmpty(item.getSIGNATURE())){
            time.setText(Utils.formatTime(item.getCREATETIME()));
        }else {
            time.setText(Utils.formatTime(item.getCREATETIME()));
        }
        //红点
        helper.getView(R.id.redDotView).setVisibility(View.GONE);
        //头像
        ImageView mineImageView = helper.getView(R.id.mineImageView);
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), mineImageView);
        //vip
        ImageView vipImageView = helper.getView(R.id.vipImageView);
        // Only "Y" shows the badge, and the avatar_vip drawable is set explicitly on each bind
        // instead of relying on the layout's image.
        if ("Y".equals(item.getVIP())){
            vipImageView.setVisibility(View.VISIBLE);
            vipImageView.setImageResource(R.drawable.avatar_vip);
        }else {
            vipImageView.setVisibility(View.GONE);
        }
        TextView commentCountTextView = helper.getView(R.id.commentCountTextView);
        //评论列表
        RecyclerView commentRecyclerView = helper.getView(R.id.recyclerView);
        // Each bind creates a new layout manager and a new comment adapter for the nested list, so
        // no comment data carries over from the item the row showed before.
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        WhisperContentCommentAdapter commentAdapter = new WhisperContentCommentAdapter();
        commentRecyclerView.setAdapter(commentAdapter);
        // COMMENTS may be null, and the check below treats null and an empty list the same way by
        // hiding both the nested list and the comment count view.
        commentAdapter.setNewData(item.getCOMMENTS());
        ImageView moreImageView = helper.getView(R.id.moreImageView);
        if (item.getCOMMENTS() == null || item.getCOMMENTS().size() == 0){
            commentRecyclerView.setVisibility(View.GONE);
            commentCountTextView.setVisibility(View.GONE);
        }else {
            commentRecyclerView.setVisibility(View.VISIBLE);
            commentCountTextView.setVisibility(View.VISIBLE);
        }
        // The more button is hidden here regardless of whether the item has comments.
        moreImageView.setVisibility(View.GONE);
    }
}
