/*
 * Shows one paged list of love stories, chosen by the TYPE extra (2 if absent) and titled to
 * match. Pages are counted from 0 in PAGE. Pull-to-refresh resets it to 0 and reloads, and
 * scrolling to the end asks for the next page. load sends TYPE, PAGE and, when given, USERID. A
 * first page replaces the list and later pages append to it; an empty page ends loading more.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.adapter.StorySquareAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.StorySquareData;

import java.util.HashMap;
import java.util.Map;

/**
 * A list of love stories, paged: TYPE 1 those the user follows, 2 the newest in the square, 3 the
 * square's recently updated, 5 a user's (USERID, NICKNAME) that the reader may see.
 */
@LayoutMapping(mapping = R.layout.activity_video_record_layout, statusBarColor = R.color.white, autoFullScreen = true)
public class LoverStoryListActivity extends BaseActivity {
    private final StorySquareAdapter mAdapter = new StorySquareAdapter();
    private XNewRefreshLayout mRefreshLayout;
    /**
     * Page being requested, 0 for the first. It is moved back after a later page fails.
     */
    private int PAGE = 0;

    public static void launch(Context aContext, int aType) {
        launch(aContext, aType, null, null);
    }

    public static void launch(Context aContext, int aType, String aNickname, String aUserId) {
        // The one-argument launch stores a null nickname and user id, so load leaves USERID out.
        aContext.startActivity(new Intent(aContext, LoverStoryListActivity.class).putExtra("TYPE", aType).putExtra("NICKNAME", aNickname).putExtra("USERID", aUserId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("TYPE", 2);
        // Types 1, 3 and 5 have their own titles, and any other type shows 最新发布. For type 5 with
        // nickname "A", the title is "A的故事".
        String title = type == 1 ? "我的关注" : type == 3 ? "最近更新" : type == 5 ? getIntent().getStringExtra("NICKNAME") + "的故事" : "最新发布";
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), title);
        mRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setShowPermission(false);
        list.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(() -> {
            PAGE = 0;
            load();
        });
        mAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            load();
        }, list);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("TYPE", String.valueOf(getIntent().getIntExtra("TYPE", 2)));
        params.put("PAGE", String.valueOf(PAGE));
        if (getIntent().getStringExtra("USERID") != null) params.put("USERID", getIntent().getStringExtra("USERID"));
        new LoverLoad<StorySquareData>().setInterface("/lverstory/getLoveStoryList").setListener(StorySquareData.class, model -> {
            // The refresh spinner stops on every answer, success or not.
            mRefreshLayout.setRefreshing(false);
            if (!model.isSuccess()) {
                XToast.show(model.getDesc());
                // Only a failed later page is undone. For example, a failed page 3 sets PAGE back
                // to 2, so the next load-more asks for page 3 again. A failed first page leaves
                // the list untouched.
                if (PAGE > 0) {
                    PAGE--;
                    mAdapter.loadMoreFail();
                }
                return;
            }
            if (PAGE == 0) mAdapter.setNewData(model.getData().getDATAS());
            else mAdapter.addData(model.getData().getDATAS());
            // A null or empty page tells the adapter that there is nothing more to load.
            if (model.getData().getDATAS() == null || model.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
            else mAdapter.loadMoreComplete();
        }).get(params, PAGE == 0);
    }
}
