/*
 * Binds each leave-message row: the author's name, avatar and VIP badge, the time, the
 * emoji-formatted text, a red dot for entries newer than a reference time, a looping Lottie
 * animation for the chosen attitude, and a nested list of comments. Every bind creates its own
 * LeaveMesageCommentAdapter and passes it the same reference time. Tapping one of your own
 * comments offers deletion, and tapping anyone else's opens a reply dialog whose unsent text is
 * kept in a field shared by all rows. Long-pressing another user's message, or tapping the more
 * icon, opens an attitude picker; the chosen attitude is sent to the server and then written back
 * into the matching rows. Call setDateNew before rows are bound so that the red dots use it.
 */
package com.dorvevia.loversign.controller.leavemessage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.leavemessage.dialog.SelectAttitudeDialog;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.main.dialog.CommentXDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AutitudeEntity;
import com.dorvevia.loversign.service.entity.LeaveMessageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogLeaveMessageAdapter extends XSingleAdapter<LeaveMessageData.LeaveMessageEntity> {

    /**
     * Reference timestamp: a row or comment gets a red dot when Utils.dateDiff(dateNew,
     * CREATETIME) is positive, and a null or empty value hides every dot.
     */
    String dateNew;
    /**
     * Reply dialog most recently opened from any row; the commit callback reads this field when
     * the response arrives, so it dismisses whichever dialog the field holds at that moment.
     */
    CommentXDialog dialog;
    /**
     * Unsent reply text shared by all rows: updated on every keystroke, restored into each new
     * reply dialog, and cleared only after a reply is saved.
     */
    String inputMessageCache="";
    public DialogLeaveMessageAdapter() {
        super(R.layout.dialog_leave_message_item_layout);
    }

    /**
     * Only stores the value; it affects rows bound after the call and is handed to each nested
     * comment adapter that convert creates.
     */
    public void setDateNew(String dateNew) {
        this.dateNew = dateNew;
    }

    /**
     * Runs for every bind, including recycled views, so each view's visibility is set on every
     * path instead of relying on layout defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, LeaveMessageData.LeaveMessageEntity item) {
        TextView nickname = helper.getView(R.id.nickname);
        nickname.setText(item.getNICKNAME());
        Utils.typeface(nickname);
        View redDotView=helper.getView(R.id.redDotView);
        // Both timestamps must be non-empty before they are compared; if either is missing, the
        // dot is hidden.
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
        ImageLoad.loadUserRoundImage(mContext,item.getIMAGEPATH(),mineImageView);
        mineImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.launch(mContext,item.getUSERID());
            }
        });
        ImageView vipImageView=helper.getView(R.id.vipImageView);
        // The badge shows only for the exact value "Y"; a null or any other value hides it, and
        // putting the constant first keeps a null from throwing.
        if ("Y".equals(item.getVIP())){
            vipImageView.setVisibility(View.VISIBLE);
        }else{
            vipImageView.setVisibility(View.GONE);
        }
        TextView commentCountTextView=helper.getView(R.id.commentCountTextView);
        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getCREATETIME()));
        TextView content = helper.getView(R.id.content);
        content.setText(EmojiUtils.formatEmoji(content,item.getCONTENT()));
        ImageView moreImageView = helper.getView(R.id.moreImageView);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager and comment adapter are created on every bind, so the nested list
        // never carries state from the item this recycled view showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LeaveMesageCommentAdapter commentAdapter = new LeaveMesageCommentAdapter();
        commentAdapter.setDateNew(dateNew);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setNewData(item.getCOMMENTS());
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击自己的评论可以删除
                LeaveMessageData.LeaveCommentsEntity entity= (LeaveMessageData.LeaveCommentsEntity) adapter.getData().get(position);
                // If the current user wrote the tapped comment, a single delete option is offered;
                // otherwise a reply dialog for this message is opened.
                if (UserManager.getManager().getUser().getUSERID().equals(entity.getUSERID())) {
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String string) {
                            // Only the delete label, the same string passed to the dialog,
                            // triggers the request.
                            if (string.equals("删除")){
                                Map<String,String> map=new HashMap<>();
                                map.put("ID",entity.getID());
                                // Deletion posts only the comment ID, and the local list changes
                                // only after the server reports success.
                                new LoverLoad().setInterface("/mood/deleteLeaveMessageComment").setListener(new LoverLoad.IListener() {
                                    @Override
                                    public void onCallBack(XModel response) {
                                        if (response.isSuccess()){
                                            List<LeaveMessageData.LeaveCommentsEntity> datas=adapter.getData();
                                            // Drops the entry carrying the deleted ID from the
                                            // adapter's data before the adapter is refreshed.
                                            for (int i=0;i<datas.size();i++){
                                                if (datas.get(i).getID().equals(entity.getID())){
                                                    datas.remove(i);
                                                }
                                            }
                                            adapter.setNewData(datas);
                                            // Once the last comment is gone, both the nested list
                                            // and the count are hidden, the same rule convert
                                            // applies on bind.
                                            if (datas.size()==0){
                                                recyclerView.setVisibility(View.GONE);
                                                commentCountTextView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }).post(map,true);
                            }
                        }
                    },"删除").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"ChooseDialog");
                }else{
                    // Each tap builds a new dialog, and any text left over from an earlier unsent
                    // reply is restored into it.
                    dialog = new CommentXDialog(ActivityManager.getInstance().currentActivity());
                    dialog.setSelectAtIsShow(false);
                    dialog.setInputMessage(inputMessageCache);
                    dialog.setChangeListener(new CommentXDialog.ICommentTextChangeListener() {
                        @Override
                        public void onListener(String text) {
                            // Saving every change means that closing the dialog without sending
                            // keeps the draft for the next reply dialog.
                            inputMessageCache=text;
                        }
                    });
                    dialog.setListener(new CommentXDialog.ICommentListener() {
                        @Override
                        public void onCommit(String comment, List<String> msgImages) {
                            // The request carries the parent message ID, IS_REPLY set to "Y" and
                            // the comment text.
                            Map<String,String > map=new HashMap<>();
                            map.put("LEAVE_MESSAGE_ID",item.getID());
                            map.put("IS_REPLY","Y");
                            map.put("MESSAGE",comment);
                            new LoverLoad<LeaveMessageData.LeaveCommentsEntity>().setInterface("/mood/saveLeaveMessageComment").setListener(LeaveMessageData.LeaveCommentsEntity.class,new LoverLoad.IListener<LeaveMessageData.LeaveCommentsEntity>() {
                                @Override
                                public void onCallBack(XModel<LeaveMessageData.LeaveCommentsEntity> response) {
                                    if (response.isSuccess()){
                                        // On success the draft is cleared and the dialog is
                                        // closed.
                                        inputMessageCache="";
                                        dialog.dismiss();
                                        // The returned comment is appended to the item's list,
                                        // which is created when null and stored back on the item
                                        // so later rebinds include it.
                                        List<LeaveMessageData.LeaveCommentsEntity> datas=item.getCOMMENTS();
                                        if (datas==null){
                                            datas=new ArrayList<>();
                                        }
                                        datas.add(response.getData());
                                        item.setCOMMENTS(datas);
                                        // Rebinding and forcing both views visible covers the case
                                        // where this is the first comment and both views had been
                                        // hidden.
                                        commentAdapter.setNewData(item.getCOMMENTS());
                                        recyclerView.setVisibility(View.VISIBLE);
                                        commentCountTextView.setVisibility(View.VISIBLE);
                                    }
                                    // The server's description is shown whether or not the save
                                    // succeeded.
                                    response.showDesc();
                                }
                            }).post(map,true);
                        }
                    });
                    // The hint names the TAINFO user from the stored app info.
                    dialog.setHint("回复 " + AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
                    dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"CommentXDialog");
                }
            }
        });
        // With null or no comments, the nested list and the count are hidden; otherwise both are
        // shown.
        if (item.getCOMMENTS()==null||item.getCOMMENTS().size()==0){
            recyclerView.setVisibility(View.GONE);
            commentCountTextView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            commentCountTextView.setVisibility(View.VISIBLE);
        }
        FrameLayout attitudeFrameLayout=helper.getView(R.id.attitudeFrameLayout);
        // An empty attitude name hides the animation frame; a known name loads its matching asset
        // under anim/.
        if (TextUtils.isEmpty(item.getATTITUDE_NAME())){
            attitudeFrameLayout.setVisibility(View.GONE);
        }else{
            attitudeFrameLayout.setVisibility(View.VISIBLE);
            LottieAnimationView imageView=helper.getView(R.id.lottieAnimationView);
            // The 19 case labels are the same names that showBubbleAction offers, so adding an
            // attitude means editing both places.
            switch (item.getATTITUDE_NAME()){
                case "开心":
                    imageView.setAnimation("anim/animation_开心.json");
                    break;
                case "幸福":
                    imageView.setAnimation("anim/animation_幸福.json");
                    break;
                case "咬你":
                    imageView.setAnimation("anim/animation_咬你.json");
                    break;
                case "哼":
                    imageView.setAnimation("anim/animation_哼.json");
                    break;
                case "呵呵":
                    imageView.setAnimation("anim/animation_呵呵.json");
                    break;
                case "不开心":
                    imageView.setAnimation("anim/animation_不开心.json");
                    break;
                case "哈哈哈哈":
                    imageView.setAnimation("anim/animation_哈哈哈哈.json");
                    break;
                case "哇哦":
                    imageView.setAnimation("anim/animation_哇哦.json");
                    break;
                case "么么":
                    imageView.setAnimation("anim/animation_么么.json");
                    break;
                case "略略略":
                    imageView.setAnimation("anim/animation_略略略.json");
                    break;
                case "凉凉":
                    imageView.setAnimation("anim/animation_凉凉.json");
                    break;
                case "大哭":
                    imageView.setAnimation("anim/animation_大哭.json");
                    break;
                case "伤心":
                    imageView.setAnimation("anim/animation_伤心.json");
                    break;
                case "呕吐":
                    imageView.setAnimation("anim/animation_呕吐.json");
                    break;
                case "色眯眯":
                    imageView.setAnimation("anim/animation_色眯眯.json");
                    break;
                case "睡觉":
                    imageView.setAnimation("anim/animation_睡觉.json");
                    break;
                case "亚麻呆住":
                    imageView.setAnimation("anim/animation_亚麻呆住.json");
                    break;
                case "要爆炸了":
                    imageView.setAnimation("anim/animation_要爆炸了.json");
                    break;
                case "酷":
                    imageView.setAnimation("anim/animation_酷.json");
                    break;
                // An unrecognised name hides the frame.
                default:
                    attitudeFrameLayout.setVisibility(View.GONE);
                    break;
            }
            // The animation loops indefinitely, so the attitude keeps playing while the row is
            // shown.
            imageView.loop(true);
            imageView.playAnimation();
        }
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press opens the picker only on other users' messages; both branches
                // return false, so the long press is not reported as consumed.
                if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                    return false;
                }else{
                    showBubbleAction(item,moreImageView);
                }
                return false;
            }
        });
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more icon opens the picker on any message, the user's own included.
                showBubbleAction(item,moreImageView);
            }
        });
        content.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the picker's 19 name and asset pairs in display order and shows the picker on the
     * current activity; choosing one closes the picker and sends that name.
     */
    final void showBubbleAction(LeaveMessageData.LeaveMessageEntity item,ImageView moreImageView){
        SelectAttitudeDialog dialog = new SelectAttitudeDialog();
        List<AutitudeEntity> list = new ArrayList<>();
        list.add(new AutitudeEntity("幸福", "anim/animation_幸福.json"));
        list.add(new AutitudeEntity("亚麻呆住", "anim/animation_亚麻呆住.json"));
        list.add(new AutitudeEntity("不开心", "anim/animation_不开心.json"));
        list.add(new AutitudeEntity("么么", "anim/animation_么么.json"));
        list.add(new AutitudeEntity("伤心", "anim/animation_伤心.json"));
        list.add(new AutitudeEntity("凉凉", "anim/animation_凉凉.json"));
        list.add(new AutitudeEntity("呕吐", "anim/animation_呕吐.json"));
        list.add(new AutitudeEntity("呵呵", "anim/animation_呵呵.json"));
        list.add(new AutitudeEntity("咬你", "anim/animation_咬你.json"));
        list.add(new AutitudeEntity("哇哦", "anim/animation_哇哦.json"));
        list.add(new AutitudeEntity("哈哈哈哈", "anim/animation_哈哈哈哈.json"));
        list.add(new AutitudeEntity("哼", "anim/animation_哼.json"));
        list.add(new AutitudeEntity("大哭", "anim/animation_大哭.json"));
        list.add(new AutitudeEntity("开心", "anim/animation_开心.json"));
        list.add(new AutitudeEntity("略略略", "anim/animation_略略略.json"));
        list.add(new AutitudeEntity("睡觉", "anim/animation_睡觉.json"));
        list.add(new AutitudeEntity("色眯眯", "anim/animation_色眯眯.json"));
        list.add(new AutitudeEntity("要爆炸了", "anim/animation_要爆炸了.json"));
        list.add(new AutitudeEntity("酷", "anim/animation_酷.json"));
        dialog.setList(list);
        dialog.setIClick(new SelectAutitudeAdapter.IClick() {
            @Override
            public void onClick(AutitudeEntity autitudeEntity) {
                dialog.dismiss();
                sendLeaveMessageAttitude(item, autitudeEntity.getTitle());
            }
        });
        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "SelectAttitudeDialog");
    }

    /**
     * Sends the attitude with a GET request, with the name URL-encoded through Utils.encode, while
     * the raw name is what gets stored locally.
     */
    private void sendLeaveMessageAttitude(LeaveMessageData.LeaveMessageEntity item, final String attitudeName) {
        Map<String, String> map = new HashMap<>();
        map.put("LEAVE_MESSAGE_ID", item.getID());
        map.put("ATTITUDE_NAME", Utils.encode(attitudeName));
        new LoverLoad().setInterface("/mood/sendLeaveMessageAttitude").setListener(new LoverLoad.IListener() {
            @Override
            public void onCallBack(XModel response) {
                // On failure only the server's description is shown, and the local data stays
                // unchanged.
                if (!response.isSuccess()){
                    response.showDesc();
                    return;
                }
                // Updates the passed item, then every row with the same ID, and calls
                // notifyItemChanged on each so that convert reloads the animation.
                item.setATTITUDE_NAME(attitudeName);
                for (int i = 0; i < getData().size(); i++) {
                    if (item.getID().equals(getData().get(i).getID())){
                        getData().get(i).setATTITUDE_NAME(attitudeName);
                        notifyItemChanged(i);
                    }
                }
            }
        }).get(map, true);
    }

}
