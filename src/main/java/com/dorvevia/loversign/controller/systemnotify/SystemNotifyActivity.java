package com.dorvevia.loversign.controller.systemnotify;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.systemnotify.adapter.SystemNotifyAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.SystemNotifyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages through system notices from "/notice/getSystemNotifyList", sending the zero-based PAGE as
 * a string parameter. The PAGE counter is shared by three places. Pull-to-refresh sets it to 0,
 * load-more increments it before requesting, and the callback steps it back when a later page
 * returns no data. Page 0 replaces the adapter's list, while higher pages append to it and drive
 * the adapter's load-more states.
 */
@FootprintMapping(mapping = R.string.system_notify_activity_string)
@LayoutMapping(mapping = R.layout.activity_system_notify,autoFullScreen = true,statusBarColor = R.color.black_background2)
public class SystemNotifyActivity extends BaseActivity {

    /**
     * Example: after two load-more requests PAGE is 2. If that response has null data, PAGE goes
     * back to 1, so the next load-more asks for page 2 again.
     */
    private int PAGE =0;
    /**
     * True only for the first request. The first callback sets it to false.
     */
    private boolean isInit = true;
    private XNewRefreshLayout refreshLayout;
    /**
     * Created with the activity so that initView and the loadData callback share one instance.
     */
    private SystemNotifyAdapter aSystemNotifyAdapter = new SystemNotifyAdapter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
    }

    private void loadData() {
        // A new map is built on each call, so it carries the value PAGE has at the moment of the
        // request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("PAGE",String.valueOf(PAGE));
        new LoverLoad<SystemNotifyData>().setInterface("/notice/getSystemNotifyList")
            .setListener(SystemNotifyData.class, new LoverLoad.IListener<SystemNotifyData>() {
                @Override
                public void onCallBack(XModel<SystemNotifyData> response) {
                    // refreshLayout is used without a null check, so loadData must only run after
                    // initView.
                    refreshLayout.setRefreshing(false);
                    isInit = false;
                    // On page 0 with null data the old list stays, and no load-more state is
                    // signalled.
                    if (PAGE==0) {
                        if (response.getData()!=null) {
                            aSystemNotifyAdapter.setNewData(response.getData().getDATAS());
                        }
                    }else{
                        if (response.getData()!=null) {
                            // A null or empty page means there are no more notices. loadMoreEnd
                            // stops further load-more requests, and PAGE stays on that empty page
                            // number.
                            if (response.getData().getDATAS()==null || response.getData().getDATAS().isEmpty()) {
                                aSystemNotifyAdapter.loadMoreEnd();
                            } else {
                                aSystemNotifyAdapter.addData(response.getData().getDATAS());
                                aSystemNotifyAdapter.loadMoreComplete();
                            }
                        } else {
                            // Null data on a later page counts as a failure. PAGE steps back so a
                            // retry asks for the same page.
                            PAGE--;
                            aSystemNotifyAdapter.loadMoreFail();
                        }
                    }
                }
            }).get(map,isInit);
    }

    private void initView() {
        totalState();
        initToolbar(findViewById(R.id.toolbar));
        Utils.typefaceStroke((TextView) findViewById(R.id.nice_spinner),0.8f);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting PAGE makes the callback take the replace branch.
                PAGE = 0;
                loadData();
            }
        });
        initToolbar(findViewById(R.id.toolbar),"");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(aSystemNotifyAdapter);
        // The adapter starts with an empty list before the load-more listener is attached.
        aSystemNotifyAdapter.setNewData(new ArrayList<>());
        // The listener is tied to this RecyclerView and fires when the list nears its end.
        aSystemNotifyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // PAGE is incremented before loadData, so the request asks for the next page.
                PAGE++;
                loadData();
            }
        },recyclerView);
    }

}
