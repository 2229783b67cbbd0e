package com.dorvevia.loversign.controller.postsdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.view.ImageGroupView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PostsEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * One post: its author (hidden for an anonymous post), time, text, pictures, topic and place.
 */
@LayoutMapping(mapping = R.layout.activity_posts_details, statusBarColor = R.color.white, autoFullScreen = true)
public class PostsDetailsActivity extends BaseActivity {
    public static void launch(Context aContext, String aId) {
        aContext.startActivity(new Intent(aContext, PostsDetailsActivity.class).putExtra("ID", aId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "动态详情");
        Map<String, String> map = new HashMap<>();
        map.put("ID", getIntent().getStringExtra("ID"));
        new LoverLoad<PostsEntity>().setInterface("/posts/getPostsDetails")
                .setListener(PostsEntity.class, aT -> {
                    if (aT.isSuccess()) {
                        show(aT.getData());
                    } else {
                        XToast.confusing(aT.getDesc());
                    }
                }).get(map, true);
    }

    private void show(PostsEntity aPost) {
        ImageLoad.loadUserRoundImage(this, aPost.getIMAGEPATH(), findViewById(R.id.userImageView));
        ((TextView) findViewById(R.id.nickname)).setText(aPost.getNICKNAME());
        ((TextView) findViewById(R.id.time)).setText(aPost.getCREATETIME());
        TextView content = findViewById(R.id.content);
        content.setText(EmojiUtils.formatEmoji(content, aPost.getCONTENT()));
        ImageGroupView images = findViewById(R.id.imageGroupView);
        images.setImages(aPost.getIMAGES());
        images.setVisibility(aPost.getIMAGES() == null || aPost.getIMAGES().isEmpty() ? View.GONE : View.VISIBLE);
        TextView topic = findViewById(R.id.topicTextView);
        topic.setText(TextUtils.isEmpty(aPost.getTOPIC()) ? "" : "#" + aPost.getTOPIC() + "#");
        TextView location = findViewById(R.id.locationTextView);
        location.setText(aPost.getLOCATION() == null ? "" : aPost.getLOCATION().getTitle());
    }
}
