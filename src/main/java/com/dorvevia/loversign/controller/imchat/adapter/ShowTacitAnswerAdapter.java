/*
 * Renders one answer option of a tacit quiz: the option text, a letter derived from its tag, and,
 * once the quiz has been replied to, marks showing the correct option and which option the replier
 * picked. The replier's avatar comes from the current user's profile when they are the replier,
 * and otherwise from the partner info held in app settings.
 */
package com.dorvevia.loversign.controller.imchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XImSingleAdapter;
import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.ShowTacitAnswerItemEntity;

public class ShowTacitAnswerAdapter extends XImSingleAdapter<ShowTacitAnswerItemEntity> {

    public ShowTacitAnswerAdapter() {
        super(R.layout.show_tacit_answer_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowTacitAnswerItemEntity item) {
        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        TextView indexTextView = helper.getView(R.id.indexTextView);
        ImageView imageView = helper.getView(R.id.mine_ImageView);
        TextView contentTextView = helper.getView(R.id.contentTextView);
        ImageView optionsAImageView = helper.getView(R.id.optionsAImageView);
        contentTextView.setText(item.getOPTIONS());
        // Views are reset to the unanswered look first, because a recycled holder may still carry
        // marks from an earlier item.
        imageView.setVisibility(View.GONE);
        linearLayout.setBackgroundResource(R.drawable.show_tacit_answer_item_bg);
        optionsAImageView.setVisibility(View.GONE);

        // Maps a tag such as OPTIONS_C to the letter C; an unknown tag leaves whatever letter the
        // reused view already shows.
        if("OPTIONS_A".equals(item.getOPTIONS_TAG())){
            indexTextView.setText("A");
        }else if("OPTIONS_B".equals(item.getOPTIONS_TAG())){
            indexTextView.setText("B");
        } else if("OPTIONS_C".equals(item.getOPTIONS_TAG())){
            indexTextView.setText("C");
        }else if("OPTIONS_D".equals(item.getOPTIONS_TAG())){
            indexTextView.setText("D");
        }

        // Only replied items get marks. The correct option gets a tick. The option the replier
        // chose also gets their avatar, plus a tick and the highlight background when it is
        // correct, or a cross and the alternate background when it is wrong.
        if("Y".equals(item.getIS_REPLY())){
            if(item.getOPTIONS_TAG().equals(item.getANSWER())){
                optionsAImageView.setVisibility(View.VISIBLE);
                optionsAImageView.setImageResource(R.drawable.duihao_im);
            }
            if(item.getOPTIONS_TAG().equals(item.getREPLY_ANSWER())){
                imageView.setVisibility(View.VISIBLE);
                // Example: if the current user's id equals REPLY_USER, their own image path is
                // loaded; any other replier gets the partner image path from app settings.
                if(UserManager.getManager().getUser().getUSERID().equals(item.getREPLY_USER())){
                    ImageLoad.loadUserRoundImage(mContext,UserManager.getManager().getUser().getIMAGEPATH(),imageView);
                }else {
                    ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), imageView);
                }
                if(item.getOPTIONS_TAG().equals(item.getANSWER())){
                    optionsAImageView.setVisibility(View.VISIBLE);
                    optionsAImageView.setImageResource(R.drawable.duihao_im);
                    linearLayout.setBackgroundResource(R.drawable.show_tacit_answer_item_select_bg);
                }else {
                    optionsAImageView.setVisibility(View.VISIBLE);
                    optionsAImageView.setImageResource(R.drawable.chacha_im);
                    linearLayout.setBackgroundResource(R.drawable.show_tacit_answer_item_select_bg2);
                }
            }
        }else {
            optionsAImageView.setVisibility(View.GONE);
            if(UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){

            }else {

            }
        }
    }
}
