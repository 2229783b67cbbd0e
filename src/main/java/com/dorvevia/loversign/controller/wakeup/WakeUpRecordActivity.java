/*
 * Shows the user's sleep records as a paged list fetched from "/sign/obtainLoverSleepRecordList".
 * The page number lives in index: it is reset to 0 on pull-to-refresh and raised by the adapter's
 * load-more callback, and each change triggers loadData. Page 0 replaces the adapter's data, and
 * later pages are appended. Each page of records is grouped by Utils.switchWakeUpRecordGroup
 * before it reaches the adapter.
 */
package com.dorvevia.loversign.controller.wakeup;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.wakeup.adapter.WakeUpRecordGroupAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WakeUpRecordNewData;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_wake_up_record,statusBarColor = R.color.white,autoFullScreen = true)
@FootprintMapping(mapping = R.string.wake_up_record_activity_string)
public class WakeUpRecordActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private WakeUpRecordGroupAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed as the second argument of each request, and set to false as soon as the first
     * response arrives, whether it succeeded or failed.
     */
    private boolean isInit = true;
    /**
     * Page number for the next request, starting at 0; loadData reads it at the moment of the
     * call.
     */
    private int index = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData, because the request binds mSwipeRefreshLayout and the
        // callback writes into mAdapter.
        totalState();
        initView();
        loadData();
    }

    private void loadData() {
        Map<String,String> map = new HashMap<>();
        // The page is captured so the callback knows which page it answers, even if index has
        // moved by the time the response arrives.
        final int page = index;
        map.put("PAGE",String.valueOf(page));
        new LoverLoad<WakeUpRecordNewData>()
                .setInterface("/sign/obtainLoverSleepRecordList")
                .setListener(WakeUpRecordNewData.class, aT -> {
                    isInit = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if(aT.isSuccess()){
                       if(page == 0){
                           mAdapter.setNewData(Utils.switchWakeUpRecordGroup(aT.getData().getDATAS()));
                       }else{
                           int oldSize = mAdapter.getData().size();
                           mAdapter.addData(Utils.switchWakeUpRecordGroup(aT.getData().getDATAS()));
                           // If the grouped page added nothing (for example, 20 groups before and
                           // still 20 after), paging is marked as ended; otherwise load-more stays
                           // enabled.
                           if(mAdapter.getData().size() == oldSize){
                               mAdapter.loadMoreEnd();
                           }else{
                               mAdapter.loadMoreComplete();
                           }
                       }
                    }else{
                        if(page > 0){
                            // Rolls back only the increment that this failed request made. If
                            // index is 3 and page 3 fails, index returns to 2, so the next
                            // load-more asks for page 3 again. If a refresh has already reset
                            // index to 0, it is left alone.
                            if(index == page){
                                index--;
                            }
                            mAdapter.loadMoreFail();
                        }
                        // The description is shown for every failure, including a failed first
                        // page.
                        XToast.confusing(aT.getDesc());
                    }
                })
                .bindRefreshView(mSwipeRefreshLayout)
                .get(map,isInit);


    }

    private void initView() {
        super.initToolbar((Toolbar) findViewById(R.id.toolbar),"睡眠记录");
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new WakeUpRecordGroupAdapter());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before loading, so loadData requests the next page.
                index++;
                loadData();
            }
        },mRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        initSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, and that page replaces the list.
                index = 0;
                loadData();
            }
        });
    }
}
