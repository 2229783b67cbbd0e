/*
 * Binds a multi-type list for the current daily question: a question header, the user's own
 * answer, the partner's answer, two section titles and comment rows. Every row except comment rows
 * draws its data from the single LoverQAModel given to setModel; comment rows carry their own
 * comment entity. The row's item type picks the branch in convert, and the model's END_STATE (0 in
 * progress, 1 finished, 2 abandoned, going by the status texts) decides which controls appear.
 * Abandoning, rushing a reply and deleting a comment call server endpoints through LoverLoad.
 * Answers are typed in LoverQAReplyDialog, and an unsent first answer is kept in inputMessageCache
 * between dialog openings.
 */
package com.dorvevia.loversign.controller.loverqa.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverqa.dialog.LoverQAReplyDialog;
import com.dorvevia.loversign.controller.loverqa.fragment.LoverCurrentQAFragment;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.main.dialog.CommentXDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.label.LabelView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverQAModel;

import java.util.HashMap;
import java.util.Map;

public class LoverCurrentQAAdapter extends XMultiAdapter<LoverCurrentQAFragment.LoverQATypeModel> {

    /**
     * Shared by every row of the list. setModel only stores the reference, and until it holds a
     * model with a QA_INFO, convert binds nothing at all, comment rows included.
     */
    private LoverQAModel model;

    public void setModel(LoverQAModel model) {
        this.model = model;
    }

    /**
     * Item type 1 is the question header, 2 the user's own answer, 3 the partner's answer, 6 a
     * comment row. Types 4 and 5 share one title layout and differ only in the text convert puts
     * in it. An item whose type is not mapped here has no layout registered.
     */
    public LoverCurrentQAAdapter(){
        addItemType(1, R.layout.lover_qa_question_item_layout);
        addItemType(2, R.layout.lover_qa_mine_answer_layout);
        addItemType(3, R.layout.lover_qa_ta_answer_layout);
        addItemType(4, R.layout.lover_qa_tag_layout);
        addItemType(5, R.layout.lover_qa_tag_layout);
        addItemType(6, R.layout.lover_qa_comment_layout);
    }

