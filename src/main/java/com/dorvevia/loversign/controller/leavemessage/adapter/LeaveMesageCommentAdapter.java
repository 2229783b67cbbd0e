/*
 * Binds each comment under a leave message, showing the author as either the current user or, for
 * any other author, the TAINFO user read from the stored app info. Replies, marked by IS_REPLY
 * "Y", also show rightImageView and the other party's name: the TAINFO user for the current user's
 * own replies and the current user for everyone else's. A red dot marks comments newer than the
 * reference time set through setDateNew.
 */
package com.dorvevia.loversign.controller.leavemessage.adapter;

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
import com.dorvevia.loversign.service.entity.LeaveMessageData;
import com.dorvevia.loversign.service.entity.UserEntity;

public class LeaveMesageCommentAdapter extends XSingleAdapter<LeaveMessageData.LeaveCommentsEntity> {

    /**
     * Reference time set by the parent adapter; a null or empty value hides every red dot.
     */
    String dateNew;
    public LeaveMesageCommentAdapter() {
        super(R.layout.leave_comment_item_layout);
    }

    public void setDateNew(String dateNew) {
        this.dateNew = dateNew;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveMessageData.LeaveCommentsEntity item) {
        // The reply-only views start hidden and are shown again further down only for replies, so
        // a recycled row never keeps them by mistake.
        TextView nickname2TextView=helper.getView(R.id.nickname2);
        nickname2TextView.setVisibility(View.GONE);
        ImageView rightImageView=helper.getView(R.id.rightImageView);
        rightImageView.setVisibility(View.GONE);
        View redDotView=helper.getView(R.id.redDotView);
        // The dot shows only when both times are present and Utils.dateDiff(dateNew, CREATETIME)
        // is positive, the same rule the parent row uses.
        if(!TextUtils.isEmpty(dateNew)&&!TextUtils.isEmpty(item.getCREATETIME())) {
            if(Utils.dateDiff(dateNew,item.getCREATETIME())>0) {
                redDotView.setVisibility(View.VISIBLE);
            }else{
                redDotView.setVisibility(View.GONE);
            }
        }else{
            redDotView.setVisibility(View.GONE);
        }
        ImageView mineImageView = helper.getView(R.id.mineImageView);
        TextView nickname = helper.getView(R.id.nickname);
        TextView time = helper.getView(R.id.time);
        TextView content = helper.getView(R.id.content);
        // Any author other than the current user is shown with the TAINFO user's name and avatar.
        // If TAINFO is null, both are cleared.
        if(UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
            nickname.setText(UserManager.getManager().getUser().getNICKNAME());
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), mineImageView);
        }else{
            //其他人的评论要显示对方头像，先从缓存中读取
            UserEntity userEntity=AppSetting.extractAppInfo().getTAINFO();
            if (userEntity!=null) {
                nickname.setText(userEntity.getNICKNAME());
                ImageLoad.loadUserRoundImage(mContext, userEntity.getIMAGEPATH(), mineImageView);
            } else {
                nickname.setText("");
                mineImageView.setImageDrawable(null);
            }
        }
        // For the current user's own reply, a null TAINFO leaves the reply target's name blank.
        if ("Y".equals(item.getIS_REPLY())) {
            //是回复
            rightImageView.setVisibility(View.VISIBLE);
            nickname2TextView.setVisibility(View.VISIBLE);
            UserEntity userEntity=AppSetting.extractAppInfo().getTAINFO();
            // A reply by the current user is addressed to the TAINFO user; a reply by anyone else
            // is addressed to the current user.
            if(UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                if (userEntity != null) {
                    nickname2TextView.setText(userEntity.getNICKNAME());
                } else {
                    nickname2TextView.setText("");
                }
            }else{
                nickname2TextView.setText(UserManager.getManager().getUser().getNICKNAME());
            }
        }else{
            rightImageView.setVisibility(View.GONE);
            nickname2TextView.setVisibility(View.GONE);

        }
        // The time and the emoji-formatted text are set for every comment, whoever wrote it.
        time.setText(Utils.formatTime(item.getCREATETIME()));
        content.setText(EmojiUtils.formatEmoji(content,item.getCONTENT()));
    }
}
