/*
 * Fills one post row with the author's round avatar, nickname, creation time and text, where emoji
 * keys become pictures. Below these comes a picture grid, hidden when the post has no pictures. A
 * tap on the avatar opens UserInfoActivity with the author's id, and a tap anywhere else in the
 * row opens PostsDetailsActivity with the post's id.
 */
package com.dorvevia.loversign.controller.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.postsdetails.PostsDetailsActivity;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.userinfo.view.ImageGroupView;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.PostsEntity;

/**
 * Posts of a feed, each with its author, time, text and pictures; a tap opens the post, a tap on
 * the author their profile.
 */
public class NewestPostsAdapter extends XSingleAdapter<PostsEntity> {

    public NewestPostsAdapter() {
        super(R.layout.core_item_post);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostsEntity item) {
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.userImageView));
        helper.setText(R.id.nickname, item.getNICKNAME());
        helper.setText(R.id.time, item.getCREATETIME());
        helper.setText(R.id.content, EmojiUtils.formatEmoji(helper.getView(R.id.content), item.getCONTENT()));
        ImageGroupView images = helper.getView(R.id.imageGroupView);
        images.setImages(item.getIMAGES());
        // Visibility is set both ways on every bind because rows are recycled: a post without
        // pictures must hide a grid that an earlier post in the same row showed.
        images.setVisibility(item.getIMAGES() == null || item.getIMAGES().isEmpty() ? View.GONE : View.VISIBLE);
        // The avatar has its own click listener, so a tap on it opens the profile and not the
        // post.
        helper.getView(R.id.userImageView).setOnClickListener(v -> UserInfoActivity.launch(mContext, item.getUSERID()));
        helper.itemView.setOnClickListener(v -> PostsDetailsActivity.launch(mContext, item.getID()));
    }
}
