/*
 * Shows the records from /match/broadcastsRecord after Utils.switchBroadcastGroup has grouped
 * them. The list reloads on pull-to-refresh and whenever loadData is called, and that method also
 * carries @EventType(type = 22). A toolbar menu item opens SendBroadcastActivity through
 * LaunchManager.filterLogin. The isInit flag is true only until the first response, so only the
 * opening request passes true to get.
 */
package com.dorvevia.loversign.controller.broadcast;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.broadcast.adapter.BroadcastGroupAdapter;
import com.dorvevia.loversign.controller.sendbroadcast.SendBroadcastActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.BroadcastRecordEntity;

@LayoutMapping(mapping = R.layout.activity_broadcast, statusBarColor = R.color.white, autoFullScreen= true)
public class BroadcastActivity extends BaseActivity {

    private BroadcastGroupAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private XNewRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed to get; cleared by the first response of any kind, success or failure.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("查看弹幕记录");
        totalState();
        // Must run before loadData, because the request binds mSwipeRefreshLayout and the callback
        // writes into mAdapter.
        initView();
        loadData();
    }

    @EventType(type = 22)
    public void loadData() {
        new LoverLoad<BroadcastRecordEntity>()
                .setInterface("/match/broadcastsRecord")
                .setListener(BroadcastRecordEntity.class, new LoverLoad.IListener<BroadcastRecordEntity>() {
                    @Override
                    public void onCallBack(XModel<BroadcastRecordEntity> response) {
                        // Cleared even on failure, so a failed first load still counts as the
                        // initial one.
                        isInit = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccess()) {
                            // The flat records are regrouped before display. On failure the
                            // previous groups stay and only the server description is toasted.
                            mAdapter.setNewData(Utils.switchBroadcastGroup(response.getData().getDATAS()));
                        } else {
                            XToast.confusing(response.getDesc());
                        }
                    }
                }).bindRefreshView(mSwipeRefreshLayout).get(isInit);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        super.initToolbar(toolbar, "弹幕");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The target class goes to filterLogin instead of being started directly.
                // Returning false leaves the click unconsumed.
                LaunchManager.filterLogin(BroadcastActivity.this, SendBroadcastActivity.class);
                return false;
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BroadcastGroupAdapter());

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A swipe triggers the same full reload as the event and onCreate paths.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the item whose clicks initView handles; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.broadcast_send_menu, menu);
        return true;
    }

}
