/*
 * Pages through past pact changes. page holds the index of the most recently requested page:
 * refresh resets it to 0, load-more increments it, and both then call loadData. loadData copies
 * page into requestPage, sends it as PAGE, and in the callback drops any response whose
 * requestPage no longer equals page. Page 0 replaces the adapter's data, later pages append or end
 * load-more, and a failed later page rolls page back so the next load-more asks for it again.
 */
package com.dorvevia.loversign.controller.pact;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.pact.adapter.PactChangeHistoryAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactChangeData;

import java.util.HashMap;
import java.util.Map;

/**
 * Reuses the same layout as PactChangeActivity, so the toolbar, refresh and list ids match that
 * screen.
 */
@LayoutMapping(autoFullScreen = true, mapping = R.layout.pact_change_layout, statusBarColor = R.color.white)
public class PactChangeHistoryActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private PactChangeHistoryAdapter adapter;
    private XNewRefreshLayout swipeRefreshLayout;
    private boolean isInit = true;
    /**
     * Index of the latest requested page, starting at 0. Refresh, load-more and the failure
     * rollback in loadData are the only places that change it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.totalState();
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("历史变更");
        recordFootprint("进入条约历史变更页面");
        this.swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting to 0 before loading makes the response replace the list. It also marks any
            // in-flight load-more response as stale.
            page = 0;
            loadData();
        });
        this.recyclerview = findViewById(R.id.recyclerview);
        this.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerview.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new PactChangeHistoryAdapter();
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before the request, so loadData sends the next index; a
                // failure later undoes this increment.
                page ++;
                loadData();
            }
        }, this.recyclerview);
        this.recyclerview.setAdapter(this.adapter);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        this.initToolbar(toolbar);
        this.loadData();
    }

    private void loadData(){
        // Snapshot of the index this request is for. The callback compares it with page, which may
        // have changed by the time the response arrives.
        final int requestPage = page;
        Map<String, String> mMap = new HashMap<>();
        mMap.put("PAGE",page + "");
        new LoverLoad<PactChangeData>().setInterface("/match/getHistoryTreatyChangeList")
                .setListener(PactChangeData.class, new LoverLoad.IListener<PactChangeData>() {
                    @Override
                    public void onCallBack(XModel<PactChangeData> response) {
                        // isInit is cleared before the stale check, so even a dropped response
                        // ends the first-load flag. For example, a page-1 load-more is in flight,
                        // the user refreshes and page becomes 0; the page-1 response then has
                        // requestPage 1 ≠ 0 and is discarded instead of being appended to the
                        // fresh list.
                        PactChangeHistoryActivity.this.isInit = false;
                        if (requestPage != page){
                            return;
                        }
                        if (PactChangeHistoryActivity.this.swipeRefreshLayout != null){
                            PactChangeHistoryActivity.this.swipeRefreshLayout.setRefreshing(false);
                        }
                        if (response.isSuccess()){
                            // The check reads the page index sent with this request, and a response
                            // for a page that is no longer current is dropped above.
                            if (requestPage == 0){
                                PactChangeHistoryActivity.this.adapter.setNewData(response.getData().getDATAS());
                            }else if (response.getData().getDATAS().isEmpty()){
                                PactChangeHistoryActivity.this.adapter.loadMoreEnd();
                            }else{
                                PactChangeHistoryActivity.this.adapter.addData(response.getData().getDATAS());
                                PactChangeHistoryActivity.this.adapter.loadMoreComplete();
                            }
                        }else{
                            // Only a failed later page is rolled back. For example, page 2 failing
                            // sets page back to 1 and calls loadMoreFail, and the next load-more
                            // increments it to 2 again. A failed page 0 keeps the existing rows
                            // and only shows the error.
                            if (requestPage > 0){
                                page --;
                                PactChangeHistoryActivity.this.adapter.loadMoreFail();
                            }
                            response.showDesc();
                        }
                    }
                }).get(mMap,isInit);
    }
}
