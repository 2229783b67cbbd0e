/*
 * Keeps two letter lists, received at index 0 and sent at index 1, each with its own adapter and
 * page counter, and swaps the visible adapter when a tab is chosen. mCurrent names the visible
 * tab, and pull-to-refresh reloads page 0 of that tab only. loadData captures the page it asks
 * for, so a reply that comes after a refresh or a tab switch is handled against its own page, and
 * a failure rolls the counter back only if nothing changed it meanwhile.
 */
package com.dorvevia.loversign.controller.postoffice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.postoffice.adapter.PostOfficeAdapter;
import com.dorvevia.loversign.controller.writemail.WriteMailActivity;
import com.dorvevia.loversign.controller.writemail.dialog.ShowPostOfficeDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PostsOfficeData;

import java.util.HashMap;
import java.util.Map;

/**
 * The post office: the letters the user received (those whose stamp's delivery time has passed)
 * and sent, paged; a letter opens in ShowPostOfficeDialog; 写信 opens the letter writer.
 */
@LayoutMapping(mapping = R.layout.activity_post_office, autoFullScreen = true, statusBarColor = R.color.layout_bg)
public class PostOfficeActivity extends BaseActivity {
    /**
     * Indexed by tab; the flag tells each adapter whether its rows are received letters.
     */
    private final PostOfficeAdapter[] mAdapters = {new PostOfficeAdapter(true), new PostOfficeAdapter(false)};
    /**
     * Next page to ask for per tab, zero-based, sent as PAGE.
     */
    private final int[] mPages = {0, 0};
    private TextView[] mTabs;
    private RecyclerView mRecyclerView;
    private XNewRefreshLayout mRefreshLayout;
    /**
     * Index of the shown tab, 0 or 1, read by the refresh listener.
     */
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "邮局");
        findViewById(R.id.writeTextView).setOnClickListener(v -> WriteMailActivity.launchConvention(this, null));
        mRecyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(() -> {
            mPages[mCurrent] = 0;
            loadData(mCurrent, false);
        });
        mTabs = new TextView[]{findViewById(R.id.receiveTextView), findViewById(R.id.sendTextView)};
        for (int i = 0; i < 2; i++) {
            // A per-iteration copy, since the lambdas need an effectively final tab index.
            int tab = i;
            mTabs[i].setOnClickListener(v -> select(tab));
            mAdapters[i].setOnItemClickListener((adapter, view, position) -> {
                ShowPostOfficeDialog dialog = new ShowPostOfficeDialog();
                // Reads the row from that tab's own adapter, matching the position the click
                // reports.
                dialog.setEntity(mAdapters[tab].getData().get(position));
                dialog.show(getSupportFragmentManager(), "ShowPostOfficeDialog");
            });
        }
        select(0);
    }

    private void select(int aTab) {
        mCurrent = aTab;
        for (int i = 0; i < 2; i++) {
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == aTab ? R.color.colorPrimary : R.color.text_secondary));
        }
        mRecyclerView.setAdapter(mAdapters[aTab]);
        // Re-registered on each selection so the adapter now attached to the list drives load-more
        // for its own tab.
        mAdapters[aTab].setOnLoadMoreListener(() -> {
            mPages[aTab]++;
            loadData(aTab, false);
        }, mRecyclerView);
        // Choosing a tab, including the current one, always restarts it from page 0.
        mPages[aTab] = 0;
        loadData(aTab, true);
    }

    /**
     * Page mPages[aTab] of the received (TYPE 1) or sent (TYPE 2) letters; page 0 replaces the list.
     */
    private void loadData(int aTab, boolean isShow) {
        Map<String, String> params = new HashMap<>();
        int page = mPages[aTab];
        params.put("TYPE", String.valueOf(aTab + 1));
        params.put("PAGE", String.valueOf(page));
        new LoverLoad<PostsOfficeData>().setInterface("/postsoffice/getPostsOfficeList").setListener(PostsOfficeData.class, aT -> {
            // Runs first in each outcome so the refresh spinner stops whether the page came or
            // not.
            mRefreshLayout.setRefreshing(false);
            if (!aT.isSuccess()) {
                aT.showDesc();
                // Example: page 2 fails while mPages still holds 2, so it returns to 1 and the
                // next scroll asks for 2 again; if a refresh reset it to 0 in between, it stays 0.
                if (page > 0 && mPages[aTab] == page) {
                    mPages[aTab] = page - 1;
                }
                mAdapters[aTab].loadMoreFail();
            } else if (page == 0) {
                mAdapters[aTab].setNewData(aT.getData().getDATAS());
                mAdapters[aTab].loadMoreComplete();
            } else if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) {
                mAdapters[aTab].loadMoreEnd();
            } else {
                mAdapters[aTab].addData(aT.getData().getDATAS());
                mAdapters[aTab].loadMoreComplete();
            }
        }).get(params, isShow);
    }
}
