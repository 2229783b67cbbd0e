/*
 * Binds one comment row under a whisper entry using only two identities: the current user and the
 * partner from app settings. The author side shows the current user's name and avatar when the
 * comment's user ID matches, and the partner's otherwise. A reply marked "Y" also shows an arrow
 * and the addressee's name on the right. dateNew, set by the parent adapter, drives the same
 * red-dot rule used for entries.
 */
package com.dorvevia.loversign.controller.whisper.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

public class WhisperContentCommentAdapter extends XSingleAdapter<WhisperContentEntity.WhisperCommentsEntity>{
    public WhisperContentCommentAdapter(){
        super(R.layout.leave_comment_item_layout);
    }

    String dateNew;
    public void setDateNew(String dateNew){
        this.dateNew = dateNew;
    }

    @Override
    protected void convert(BaseViewHolder helper, WhisperContentEntity.WhisperCommentsEntity item) {
        TextView nameRightTextView = helper.getView(R.id.nickname2);
        // The right-side name and arrow start hidden; the reply check below decides how they end
        // up.
        nameRightTextView.setVisibility(View.GONE);
        ImageView rightImageView = helper.getView(R.id.rightImageView);
        rightImageView.setVisibility(View.GONE);
        // red dot marks comments created after dateNew
        View view = helper.getView(R.id.redDotView);
        // Same rule as the parent adapter: a dot appears only when both times are present and
        // dateDiff is positive.
        if(!TextUtils.isEmpty(dateNew) && !TextUtils.isEmpty(item.getCREATETIME()) && Utils.dateDiff(dateNew, item.getCREATETIME()) > 0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        ImageView imageView = helper.getView(R.id.mineImageView);
        TextView nameLeftTextView = helper.getView(R.id.nickname);
        TextView timeLeftTextView = helper.getView(R.id.time);
        TextView contentTextView = helper.getView(R.id.content);
        // The current user's own comment shows their name and avatar. Any other author is shown as
        // the partner from app settings. With no partner info, name and avatar are cleared here.
        if(UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
            nameLeftTextView.setText(UserManager.getManager().getUser().getNICKNAME());
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), imageView);
        }else{
            UserEntity taInfo = AppSetting.extractAppInfo().getTAINFO();
            if(taInfo != null){
                nameLeftTextView.setText(taInfo.getNICKNAME());
                ImageLoad.loadUserRoundImage(mContext, taInfo.getIMAGEPATH(), imageView);
            }else{
                // These are cleared because the row view is recycled and would otherwise keep the
                // previous comment's name and avatar.
                nameLeftTextView.setText("");
                imageView.setImageDrawable(null);
            }
        }
        // replies show the addressee: the partner for own comments, the current user otherwise
        if("Y".equals(item.getIS_REPLY())){
            rightImageView.setVisibility(View.VISIBLE);
            nameRightTextView.setVisibility(View.VISIBLE);
            UserEntity taInfo = AppSetting.extractAppInfo().getTAINFO();
            // When the current user wrote the reply, its addressee is the partner from app
            // settings.
            if(UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
                if(taInfo != null){
                    nameRightTextView.setText(taInfo.getNICKNAME());
                }
            }else{
                // A reply from the other author is addressed to the current user.
                nameRightTextView.setText(UserManager.getManager().getUser().getNICKNAME());
            }
        }else{
            rightImageView.setVisibility(View.GONE);
            nameRightTextView.setVisibility(View.GONE);
        }
        // Time and content are set for every comment, whether or not it is a reply.
        timeLeftTextView.setText(Utils.formatTime(item.getCREATETIME()));
        contentTextView.setText(EmojiUtils.formatEmoji(contentTextView, item.getCONTENT()));
    }
}
