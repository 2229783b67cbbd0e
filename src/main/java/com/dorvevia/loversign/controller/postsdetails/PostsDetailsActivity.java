/*
 * Fetches a post by the id given to launch from /posts/getPostsDetails and, once it arrives, binds
 * it and wires the action buttons, so every action works on the mPost that show stored. Liking,
 * collecting and commenting each post the id (plus text for a comment) and change the screen only
 * after the server agrees: the like and collect flags flip locally, and a new comment is appended.
 * Liking and deleting also post events so other screens can update without reloading.
 */
package com.dorvevia.loversign.controller.postsdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.CommentXDialog;
import com.dorvevia.loversign.controller.postsdetails.adapter.PostsCommentAdapter;
import com.dorvevia.loversign.controller.userinfo.view.ImageGroupView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PostsEntity;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * One post: its author (hidden for an anonymous post), time, text, pictures, topic and place, and
 * its comments. The user comments on it, likes it or takes the like back (event 60 to the post
 * lists), collects it or not, and deletes an own post (event 135 to the lists, 126 to the profile).
 */
@LayoutMapping(mapping = R.layout.activity_posts_details, statusBarColor = R.color.white, autoFullScreen = true)
public class PostsDetailsActivity extends BaseActivity {
    /**
     * The comment list, filled from the post's COMMENTS and extended by each saved comment.
     */
    private final PostsCommentAdapter mComments = new PostsCommentAdapter();
    /**
     * Null until the details arrive; no click listener exists before then.
     */
    private PostsEntity mPost;
    /**
     * Draft comment text kept between openings of the comment dialog and cleared once a comment is
     * saved.
     */
    private String mInputMessage = "";

