/*
 * Searches one user's posts for a keyword and pages the results into UserInfoPostsAdapter; the
 * user's id arrives as the USERID extra set by launch. A tap on search stores the trimmed keyword
 * in mSearched and starts at page 0. Load-more raises PAGE and reuses the stored keyword, so every
 * page of one search uses the same word even if the field is edited in between. The adapter is
 * unregistered from EventManager when the screen is destroyed.
 */
package com.dorvevia.loversign.controller.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.adapter.UserInfoPostsAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PostsDataEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches a user's posts (those the profile shows) for a word, page by page.
 */
@LayoutMapping(mapping = R.layout.activity_search_user_posts, autoFullScreen = true, statusBarColor = R.color.white)
public class SearchUserPostsActivity extends BaseActivity {
    private UserInfoPostsAdapter mAdapter;
    private EditText mKeyword;
    /**
     * Keyword of the last search; load-more pages read this value rather than the text field.
     */
    private String mSearched = "";
    private int PAGE = 0;

    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, SearchUserPostsActivity.class).putExtra("USERID", aUserId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "搜索动态");
        mKeyword = findViewById(R.id.searchEditText);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserInfoPostsAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadData();
        }, recyclerView);
        findViewById(R.id.searchTextView).setOnClickListener(v -> {
            mSearched = mKeyword.getText().toString().trim();
            // An empty keyword shows a warning and sends no request, so the current results stay
            // on screen.
            if (mSearched.isEmpty()) {
                XToast.warning("请输入搜索内容");
                return;
            }
            PAGE = 0;
            loadData();
        });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        params.put("SHOW_USERID", getIntent().getStringExtra("USERID"));
        params.put("KEYWORD", mSearched);
        new LoverLoad<PostsDataEntity>().setInterface("/posts/searchUserPosts").setListener(PostsDataEntity.class, aT -> {
            if (!aT.isSuccess()) {
                aT.showDesc();
                return;
            }
            // Page 0 replaces whatever an earlier search showed; later pages are appended.
            if (PAGE == 0) mAdapter.setNewData(aT.getData().getDATAS());
            else mAdapter.addData(aT.getData().getDATAS());
            // A page that comes back null or empty ends load-more, and this includes a first page
            // with no results; any other page resets the footer for the next request.
            if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
            else mAdapter.loadMoreComplete();
        }).get(params, PAGE == 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter from EventManager so it receives no events after the screen is
        // gone.
        EventManager.unRegister(mAdapter);
    }
}
