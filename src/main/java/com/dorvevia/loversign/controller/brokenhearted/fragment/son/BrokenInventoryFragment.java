/*
 * Shows the paged inventory list for loverId from /breakup/getBreakupLoverInventoryList. The
 * paging follows the same pattern as the detective tab: refresh sets PAGE to 0, load-more
 * increments it, and a page-0 response replaces the adapter data while later pages append. Unlike
 * the detective tab, the callback reads the PAGE field at the moment the response arrives. Events
 * are registered in init and unregistered in onDestroy.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenInventoryAdapter;
import com.dorvevia.loversign.controller.brokenhearted.fragment.BrokenheartedBaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.MineInventoryData;

import java.util.HashMap;
import java.util.Map;

public class BrokenInventoryFragment extends BrokenheartedBaseFragment {
    private XNewRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BrokenInventoryAdapter adapter;
    private boolean isInit = true;
    /**
     * Request page shared by loadData and its callback. Only the refresh and load-more listeners
     * change it.
     */
    private int PAGE = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        initView(view);
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE = 0;
                loadData();
            }
        });
        adapter = new BrokenInventoryAdapter();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                PAGE++;
                loadData();
            }
        },recyclerView);
        // The initial request uses PAGE 0 and isInit true.
        loadData();
    }

    private void loadData() {
        Map map = new HashMap();
        map.put("LOVERID",loverId);
        // The page is sent as a string, for example "2" after two load-more requests.
        map.put("PAGE",String.valueOf(PAGE));
        new LoverLoad<MineInventoryData>()
                .setInterface("/breakup/getBreakupLoverInventoryList")
                .setListener(MineInventoryData.class, aT -> {
                    // Cleared after the first response of any outcome, so every later request
                    // passes false to get.
                    isInit = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                     // Which branch runs depends on PAGE's value when the response arrives, not
                     // when the request was sent.
                     if (PAGE == 0){
                         // A page-0 response without data keeps the current list as it is.
                         if (aT.getData() != null){
                             adapter.setNewData(aT.getData().getDATAS());
                         }
                     }else{
                         if (aT.getData() != null){
                             adapter.addData(aT.getData().getDATAS());
                         }
                         // Load-more ends when the response has no data, a null list or an empty
                         // list. For example, an empty DATAS on page 3 calls loadMoreEnd; any
                         // non-empty list calls loadMoreComplete so the next page can be
                         // requested.
                         if (aT.getData() == null || aT.getData().getDATAS() == null
                                 || aT.getData().getDATAS().isEmpty()) {
                             adapter.loadMoreEnd();
                         } else {
                             adapter.loadMoreComplete();
                         }
                     }
                })
                .get(map,isInit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.punch_card_fragment_layout;
    }
}
