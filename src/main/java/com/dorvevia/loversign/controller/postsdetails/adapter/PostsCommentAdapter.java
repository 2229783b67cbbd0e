/*
 * Binds one comment row per COMMENTSEntity: the nickname as plain text, the content run through
 * EmojiUtils.formatEmoji with its TextView before it is set, and a nickname click listener that
 * opens UserInfoActivity for that comment's USERID.
 */
package com.dorvevia.loversign.controller.postsdetails.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.PostsEntity;

/**
 * A post's comments, oldest first; a tap on the commenter opens their profile.
 */
public class PostsCommentAdapter extends XSingleAdapter<PostsEntity.COMMENTSEntity> {

    public PostsCommentAdapter() {
        super(R.layout.posts_comment_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostsEntity.COMMENTSEntity item) {
        helper.setText(R.id.nicknameTextView, item.getNICKNAME());
        helper.setText(R.id.contentTextView, EmojiUtils.formatEmoji(helper.getView(R.id.contentTextView), item.getCONTENT()));
        // The listener is replaced on every bind, so a recycled row opens the profile of the
        // comment it now shows.
        helper.getView(R.id.nicknameTextView).setOnClickListener(v -> UserInfoActivity.launch(mContext, item.getUSERID()));
    }
}
