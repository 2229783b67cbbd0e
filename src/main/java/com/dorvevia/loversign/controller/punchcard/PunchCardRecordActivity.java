/*
 * Shows a paged list of punch-card records, grouped by Utils.switchPunchCardRecordGroup, loaded
 * from "/config/getPunchCardRecord" into a PunchCardRecordGroupAdapter. The shared index field is
 * the page number. Pull-to-refresh resets it to 0 and replaces the list, while the adapter's
 * load-more callback increments it and appends. onCreate must run initView before loadData,
 * because the response callback uses mAdapter and mSwipeRefreshLayout.
 */
package com.dorvevia.loversign.controller.punchcard;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.punchcard.adapter.PunchCardRecordGroupAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardRecordData;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.punch_card_record_activity_string)
@LayoutMapping(mapping = R.layout.activity_punch_card_record, statusBarColor = R.color.white,autoFullScreen = true)
public class PunchCardRecordActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private PunchCardRecordGroupAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        loadData();
    }

    /**
     * True until the first response arrives, and passed to LoverLoad.get with each request; every
     * callback clears it, success or failure.
     */
    private boolean isInit = true;
    private int index = 0;
    /**
     * Sends the current index as the "PAGE" parameter, so callers set index first: 0 for a
     * refresh, one more than before for load-more.
     */
    private void loadData(){
        Map<String,String> map = new HashMap<>();
        map.put("PAGE",String.valueOf(index));
        new LoverLoad<PunchCardRecordData>()
        .setInterface("/config/getPunchCardRecord")
        .setListener(PunchCardRecordData.class, new LoverLoad.IListener<PunchCardRecordData>() {
            @Override
            public void onCallBack(XModel<PunchCardRecordData> aT) {
                isInit = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if(aT.isSuccess()){
                    // Size before this page is added, so the check below can tell whether the page
                    // contributed any groups.
                    int count = mAdapter.getData().size();
                    if(index == 0){
                        mAdapter.setNewData(Utils.switchPunchCardRecordGroup(aT.getData().getDATAS()));
                    }else{
                        mAdapter.addData(Utils.switchPunchCardRecordGroup(aT.getData().getDATAS()));
                    }
                    // A later page that adds nothing ends load-more, e.g. count 5 and still 5
                    // after addData gives loadMoreEnd; page 0 always ends with loadMoreComplete.
                    if(index > 0 && mAdapter.getData().size() == count){
                        mAdapter.loadMoreEnd();
                    }else{
                        mAdapter.loadMoreComplete();
                    }
                } else{
                    // A failed later page steps index back so the next load-more asks for the same
                    // page again, e.g. page 3 fails, index returns to 2, and the next scroll
                    // requests 3; a failed first page keeps index at 0.
                    if(index > 0){
                        index--;
                        mAdapter.loadMoreFail();
                    }
                    XToast.confusing(aT.getDesc());
                }
            }
        })
        .bindRefreshView(mSwipeRefreshLayout)
        .get(map,isInit);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        super.initToolbar(toolbar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, before the listeners below and before loadData, which both
        // use it.
        mRecyclerView.setAdapter(mAdapter = new PunchCardRecordGroupAdapter());


        //设置加载loading监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances to the next page before requesting it; loadData undoes this if the
                // request fails.
                index ++;
                loadData();
            }
        },mRecyclerView);

        //刷新
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        initSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 0, which makes loadData replace the list instead
                // of appending.
                index = 0;
                loadData();
            }
        });
    }


}
