/*
 * Lists the user's collected posts with pull-to-refresh and load-more paging. PAGE is the state
 * that all three triggers share: refresh and onResume reset it to 0, load-more raises it, and
 * loadData sends it and reads it again when the reply arrives to choose between replacing and
 * appending. onCreate makes no request; the first load comes from onResume, which also reloads on
 * every return to the screen.
 */
package com.dorvevia.loversign.controller.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.adapter.NewestPostsAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PostsDataEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's collected posts, newest first, page by page; each opens its details, where it is
 * collected or not, so the list is read again on coming back.
 */
@LayoutMapping(mapping = R.layout.activity_focus_list, autoFullScreen = true, statusBarColor = R.color.white)
public class MoveCollectionActivity extends BaseActivity {
    private NewestPostsAdapter mAdapter;
    private XNewRefreshLayout mRefreshLayout;
    /**
     * Zero-based page number sent to the server; page 0 replaces the list and higher pages append
     * to it.
     */
    private int PAGE = 0;

    public static void launch(Context aContext) {
        aContext.startActivity(new Intent(aContext, MoveCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "我的收藏");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewestPostsAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadData();
        }, recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            PAGE = 0;
            loadData();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting again from page 0 on every resume replaces the list with the server's current
        // one, so changes made elsewhere show up.
        PAGE = 0;
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<PostsDataEntity>().setInterface("/posts/gainCollectionPosts").setListener(PostsDataEntity.class, aT -> {
            // The refresh spinner is stopped on every reply, whether it succeeded or failed.
            mRefreshLayout.setRefreshing(false);
            if (!aT.isSuccess()) {
                aT.showDesc();
                // A failed later page is undone. With PAGE at 2 it goes back to 1 and the footer
                // shows the failure, so the next load-more asks for page 2 again. A failed page 0
                // only shows the message.
                if (PAGE > 0) {
                    PAGE--;
                    mAdapter.loadMoreFail();
                }
                return;
            }
            if (PAGE == 0) mAdapter.setNewData(aT.getData().getDATAS());
            else if (aT.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
            else {
                mAdapter.addData(aT.getData().getDATAS());
                mAdapter.loadMoreComplete();
            }
        }).get(params, false);
    }
}
