/*
 * Binds each message row: avatar, nickname, VIP badge, time, emoji-formatted text, a nested list
 * of comments and a looping Lottie attitude animation. Tapping a nested comment either deletes the
 * viewer's own comment or opens a reply dialog. The more icon opens the same reply dialog for
 * other users' messages, and each successful post appends to the row's comment list in place.
 * Long-pressing another user's message opens an attitude picker, whose choice goes through
 * sendLeaveMessageAttitude and is redrawn via notifyItemChanged. dateNew and keyword are read at
 * bind time, while inputMessageCache and dialog are shared by every row.
 */
package com.dorvevia.loversign.controller.leavemessage.adapter;

import android.text.SpannableStringBuilder;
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

public class LeaveMessageAdapter extends XSingleAdapter<LeaveMessageData.LeaveMessageEntity> {
    /**
     * Compared with each message's and comment's creation time to decide the red dot; convert
     * reads it at bind time, so rows already on screen keep their old state until rebound.
     */
    String dateNew;
    /**
     * When non-empty, convert formats content through EmojiUtils.formatEmojiByKeyword instead of
     * formatEmoji; like dateNew it only affects rows bound after it changes.
     */
    String keyword;
    public LeaveMessageAdapter() {
        super(R.layout.leave_message_item_layout);
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    @Override
    protected void convert(BaseViewHolder helper, final LeaveMessageData.LeaveMessageEntity item) {
        TextView nickname = helper.getView(R.id.nickname);
        nickname.setText(item.getNICKNAME());

        // Applies the app's typeface helper to the nickname view on every bind, because row views
        // are recycled.
        Utils.typeface(nickname);

        View redDotView = helper.getView(R.id.redDotView);
        // Both strings must be non-empty before Utils.dateDiff is called; otherwise the dot is
        // hidden, so a missing dateNew hides it on every row.
        if (!TextUtils.isEmpty(dateNew) && !TextUtils.isEmpty(item.getCREATETIME())
                && Utils.dateDiff(dateNew, item.getCREATETIME()) > 0)
            redDotView.setVisibility(View.VISIBLE);
        else
            redDotView.setVisibility(View.GONE);

        ImageView mineImageView = helper.getView(R.id.mineImageView);
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), mineImageView);
        // A new listener is attached on each bind, so the captured item is always the one
        // currently shown in this recycled row.
        mineImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext, item.getUSERID());
            }
        });

        ImageView vipImageView = helper.getView(R.id.vipImageView);
        // Only the exact string "Y" shows the badge; null or any other value hides it.
        if ("Y".equals(item.getVIP())) {
            vipImageView.setVisibility(View.VISIBLE);
        } else {
            vipImageView.setVisibility(View.GONE);
        }

        final TextView commentCountTextView = helper.getView(R.id.commentCountTextView);
        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getCREATETIME()));
        TextView content = helper.getView(R.id.content);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The builder receives one formatted piece, chosen by whether a keyword is set.
        if (TextUtils.isEmpty(keyword)) {
            spannableStringBuilder.append(EmojiUtils.formatEmoji(content, item.getCONTENT()));
        } else {
            spannableStringBuilder.append(EmojiUtils.formatEmojiByKeyword(content, item.getCONTENT(), keyword));
        }
        content.setText(spannableStringBuilder);
        final ImageView moreImageView = helper.getView(R.id.moreImageView);

        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager and comment adapter are created on every bind, so the nested
        // listeners capture this row's item and views rather than those of a previously recycled
        // one.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final LeaveMesageCommentAdapter commentAdapter = new LeaveMesageCommentAdapter();
        // The same dateNew is handed to the nested adapter, so comments are compared against the
        // same reference time as the message.
        commentAdapter.setDateNew(dateNew);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setNewData(item.getCOMMENTS());
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // The clicked entry is read back from the nested adapter's own data, which the
                // delete and reply callbacks below also modify.
                final LeaveMessageData.LeaveCommentsEntity entity = (LeaveMessageData.LeaveCommentsEntity) adapter.getData().get(position);
                // The current user's ID is compared with the comment author's ID: own comments get
                // the delete chooser, anyone else's get a reply dialog.
                if (UserManager.getManager().getUser().getUSERID().equals(entity.getUSERID())) {
                    //自己发的
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String msg) {
                            // The chooser is built with a single option, and only that same string
                            // triggers the delete request.
                            if (msg.equals("删除")) {
                                //删除
                                Map<String, String> map = new HashMap<>();
                                map.put("ID", entity.getID());
                                // Only the comment ID is posted. The row updates only after the
                                // server reports success, so a failed delete leaves the list
                                // untouched and shows the server's message.
                                new LoverLoad<>().setInterface("/mood/deleteLeaveMessageComment")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                if (aT.isSuccess()) {
                                                    // Matching entries are removed from the nested
                                                    // adapter's backing list, and the same list is
                                                    // passed back to setNewData to refresh it.
                                                    List list = adapter.getData();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        if (((LeaveMessageData.LeaveCommentsEntity) list.get(i)).getID().equals(entity.getID())) {
                                                            list.remove(i);
                                                        }
                                                    }
                                                    adapter.setNewData(list);
                                                    // When the last comment is gone, the list and the
                                                    // count label are hidden, matching what convert
                                                    // shows for an empty comment list.
                                                    if (list.size() == 0) {
                                                        recyclerView.setVisibility(View.GONE);
                                                        commentCountTextView.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    aT.showDesc();
                                                }
                                            }
                                        }).post(map, true);
                            }
                        }
                    }, "删除").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "ChooseDialog");
                } else {
                    // Assigns the shared dialog field, so the commit callback below dismisses
                    // whichever reply dialog was opened most recently.
                    dialog = new CommentXDialog(ActivityManager.getInstance().currentActivity());
                    dialog.setSelectAtIsShow(false);
                    // Restores any unsent draft into the new dialog; the change listener keeps
                    // inputMessageCache current on every keystroke.
                    dialog.setInputMessage(inputMessageCache);
                    dialog.setChangeListener(new CommentXDialog.ICommentTextChangeListener() {
                        @Override
                        public void onListener(String message) {
                            inputMessageCache = message;
                        }
                    });
                    dialog.setListener(new CommentXDialog.ICommentListener() {
                        @Override
                        public void onCommit(String cotent, List<String> list) {
                            Map<String, String> map = new HashMap<>();
                            // The reply is filed under this row's message ID with IS_REPLY set to
                            // "Y", whichever comment was tapped.
                            map.put("LEAVE_MESSAGE_ID", item.getID());
                            map.put("IS_REPLY", "Y");
                            map.put("MESSAGE", cotent);
                            new LoverLoad<LeaveMessageData.LeaveCommentsEntity>().setInterface("/mood/saveLeaveMessageComment")
                                    .setListener(LeaveMessageData.LeaveCommentsEntity.class, new LoverLoad.IListener<LeaveMessageData.LeaveCommentsEntity>() {
                                        @Override
                                        public void onCallBack(XModel<LeaveMessageData.LeaveCommentsEntity> aT) {
                                            if (aT.isSuccess()) {
                                                // The draft is cleared only on success, so a failed
                                                // post keeps the typed text for the next dialog.
                                                inputMessageCache = "";
                                                dialog.dismiss();
                                                // The returned comment is appended to the item's own
                                                // list, creating the list when it is null. The model
                                                // and the nested view then agree without reloading
                                                // the page.
                                                List<LeaveMessageData.LeaveCommentsEntity> data = item.getCOMMENTS();
                                                if (data == null) {
                                                    data = new ArrayList<>();
                                                }
                                                data.add(aT.getData());
                                                item.setCOMMENTS(data);
                                                adapter.setNewData(item.getCOMMENTS());
                                                recyclerView.setVisibility(View.VISIBLE);
                                                commentCountTextView.setVisibility(View.VISIBLE);
                                            }
                                            // The server's description is shown on both success
                                            // and failure here, unlike the delete path, which
                                            // shows it only on failure.
                                            aT.showDesc();
                                        }
                                    }).post(map, true);
                        }
                    });
                    // The hint uses the nickname from getTAINFO, not the author of the tapped
                    // comment.
                    dialog.setHint("回复 " + AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
                    dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "CommentXDialog");
                }
            }
        });
        // Initial visibility: the list and the count label show only when the item has at least
        // one comment; null and empty lists are treated alike.
        if (item.getCOMMENTS() != null && item.getCOMMENTS().size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            commentCountTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            commentCountTextView.setVisibility(View.GONE);
        }
        FrameLayout attitudeFrameLayout = helper.getView(R.id.attitudeFrameLayout);
        // An empty or null attitude name hides the animation frame. The frame is made visible
        // again explicitly, because recycled rows may have hidden it.
        if (TextUtils.isEmpty(item.getATTITUDE_NAME())) {
            attitudeFrameLayout.setVisibility(View.GONE);
        } else {
            attitudeFrameLayout.setVisibility(View.VISIBLE);

            //设置当前的态度
            LottieAnimationView attitudeView = helper.getView(R.id.lottieAnimationView);
            // Each case loads the asset anim/animation_<name>.json for the same name. These are
            // the names offered by showBubbleAction, so any choice made there can be shown here.
            // Unknown names hide the frame.
            switch (item.getATTITUDE_NAME()) {
                case "幸福":
                    attitudeView.setAnimation("anim/animation_幸福.json");
                    break;
                case "亚麻呆住":
                    attitudeView.setAnimation("anim/animation_亚麻呆住.json");
                    break;
                case "不开心":
                    attitudeView.setAnimation("anim/animation_不开心.json");
                    break;
                case "么么":
                    attitudeView.setAnimation("anim/animation_么么.json");
                    break;
                case "伤心":
                    attitudeView.setAnimation("anim/animation_伤心.json");
                    break;
                case "凉凉":
                    attitudeView.setAnimation("anim/animation_凉凉.json");
                    break;
                case "呕吐":
                    attitudeView.setAnimation("anim/animation_呕吐.json");
                    break;
                case "呵呵":
                    attitudeView.setAnimation("anim/animation_呵呵.json");
                    break;
                case "咬你":
                    attitudeView.setAnimation("anim/animation_咬你.json");
                    break;
                case "哇哦":
                    attitudeView.setAnimation("anim/animation_哇哦.json");
                    break;
                case "哈哈哈哈":
                    attitudeView.setAnimation("anim/animation_哈哈哈哈.json");
                    break;
                case "哼":
                    attitudeView.setAnimation("anim/animation_哼.json");
                    break;
                case "大哭":
                    attitudeView.setAnimation("anim/animation_大哭.json");
                    break;
                case "开心":
                    attitudeView.setAnimation("anim/animation_开心.json");
                    break;
                case "略略略":
                    attitudeView.setAnimation("anim/animation_略略略.json");
                    break;
                case "睡觉":
                    attitudeView.setAnimation("anim/animation_睡觉.json");
                    break;
                case "色眯眯":
                    attitudeView.setAnimation("anim/animation_色眯眯.json");
                    break;
                case "要爆炸了":
                    attitudeView.setAnimation("anim/animation_要爆炸了.json");
                    break;
                case "酷":
                    attitudeView.setAnimation("anim/animation_酷.json");
                    break;
                default:
                    attitudeFrameLayout.setVisibility(View.GONE);
                    break;
            }
            // The animation repeats for as long as the row is shown.
            attitudeView.loop(true);
            attitudeView.playAnimation();
        }
        // Long press is ignored on the viewer's own messages. Returning false in both branches
        // leaves the long press unconsumed.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                    //自己发的留言
                    return false;
                }
                showBubbleAction(item, moreImageView);
                return false;
            }
        });
        // For other users' messages this repeats the reply flow used for nested comments. The
        // result goes to the commentAdapter created in this bind, which is the same adapter the
        // nested listener receives.
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                    //自己发的留言
                } else {
                    //别人发的留言
                    dialog = new CommentXDialog(ActivityManager.getInstance().currentActivity());
                    dialog.setSelectAtIsShow(false);
                    dialog.setInputMessage(inputMessageCache);
                    dialog.setChangeListener(new CommentXDialog.ICommentTextChangeListener() {
                        @Override
                        public void onListener(String message) {
                            inputMessageCache = message;
                        }
                    });
                    dialog.setListener(new CommentXDialog.ICommentListener() {
                        @Override
                        public void onCommit(String cotent, List<String> list) {
                            Map<String, String> map = new HashMap<>();
                            map.put("LEAVE_MESSAGE_ID", item.getID());
                            map.put("IS_REPLY", "Y");
                            map.put("MESSAGE", cotent);
                            new LoverLoad<LeaveMessageData.LeaveCommentsEntity>().setInterface("/mood/saveLeaveMessageComment")
                                    .setListener(LeaveMessageData.LeaveCommentsEntity.class, new LoverLoad.IListener<LeaveMessageData.LeaveCommentsEntity>() {
                                        @Override
                                        public void onCallBack(XModel<LeaveMessageData.LeaveCommentsEntity> aT) {
                                            if (aT.isSuccess()) {
                                                inputMessageCache = "";
                                                dialog.dismiss();
                                                List<LeaveMessageData.LeaveCommentsEntity> data = item.getCOMMENTS();
                                                if (data == null) {
                                                    data = new ArrayList<>();
                                                }
                                                data.add(aT.getData());
                                                item.setCOMMENTS(data);
                                                // Refreshes the nested adapter captured from this
                                                // bind with the item's updated comment list.
                                                commentAdapter.setNewData(item.getCOMMENTS());
                                                recyclerView.setVisibility(View.VISIBLE);
                                                commentCountTextView.setVisibility(View.VISIBLE);
                                            }
                                            aT.showDesc();
                                        }
                                    }).post(map, true);
                        }
                    });
                    dialog.setHint("回复 " + AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
                    dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "CommentXDialog");
                }
            }
        });
        // Reset on every bind so a recycled row never keeps a hidden content view.
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Draft reply text shared by all rows and dialogs. It is updated on each keystroke and reset
     * to an empty string only after a successful post.
     */
    String inputMessageCache = "";
    /**
     * Most recently opened reply dialog. Commit callbacks read this field when the response
     * arrives, not when the dialog was created.
     */
    CommentXDialog dialog;

    /**
     * Builds the 19 attitudes, each with the asset name convert uses for it. Picking one dismisses
     * the picker before the server request, and the row redraws only when
     * sendLeaveMessageAttitude's callback succeeds.
     */
    final void showBubbleAction(final LeaveMessageData.LeaveMessageEntity item, ImageView view) {
        final SelectAttitudeDialog dialog = new SelectAttitudeDialog();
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
            public void onClick(final AutitudeEntity aMoodEntity) {
                dialog.dismiss();
                //设置回调 传递给服务器
                sendLeaveMessageAttitude(item, aMoodEntity.getTitle());
            }
        });
        // The picker is shown in the current activity's fragment manager rather than one tied to
        // this adapter.
        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "SelectAttitudeDialog");
    }

    /**
     * Sends the chosen attitude for one message with a GET request. On success the callback stores the raw
     * name on the item and on every loaded row with the same ID, then calls notifyItemChanged so
     * convert picks the new animation.
     */
    private void sendLeaveMessageAttitude(final LeaveMessageData.LeaveMessageEntity item, final String autitudeName) {
        Map<String, String> map = new HashMap<>();
        map.put("LEAVE_MESSAGE_ID", item.getID());
        // The name goes through Utils.encode before being sent as a GET parameter; only the
        // unencoded name is compared in convert's switch.
        map.put("ATTITUDE_NAME", Utils.encode(autitudeName));
        new LoverLoad<>().setInterface("/mood/sendLeaveMessageAttitude").setListener(new LoverLoad.IListener<Object>() {
            @Override
            public void onCallBack(XModel<Object> aT) {
                if (aT.isSuccess()) {
                    item.setATTITUDE_NAME(autitudeName);
                    // Each position whose ID matches is updated and redrawn, so duplicates of the
                    // same message in the list all change together.
                    for (int i = 0; i < getData().size(); i++) {
                        if (item.getID().equals(getData().get(i).getID())) {
                            getData().get(i).setATTITUDE_NAME(autitudeName);
                            notifyItemChanged(i);
                        }
                    }
                } else {
                    aT.showDesc();
                }
            }
        }).get(map, true);
    }

    /**
     * Should be set before rows are bound, since convert copies it into each nested comment
     * adapter at bind time.
     */
    public void setDateNew(String dateNew) {
        this.dateNew = dateNew;
    }
}
