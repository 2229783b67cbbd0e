/*
 * Shows the paged detective records for loverId from /breakup/getBreakupDetectiveRecord, grouped
 * by Utils.switchDetectiveGroup before they reach the adapter. PAGE starts at 0. Pull-to-refresh
 * resets it to 0, and the adapter's load-more callback increments it before calling loadData. A
 * page-0 response replaces the list, while later pages append to it and either finish or end
 * load-more. The fragment is registered with EventManager from init until onDestroy.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.fragment.BrokenheartedBaseFragment;
import com.dorvevia.loversign.controller.detective.adapter.DetectiveGroupAdapter;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.DetectiveRecordEntity;

import java.util.HashMap;
import java.util.Map;

public class BrokenDetectiveFragment extends BrokenheartedBaseFragment {
    private XNewRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DetectiveGroupAdapter adapter;
    private boolean isInit = true;
    /**
     * Next page to request. It is only changed by the refresh and load-more listeners, never by
     * the response.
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
                // Resetting to 0 makes the response replace the list instead of appending to it.
                PAGE = 0;
                loadData();
            }
        });
        adapter = new DetectiveGroupAdapter();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so the first load-more asks for page 1.
                PAGE++;
                loadData();
            }
        },recyclerView);
        loadData();
    }

    private void loadData() {
        Map map = new HashMap();
        // The page is copied into a final local so the response is handled for the page it was
        // sent for, even if PAGE changes before the response arrives.
        final int page = PAGE;
        map.put("LOVERID",loverId);
        map.put("PAGE",String.valueOf(page));
        new LoverLoad<DetectiveRecordEntity>()
                .setInterface("/breakup/getBreakupDetectiveRecord")
                .setListener(DetectiveRecordEntity.class, aT -> {
                    isInit = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                     // A response with no data leaves the list untouched. For a later page it also
                     // stops load-more; for page 0 it changes nothing on screen.
                     if (aT.getData() == null) {
                        if (page > 0) {
                            adapter.loadMoreEnd();
                        }
                        return;
                     }
                     // The page captured when the request was sent decides which branch runs.
                     if (page == 0){
                        // TAINFO from every response, first or later page, replaces the user
                        // entity on the adapter.
                        adapter.setUserEntity(aT.getData().getTAINFO());
                        adapter.setNewData(Utils.switchDetectiveGroup(aT.getData().getDATAS()));
                     }else{
                        adapter.setUserEntity(aT.getData().getTAINFO());
                         // The end of paging is detected by comparing sizes. For example, 12 rows
                         // before and 12 after the add calls loadMoreEnd, while 12 before and 20
                         // after calls loadMoreComplete.
                         int before = adapter.getData().size();
                         adapter.addData(Utils.switchDetectiveGroup(aT.getData().getDATAS()));
                         if (adapter.getData().size() == before) {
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
        // Reuses the same layout as the inventory tab, which supplies both refreshLayout and
        // recyclerView.
        return R.layout.punch_card_fragment_layout;
    }
}
