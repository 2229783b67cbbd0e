/*
 * Shows the blocked-user list from /config/getShieldUserIdByPage, one page at a time.
 * Pull-to-refresh restarts at page 0, and reaching the end of the list asks for the next page.
 * Both listeners change the shared page field before they call loadData. Each callback compares
 * the page it was sent with against the current field and drops replies that no longer match. A
 * failed load-more rolls the counter back, so the next load-more asks for that page again.
 */
package com.dorvevia.loversign.controller.blacklist;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.blacklist.adapter.BlackListAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.BlackListModel;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_black_list, statusBarColor = R.color.white, autoFullScreen= true)
public class BlackListActivity extends BaseActivity {

    private BlackListAdapter adapter;
    private RecyclerView recyclerView;
    private XNewRefreshLayout refreshLayout;
    /**
     * Zero-based page of the latest request, written by both listeners and read by every callback.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();

        initView();
    }

    private void initView() {
        initToolbar(findViewById(R.id.toolbar));
        ((TextView)findViewById(R.id.toolbar_title)).setText("黑名单");

        adapter = new BlackListAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 makes the callback replace the list instead of appending to it.
                page = 0;
                loadData(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so after pages 0 and 1 have loaded this sends 2.
                page++;
                loadData(false);
            }
        }, recyclerView);
        // Only this first load passes true as get's second argument; refresh and load-more pass
        // false.
        loadData(true);
    }

    private void loadData(boolean isShow) {

        Map<String, String> map = new HashMap<>();
        map.put("PAGE", String.valueOf(page));
        // Captured per request because page may move before the reply arrives.
        final int requestPage = page;
        new LoverLoad<BlackListModel>().setInterface("/config/getShieldUserIdByPage").setListener(BlackListModel.class, new LoverLoad.IListener<BlackListModel>() {
            @Override
            public void onCallBack(XModel<BlackListModel> response) {
                // A newer refresh or load-more has changed page, so this reply is stale and
                // touches nothing. For example, a page-2 reply that arrives after a refresh reset
                // page to 0 is dropped.
                if (requestPage != page) {
                    return;
                }
                // Stops the refresh indicator on every current response, whether it failed or not.
                refreshLayout.setRefreshing(false);
                if (response.isSuccess()){
                    // The page sent with this request decides whether the list is replaced.
                    if (requestPage == 0){
                        adapter.setNewData(response.getData().getDATAS());
                    }else {
                        adapter.addData(response.getData().getDATAS());
                    }
                    // An empty or null page means there are no more rows, so load-more is switched
                    // off; otherwise the footer is ready again.
                    if (response.getData().getDATAS() == null || response.getData().getDATAS().isEmpty()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }

                }else {
                    // Only a failed load-more undoes the increment, so page 3 failing restores
                    // page to 2. A failed page-0 refresh keeps the list already shown, and every
                    // failure shows the server description.
                    if (requestPage > 0) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    response.showDesc();
                }
            }
        }).get(map, isShow);
    }
}