    public static void launch(Context aContext, String aId) {
        aContext.startActivity(new Intent(aContext, PostsDetailsActivity.class).putExtra("ID", aId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "动态详情");
        RecyclerView comments = findViewById(R.id.commentRecyclerView);
        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setAdapter(mComments);
        Map<String, String> map = new HashMap<>();
        map.put("ID", getIntent().getStringExtra("ID"));
        new LoverLoad<PostsEntity>().setInterface("/posts/getPostsDetails")
                .setListener(PostsEntity.class, aT -> {
                    if (aT.isSuccess()) {
                        show(aT.getData());
                    } else {
                        // On failure the page stays empty with no actions wired.
                        XToast.confusing(aT.getDesc());
                    }
                }).get(map, true);
    }

    private void show(PostsEntity aPost) {
        mPost = aPost;
        mComments.setNewData(aPost.getCOMMENTS());
        showPraise();
        showCollect();
        findViewById(R.id.praiseTextView).setOnClickListener(v -> praise());
        findViewById(R.id.collectTextView).setOnClickListener(v -> collect());
        findViewById(R.id.commentTextView).setOnClickListener(v -> comment());
        findViewById(R.id.deleteTextView).setOnClickListener(v -> delete());
        // The delete button shows only when the signed-in user wrote the post.
        findViewById(R.id.deleteTextView).setVisibility(UserManager.getManager().getUser().getUSERID().equals(aPost.getUSERID()) ? View.VISIBLE : View.GONE);
        ImageLoad.loadUserRoundImage(this, aPost.getIMAGEPATH(), findViewById(R.id.userImageView));
        ((TextView) findViewById(R.id.nickname)).setText(aPost.getNICKNAME());
        ((TextView) findViewById(R.id.time)).setText(aPost.getCREATETIME());
        TextView content = findViewById(R.id.content);
        content.setText(EmojiUtils.formatEmoji(content, aPost.getCONTENT()));
        ImageGroupView images = findViewById(R.id.imageGroupView);
        images.setImages(aPost.getIMAGES());
        // No pictures, null or empty, hides the picture group.
        images.setVisibility(aPost.getIMAGES() == null || aPost.getIMAGES().isEmpty() ? View.GONE : View.VISIBLE);
        TextView topic = findViewById(R.id.topicTextView);
        // A topic such as "travel" shows as "#travel#"; none shows nothing.
        topic.setText(TextUtils.isEmpty(aPost.getTOPIC()) ? "" : "#" + aPost.getTOPIC() + "#");
        TextView location = findViewById(R.id.locationTextView);
        // A post without a place shows an empty location.
        location.setText(aPost.getLOCATION() == null ? "" : aPost.getLOCATION().getTitle());
    }

    /**
     * Label from the stored flag and count, e.g. ISPRAISE "Y" and PRAISECOUNT "12" read 已赞 12; any
     * other flag reads 赞 12.
     */
    private void showPraise() {
        ((TextView) findViewById(R.id.praiseTextView)).setText(("Y".equals(mPost.getISPRAISE()) ? "已赞 " : "赞 ") + mPost.getPRAISECOUNT());
    }

    private void showCollect() {
        ((TextView) findViewById(R.id.collectTextView)).setText("Y".equals(mPost.getISCOLLECT()) ? "已收藏" : "收藏");
    }

    /**
     * A fresh map each call, so callers may add keys such as CONTENT without affecting later
     * requests.
     */
    private Map<String, String> idParams() {
        Map<String, String> map = new HashMap<>();
        map.put("ID", mPost.getID());
        return map;
    }

    private void praise() {
        // The request chosen is the opposite of the current state: not liked yet means like,
        // otherwise take the like back.
        boolean praise = !"Y".equals(mPost.getISPRAISE());
        new LoverLoad<Object>().setInterface(praise ? "/posts/praisePosts" : "/posts/cancelPraisePosts").setListener(aT -> {
            if (!aT.isSuccess()) {
                aT.showDesc();
                return;
            }
            mPost.setISPRAISE(praise ? "Y" : "N");
            // PRAISECOUNT must hold a decimal integer for parseInt; e.g. "12" becomes "13" after a
            // like or "11" after taking it back.
            mPost.setPRAISECOUNT(String.valueOf(Integer.parseInt(mPost.getPRAISECOUNT()) + (praise ? 1 : -1)));
            showPraise();
            // Event 60 carries the post id and whether it is now liked, so the lists can update
            // that post.
            EventManager.post(60, mPost.getID(), praise);
        }).post(idParams(), false);
    }

    private void collect() {
        boolean collect = !"Y".equals(mPost.getISCOLLECT());
        new LoverLoad<Object>().setInterface(collect ? "/posts/addCollection" : "/posts/cancelCollection").setListener(aT -> {
            // The server's message shows whether or not the change worked; the flag flips only on
            // success.
            aT.showDesc();
            if (aT.isSuccess()) {
                mPost.setISCOLLECT(collect ? "Y" : "N");
                showCollect();
            }
        }).post(idParams(), false);
    }

    private void comment() {
        CommentXDialog dialog = new CommentXDialog(this);
        dialog.setSelectAtIsShow(false);
        dialog.setInputMessage(mInputMessage);
        // Every edit in the dialog is copied into mInputMessage, so closing it without sending
        // keeps the draft.
        dialog.setChangeListener(message -> mInputMessage = message);
        dialog.setHint("评论动态");
        // The second callback argument is not used; only the text is sent.
        dialog.setListener((content, list) -> {
            Map<String, String> map = idParams();
            map.put("CONTENT", content);
            new LoverLoad<PostsEntity.COMMENTSEntity>().setInterface("/posts/savePostsComment")
                    .setListener(PostsEntity.COMMENTSEntity.class, aT -> {
                        if (aT.isSuccess()) {
                            mInputMessage = "";
                            dialog.dismiss();
                            // The saved comment from the reply is appended at the end of the list.
                            mComments.addData(aT.getData());
                        }
                        aT.showDesc();
                    }).post(map, true);
        });
        dialog.show(getXSupportFragmentManager(), "CommentXDialog");
    }

    private void delete() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("温馨提示");
        dialog.setContentText("确定删除这条动态吗？");
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(SweetAlertDialog::dismiss);
        dialog.setConfirmText("删除");
        dialog.setConfirmClickListener(aDialog -> {
            // The confirm dialog closes before the request starts.
            aDialog.dismiss();
            new LoverLoad<Object>().setInterface("/posts/deletePosts").setListener(aT -> {
                aT.showDesc();
                if (aT.isSuccess()) {
                    // 135 carries the post id so lists can drop that post; 126 carries nothing.
                    EventManager.post(135, mPost.getID());
                    EventManager.post(126);
                    finish();
                }
            }).post(idParams(), true);
        });
        dialog.show();
    }
}
