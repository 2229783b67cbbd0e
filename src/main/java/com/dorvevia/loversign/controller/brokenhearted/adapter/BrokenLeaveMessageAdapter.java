/*
 * Binds one leave-message row: nickname, round avatar, VIP badge, formatted time, emoji-rendered
 * text and an optional looping Lottie mood animation. XSingleAdapter supplies the row layout and
 * mContext and calls convert each time a row is bound or recycled. For that reason each toggled
 * view has its visibility set on both branches, which clears state left by an earlier item.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.LeaveMessageData;

public class BrokenLeaveMessageAdapter extends XSingleAdapter<LeaveMessageData.LeaveMessageEntity> {
    public BrokenLeaveMessageAdapter() {
        super(R.layout.broken_leave_message_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveMessageData.LeaveMessageEntity item) {
        TextView name = helper.getView(R.id.nickname);
        name.setText(item.getNICKNAME());
        Utils.typeface(name);
        ImageView mineImageView = helper.getView(R.id.mineImageView);
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), mineImageView);
        ImageView vipImageView = helper.getView(R.id.vipImageView);
        // Only the exact string "Y" shows the badge, and null or any other value hides it. Calling
        // equals on the literal avoids dereferencing a null VIP value.
        if ("Y".equals(item.getVIP())){
            vipImageView.setVisibility(View.VISIBLE);
        }else {
            vipImageView.setVisibility(View.GONE);
        }
        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getCREATETIME()));
        TextView contentTextView = helper.getView(R.id.content);
        contentTextView.setText(EmojiUtils.formatEmoji(contentTextView,item.getCONTENT()));
        // 更多按钮
        ImageView moreImageView = helper.getView(R.id.moreImageView);
        // The more button is hidden on every row of this list.
        moreImageView.setVisibility(View.GONE);
        //心情表态部分
        FrameLayout attitudeFrameLayout = helper.getView(R.id.attitudeFrameLayout);
        // A null or empty mood name hides the whole mood area. This check also keeps null out of
        // the string switch below, which would otherwise throw NullPointerException.
        if (TextUtils.isEmpty(item.getATTITUDE_NAME())){
            attitudeFrameLayout.setVisibility(View.GONE);
        }else {
            attitudeFrameLayout.setVisibility(View.VISIBLE);
            LottieAnimationView lottieAnimationView = helper.getView(R.id.lottieAnimationView);
            // Each listed mood name maps to the asset anim/animation_<name>.json, for example "开心"
            // loads anim/animation_开心.json. A name not listed sets no new animation, so the
            // recycled view keeps the composition it last had, and the two calls after the switch
            // loop and play that one.
            switch (item.getATTITUDE_NAME()){
                case "哼":
                    lottieAnimationView.setAnimation("anim/animation_哼.json");
                    break;
                case "酷":
                    lottieAnimationView.setAnimation("anim/animation_酷.json");
                    break;
                case "么么":
                    lottieAnimationView.setAnimation("anim/animation_么么.json");
                    break;
                case "伤心":
                    lottieAnimationView.setAnimation("anim/animation_伤心.json");
                    break;
                case "凉凉":
                    lottieAnimationView.setAnimation("anim/animation_凉凉.json");
                    break;
                case "呕吐":
                    lottieAnimationView.setAnimation("anim/animation_呕吐.json");
                    break;
                case "呵呵":
                    lottieAnimationView.setAnimation("anim/animation_呵呵.json");
                    break;
                case "咬你":
                    lottieAnimationView.setAnimation("anim/animation_咬你.json");
                    break;
                case "哇哦":
                    lottieAnimationView.setAnimation("anim/animation_哇哦.json");
                    break;
                case "大哭":
                    lottieAnimationView.setAnimation("anim/animation_大哭.json");
                    break;
                case "开心":
                    lottieAnimationView.setAnimation("anim/animation_开心.json");
                    break;
                case "幸福":
                    lottieAnimationView.setAnimation("anim/animation_幸福.json");
                    break;
                case "睡觉":
                    lottieAnimationView.setAnimation("anim/animation_睡觉.json");
                    break;
                case "不开心":
                    lottieAnimationView.setAnimation("anim/animation_不开心.json");
                    break;
                case "略略略":
                    lottieAnimationView.setAnimation("anim/animation_略略略.json");
                    break;
                case "色眯眯":
                    lottieAnimationView.setAnimation("anim/animation_色眯眯.json");
                    break;
                case "亚麻呆住":
                    lottieAnimationView.setAnimation("anim/animation_亚麻呆住.json");
                    break;
                case "哈哈哈哈":
                    lottieAnimationView.setAnimation("anim/animation_哈哈哈哈.json");
                    break;
                case "要爆炸了":
                    lottieAnimationView.setAnimation("anim/animation_要爆炸了.json");
                    break;
            }
            // Looping and playback are started after the composition has been chosen, on every
            // bind of a row that has a mood.
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();
        }
        // The content text is made visible at the end of every bind, whatever state the row had
        // before.
        contentTextView.setVisibility(View.VISIBLE);
    }
}