    @Override
    protected  void convert(BaseViewHolder helper, LoverCurrentQAFragment.LoverQATypeModel item) {
        // Bails out before the type switch, so comment rows also stay unbound while the shared
        // model is missing.
        if (model == null || model.getQA_INFO() == null) {
            return ;
        }
        if (item.getItemType() == 1) {
            LabelView label = helper.getView(R.id.label);
            TextView stateTextView = helper.getView(R.id.stateTextView);
            TextView descTextView = helper.getView(R.id.descTextView);
            TextView contentTextView = helper.getView(R.id.contentTextView);
            ImageView menuImageView = helper.getView(R.id.menuImageView);
            // Only the exact value "Y" hides the unread label; "N", null or anything else shows
            // it.
            if ("Y".equals(model.getQA_INFO().getMINE_IS_READ())) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
            }

            // An END_STATE outside 0 to 2 sets none of these views, so a recycled row keeps
            // whatever it showed for its last binding.
            if (model.getQA_INFO().getEND_STATE() == 0) {
                stateTextView.setText("* 进行中");
                stateTextView.setTextColor(Color.parseColor("#576B95"));
                descTextView.setTextColor(Color.parseColor("#878787"));
                descTextView.setText("第 " + model.getQA_INFO().getQA_INDEX() + " 个问题");
                menuImageView.setVisibility(View.VISIBLE);
                menuImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is given a single option, and the callback compares against
                        // that same string, so only choosing that option sends the abandon
                        // request.
                        new ChooseDialog(new ChooseDialog.IClick() {
                            @Override
                            public void onClick(String msg) {
                                if (msg.equals("废弃此问答")) {
                                    Map<String,String> parameter = new HashMap<>();
                                    parameter.put("LOVER_DAY_QA_ID", model.getQA_INFO().getID());
                                    new LoverLoad<>().setInterface("/souvenir/abandonLoverDayQAInfo")
                                            .setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> result) {
                                                    if (result.isSuccess()) {
                                                        // Event 210 is broadcast only on success, while
                                                        // showDesc runs for both success and failure so the
                                                        // server's message is always shown.
                                                        EventManager.post(210);
                                                    }
                                                    result.showDesc();
                                                }
                                            }).post(parameter,true);
                                }
                            }
                        },"废弃此问答").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"ChooseDialog");
                    }
                });
                contentTextView.setText(model.getQA_INFO().getQUESTION());
                // Clears strike-through explicitly because the abandoned branch sets it on the
                // same view, and a recycled header could still carry it.
                contentTextView.setPaintFlags(contentTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                contentTextView.setTextColor(Color.parseColor("#000000"));
            }else if (model.getQA_INFO().getEND_STATE() == 1) {
                stateTextView.setText("* 已完成");
                stateTextView.setTextColor(Color.parseColor("#878787"));
                // Hours left until a new question opens, 20 hours after the current one ended
                int hours = 20 - (int)((Utils.dateDiff(model.getQA_INFO().getEND_TIME(),Utils.date2Str())/1000/60/60));
                // Example: if the difference comes back as 19,800,000 (5.5 hours in milliseconds),
                // integer division truncates it to 5 and the text reads 15 hours. Once 20 or more
                // whole hours have passed, hours is 0 or less and the fallback text is shown
                // instead.
                if (hours > 0) {
                    descTextView.setText(hours+" 小时后开启新问答");
                    descTextView.setTextColor(Color.parseColor("#576B95"));
                }else {
                    descTextView.setText("即将开启新问答");
                    descTextView.setTextColor(Color.parseColor("#576B95"));
                }
                menuImageView.setVisibility(View.GONE);
                contentTextView.setText(model.getQA_INFO().getQUESTION());
                contentTextView.setPaintFlags(contentTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                contentTextView.setTextColor(Color.parseColor("#000000"));
            }else if (model.getQA_INFO().getEND_STATE() == 2) {
                stateTextView.setText("* 已废弃");
                stateTextView.setTextColor(Color.parseColor("#878787"));
                // Abandoned questions count down from END_TIME exactly like finished ones.
                int hours = 20 - (int)((Utils.dateDiff(model.getQA_INFO().getEND_TIME(),Utils.date2Str())/1000/60/60));
                if (hours > 0) {
                    descTextView.setText(hours+" 小时后开启新问答");
                    descTextView.setTextColor(Color.parseColor("#576B95"));
                }else {
                    descTextView.setText("即将开启新问答");
                    descTextView.setTextColor(Color.parseColor("#576B95"));
                }
                menuImageView.setVisibility(View.GONE);
                contentTextView.setText(model.getQA_INFO().getQUESTION());
                // Replaces every flag on the text's Paint with strike-through plus anti-aliasing,
                // rather than adding one bit as the other branches remove one. Those branches
                // clear the strike-through again when the row is rebound.
                contentTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                contentTextView.setTextColor(Color.parseColor("#878787"));
            }
        }else if(item.getItemType() == 2){
            ImageView userImageView = helper.getView(R.id.userImageView);
            // The avatar and nickname come from the signed-in user in UserManager, not from the
            // model.
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(),userImageView);
            TextView titleTextView = helper.getView(R.id.titleTextView);
            TextView contentTextView = helper.getView(R.id.contentTextView);
            TextView descTextView = helper.getView(R.id.descTextView);
            LinearLayout editLinearLayout = helper.getView(R.id.editLinearLayout);
            LinearLayout againEditLinearLayout = helper.getView(R.id.againEditLinearLayout);
            titleTextView.setText(UserManager.getManager().getUser().getNICKNAME());
            // A stored answer shows its text, time and a re-edit control. Without one, only the
            // edit prompt is visible, and every view that might be left over from a previous
            // binding is hidden.
            if (model.getMINE_ANSWER() != null) {
                editLinearLayout.setVisibility(View.GONE);
                contentTextView.setVisibility(View.VISIBLE);
                descTextView.setVisibility(View.VISIBLE);
                againEditLinearLayout.setVisibility(View.VISIBLE);

                contentTextView.setText(EmojiUtils.formatEmoji(contentTextView,model.getMINE_ANSWER().getANSWER()));
                descTextView.setText(Utils.formatTime(model.getMINE_ANSWER().getCREATETIME()));

                // The re-edit dialog is pre-filled with the stored answer and has no change
                // listener, so editing here never touches inputMessageCache.
                againEditLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoverQAReplyDialog dialog = new LoverQAReplyDialog();
                        dialog.setContent(model.getMINE_ANSWER().getANSWER());
                        dialog.setLOVER_DAY_QA_ID(model.getQA_INFO().getID());
                        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"LoverQAReplyDialog");
                    }
                });

                // Overrides the visibility set a few lines above: an abandoned question cannot be
                // re-answered.
                if (model.getQA_INFO().getEND_STATE() == 2) {
                    againEditLinearLayout.setVisibility(View.GONE);
                }else {
                    againEditLinearLayout.setVisibility(View.VISIBLE);
                }
            }else {
                editLinearLayout.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.GONE);
                descTextView.setVisibility(View.GONE);
                againEditLinearLayout.setVisibility(View.GONE);

                // The dialog starts from the cached draft, and the listener copies each change
                // back into the cache, so text typed before closing the dialog is still there when
                // it is opened again. The cache belongs to the adapter, not to a particular
                // question.
                editLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoverQAReplyDialog dialog = new LoverQAReplyDialog();
                        dialog.setContent(inputMessageCache);
                        dialog.setChangeListener(new CommentXDialog.ICommentTextChangeListener() {
                            @Override
                            public void onListener(String message) {
                                inputMessageCache = message;
                            }
                        });
                        dialog.setLOVER_DAY_QA_ID(model.getQA_INFO().getID());
                        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"LoverQAReplyDialog");
                    }
                });
            }
        }else if(item.getItemType() == 3){
            ImageView userImageView = helper.getView(R.id.userImageView);
            View redView = helper.getView(R.id.redView);
            TextView titleTextView = helper.getView(R.id.titleTextView);
            TextView contentTextView = helper.getView(R.id.contentTextView);
            TextView descTextView = helper.getView(R.id.descTextView);
            LinearLayout lockLinearLayout = helper.getView(R.id.lockLinearLayout);
            LinearLayout unReplyLinearLayout = helper.getView(R.id.unReplyLinearLayout);
            TextView rushTextView = helper.getView(R.id.rushTextView);

            // When app info or its partner entry is missing, the avatar and name views keep
            // whatever a previous binding put in them.
            if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
                ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(),userImageView);
                titleTextView.setText(AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
            }

            // Reset before the branches so a recycled row does not keep a red dot the current data
            // does not call for.
            redView.setVisibility(View.GONE);

            // The partner's answer text is revealed only after the user has answered too;
            // otherwise the lock panel stands in for it. With no partner answer, the unanswered
            // panel shows, and the rush control is offered only if the user has answered.
            if (model.getTA_ANSWER() != null) {
                rushTextView.setVisibility(View.GONE);
                // Only "N" marks the partner's answer as unread; null or any other value hides the
                // dot.
                if ("N".equals(model.getTA_ANSWER().getIS_READ())) {
                    redView.setVisibility(View.VISIBLE);
                }else {
                    redView.setVisibility(View.GONE);
                }

                if (model.getMINE_ANSWER() != null) {
                    lockLinearLayout.setVisibility(View.GONE);
                    unReplyLinearLayout.setVisibility(View.GONE);
                    contentTextView.setVisibility(View.VISIBLE);
                    descTextView.setVisibility(View.VISIBLE);

                    contentTextView.setText(EmojiUtils.formatEmoji(contentTextView,model.getTA_ANSWER().getANSWER()));
                    descTextView.setText(Utils.formatTime(model.getTA_ANSWER().getCREATETIME()));
                }else {
                    lockLinearLayout.setVisibility(View.VISIBLE);
                    unReplyLinearLayout.setVisibility(View.GONE);
                    contentTextView.setVisibility(View.GONE);
                    descTextView.setVisibility(View.GONE);
                }
            }else {
                lockLinearLayout.setVisibility(View.GONE);
                unReplyLinearLayout.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.GONE);
                descTextView.setVisibility(View.GONE);
                // The rush control needs the user's own answer. Without it, the control is hidden
                // whatever the rush state is.
                if (model.getMINE_ANSWER() != null) {
                    rushTextView.setVisibility(View.VISIBLE);
                    // An already-rushed question shows greyed text, and this branch removes any
                    // click handler.
                    if ("Y".equals(model.getIS_RUSH())) {
                        rushTextView.setOnClickListener(null);
                        rushTextView.setText("已催Ta");
                        rushTextView.setTextColor(Color.parseColor("#CAC8C8"));
                    }else {
                        rushTextView.setText("催Ta回答");
                        rushTextView.setTextColor(Color.parseColor("#93b5cf"));
                        // Same request pattern as abandoning: event 210 is broadcast only on
                        // success, and the server message is shown in every case.
                        rushTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String,String> parameter = new HashMap<>();
                                parameter.put("LOVER_DAY_QA_ID",model.getQA_INFO().getID());
                                new LoverLoad<>().setInterface("/souvenir/rushReplyLoverDayQAInfo")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> result) {
                                                if (result.isSuccess()) {
                                                    EventManager.post(210);
                                                }
                                                result.showDesc();
                                            }
                                        }).post(parameter,true);
                            }
                        });

                        // Overrides the VISIBLE set above, so an unrushed question offers the rush
                        // control only while it is in progress. The already-rushed text stays
                        // visible in any state.
                        if (model.getQA_INFO().getEND_STATE() == 0) {
                            rushTextView.setVisibility(View.VISIBLE);
                        }else {
                            rushTextView.setVisibility(View.GONE);
                        }
                    }
                }else {
                    rushTextView.setVisibility(View.GONE);
                }
            }
        }else if(item.getItemType() == 4) {
            // Types 4 and 5 inflate the same layout, and this text is the only difference between
            // the two section titles.
            TextView titleTextView = helper.getView(R.id.titleTextView);
            titleTextView.setText("回答");
        }else if(item.getItemType() == 5) {
            TextView titleTextView = helper.getView(R.id.titleTextView);
            titleTextView.setText("评论");
        }else if(item.getItemType() == 6) {
            View redDotView = helper.getView(R.id.redDotView);
            // Only "N" marks the comment as unread; any other value, including null, hides the
            // dot.
            if ("N".equals(item.getCommentEntity().getIS_READ())) {
                redDotView.setVisibility(View.VISIBLE);
            }else {
                redDotView.setVisibility(View.GONE);
            }

            ImageView mineImageView = helper.getView(R.id.mineImageView);
            ImageLoad.loadUserRoundImage(mContext,item.getCommentEntity().getIMAGEPATH(), mineImageView);
            // Tapping the commenter's avatar opens that user's profile by the comment's USERID.
            mineImageView.setOnClickListener(v -> UserInfoActivity.launch(mContext,item.getCommentEntity().getUSERID()));
            TextView deleteComment =helper.getView(R.id.deleteComment);
            // The delete control is shown only on comments whose USERID matches the signed-in
            // user's.
            if(item.getCommentEntity().getUSERID().equals(UserManager.getManager().getUser().getUSERID())){
                deleteComment.setVisibility(View.VISIBLE);
                deleteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> parameter =new HashMap<>();
                        parameter.put("ID",String.valueOf(item.getCommentEntity().getID()));
                        // Unlike the abandon and rush requests, this one is sent with get and
                        // broadcasts no event. On success it removes just this row from the
                        // adapter's data, and on failure it shows the server's description in a
                        // toast.
                        new LoverLoad<>().setInterface("/souvenir/deleteLoverDayQAComment")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> result) {
                                        if(result.isSuccess()){
                                            // The row is looked up when the request returns, so
                                            // earlier removals do not point this at the wrong row.
                                            remove(getData().indexOf(item));
                                        }else{
                                            XToast.confusing(result.getDesc());
                                        }
                                    }
                                }).get(parameter,true);
                    }
                });
            }else{
                deleteComment.setVisibility(View.GONE);
            }
            ((TextView)helper.getView(R.id.nickname)).setText(item.getCommentEntity().getNICKNAME());
            ImageView vipImageView=helper.getView(R.id.vipImageView);
            // Only "Y" shows the VIP badge.
            if("Y".equals(item.getCommentEntity().getVIP())){
                vipImageView.setVisibility(View.VISIBLE);
            }else{
                vipImageView.setVisibility(View.GONE);
            }
            ((TextView) helper.getView(R.id.time)).setText(Utils.formatTime(item.getCommentEntity().getCREATETIME()));
            TextView content = helper.getView(com.kwad.sdk.R.id.content);
            content.setVisibility(View.VISIBLE);
            content.setText(EmojiUtils.formatEmoji(content,item.getCommentEntity().getCONTENT()));
            // Copies the displayed comment text to the clipboard. Returning false leaves the long
            // press unconsumed.
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Utils.copy(mContext,content.getText().toString());
                    return false;
                }
            });
        }
    }

    /**
     * Draft of the user's first answer. It starts empty and is updated only by the change listener
     * of the first-answer dialog, so it survives rebinding and reopening of the dialog.
     */
    private String inputMessageCache = "";


}
