/*
 * Binds the whisper entries inside a channel, each with its author name, emoji-formatted text,
 * time, a new-item red dot, an avatar that opens the author's profile, a VIP badge and a nested
 * list of comments. Every bind creates a fresh WhisperContentCommentAdapter over the entry's
 * comment list and passes it dateNew, so entries and comments mark new items against the same
 * time. Tapping a comment depends on who wrote it: the current user's own comment can be deleted
 * through a choice dialog, and any other comment opens a reply dialog whose draft text is kept in
 * inputMessageCache between dialogs. Both network callbacks change the nested adapter's data and
 * hide or show the comment list and count label to match.
 */
package com.dorvevia.loversign.controller.whisper.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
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
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhisperContentAdapter extends XSingleAdapter<WhisperContentEntity>{
    public WhisperContentAdapter(){
        super(R.layout.whisper_content_item_layout);
    }

    /**
     * Reference time for the red dots; null or empty turns every dot off, and rows already bound
     * keep their dot state until they are rebound.
     */
    String dateNew;
    public void setDateNew(String dateNew){
        this.dateNew = dateNew;
    }

    /**
     * One draft shared by all rows of this adapter: text typed in any reply dialog comes back in
     * the next one, and it is cleared only after a reply is saved.
     */
    String inputMessageCache = "";

    @Override
    protected void convert(BaseViewHolder aBaseViewHolder, final WhisperContentEntity aS) {
        TextView nickNameTextView = aBaseViewHolder.getView(R.id.nickname);
        nickNameTextView.setText(aS.getNICKNAME());
        // Switching the nickname's paint to fill-and-stroke with a 1px stroke thickens the glyphs;
        // the setting stays on the recycled view's paint, and every bind sets the same values.
        TextPaint tp = nickNameTextView.getPaint();
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(1);
        TextView contentTextView = aBaseViewHolder.getView(R.id.content);
        Utils.typeface(contentTextView);
        contentTextView.setText(EmojiUtils.formatEmoji(contentTextView, aS.getCONTENT()));
        TextView timeTextView = aBaseViewHolder.getView(R.id.time);
        if(TextUtils.isEmpty(aS.getSIGNATURE())){
            timeTextView.setText(Utils.formatTime(aS.getCREATETIME()));
        }else{
            timeTextView.setText(Utils.formatTime(aS.getCREATETIME()));
        }
        // red dot marks entries created after dateNew
        View view = aBaseViewHolder.getView(R.id.redDotView);
        // Both strings are checked first, so dateDiff only runs with two non-empty values, and an
        // entry with no creation time never gets a dot.
        if(!TextUtils.isEmpty(dateNew) && !TextUtils.isEmpty(aS.getCREATETIME()) && Utils.dateDiff(dateNew, aS.getCREATETIME()) > 0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        ImageView imageView = aBaseViewHolder.getView(R.id.mineImageView);
        ImageLoad.loadUserRoundImage(mContext, aS.getIMAGEPATH(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext, aS.getUSERID());
            }
        });
        ImageView vipImageView = aBaseViewHolder.getView(R.id.vipImageView);
        if ("Y".equals(aS.getVIP())){
            vipImageView.setVisibility(View.VISIBLE);
            vipImageView.setImageResource(R.drawable.avatar_vip);
        }else {
            vipImageView.setVisibility(View.GONE);
        }
        TextView commentCountTextView = aBaseViewHolder.getView(R.id.commentCountTextView);
        RecyclerView recyclerView = aBaseViewHolder.getView(R.id.recyclerView);
        // A new layout manager and adapter are made on every bind, because the row view may last
        // have shown another entry's comments.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        WhisperContentCommentAdapter adapter = new WhisperContentCommentAdapter();
        // Passing the same dateNew keeps the comment dots consistent with the entry dots.
        adapter.setDateNew(dateNew);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(aS.getCOMMENTS());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Inside this callback, adapter is the click parameter, which is the nested
                // comment adapter that raised the click, not this outer adapter.
                final WhisperContentEntity.WhisperCommentsEntity entity = (WhisperContentEntity.WhisperCommentsEntity) adapter.getData().get(position);
                // own comment: offer deletion; otherwise reply to it
                if (UserManager.getManager().getUser().getUSERID().equals(entity.getUSERID())) {
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String msg) {
                            // The choice dialog is built with a single option, and only that
                            // option's text sends the delete request.
                            if (msg.equals("删除")) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("ID", entity.getID());
                                new LoverLoad<>().setInterface("/location/deleteWhisperContentComment").setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> aT) {
                                        if (aT.isSuccess()) {
                                            List<WhisperContentEntity.WhisperCommentsEntity> oldData = adapter.getData();
                                            // Comments are matched by ID rather than by the
                                            // clicked position.
                                            for (int i = 0; i < oldData.size(); i++) {
                                                if (oldData.get(i).getID().equals(entity.getID()))
                                                    oldData.remove(i);
                                            }
                                            adapter.setNewData(oldData);
                                            // When the last comment is gone, the nested list and
                                            // its count label are hidden, the same as the empty
                                            // case at the end of convert.
                                            if (oldData.size() == 0) {
                                                recyclerView.setVisibility(View.GONE);
                                                commentCountTextView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // On failure the data stays as it is and the server's
                                            // description is shown.
                                            aT.showDesc();
                                        }
                                    }
                                }).post(map, true);
                            }
                        }
                    }, "删除").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "ChooseDialog");
                } else {
                    final CommentXDialog dialog = new CommentXDialog(ActivityManager.getInstance().currentActivity());
                    dialog.setSelectAtIsShow(false);
                    // The dialog reopens with any draft left behind when an earlier dialog closed
                    // without sending.
                    dialog.setInputMessage(inputMessageCache);
                    dialog.setChangeListener(new CommentXDialog.ICommentTextChangeListener() {
                        @Override
                        public void onListener(String text) {
                            inputMessageCache = text;
                        }
                    });
                    dialog.setListener(new CommentXDialog.ICommentListener() {
                        @Override
                        public void onCommit(String message, List<String> list) {
                            Map<String, String> map = new HashMap<>();
                            // The reply is tied to the entry (aS), not to the tapped comment;
                            // IS_REPLY "Y" marks it so the comment adapter shows an addressee.
                            map.put("WHISPER_CONTENT_ID", aS.getID());
                            map.put("IS_REPLY", "Y");
                            map.put("MESSAGE", message);
                            new LoverLoad<WhisperContentEntity.WhisperCommentsEntity>().setInterface("/location/saveWhisperContentComment").setListener(WhisperContentEntity.WhisperCommentsEntity.class, new LoverLoad.IListener<WhisperContentEntity.WhisperCommentsEntity>() {
                                @Override
                                public void onCallBack(XModel<WhisperContentEntity.WhisperCommentsEntity> aT) {
                                    if (aT.isSuccess()) {
                                        inputMessageCache = "";
                                        dialog.dismiss();
                                        // The saved comment returned by the server is appended to
                                        // the entry's own list, which is created if the entry had
                                        // none; that list becomes the nested adapter's data, so
                                        // the new comment is still there when this row is rebound
                                        // from aS.
                                        List<WhisperContentEntity.WhisperCommentsEntity> comments = aS.getCOMMENTS();
                                        if (comments == null)
                                            comments = new ArrayList<>();
                                        comments.add(aT.getData());
                                        aS.setCOMMENTS(comments);
                                        adapter.setNewData(aS.getCOMMENTS());
                                        recyclerView.setVisibility(View.VISIBLE);
                                        commentCountTextView.setVisibility(View.VISIBLE);
                                    }
                                    // This runs on success and on failure, so the server's
                                    // description is shown either way.
                                    aT.showDesc();
                                }
                            }).post(map, true);
                        }
                    });
                    // The hint names the partner from app settings, whichever comment was tapped.
                    dialog.setHint("回复 " + AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
                    dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "CommentXDialog");
                }
            }
        });
        // Null and empty comment lists are treated alike: both hide the list and the count label.
        if(aS.getCOMMENTS() == null || aS.getCOMMENTS().size() == 0){
            recyclerView.setVisibility(View.GONE);
            commentCountTextView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            commentCountTextView.setVisibility(View.VISIBLE);
        }
        ImageView moreImageView = aBaseViewHolder.getView(R.id.moreImageView);
        // The listener receives this row's nested adapter and views, the same ones the comment
        // callbacks above update.
        moreImageView.setOnClickListener(new MoreClickListener(this, moreImageView, aS, aBaseViewHolder, adapter, recyclerView, commentCountTextView));
    }
}
