/*
 * Shows a paged list of launch-image setting records that is refreshed by pulling down and
 * extended by scrolling to the end. The refresh listener and the adapter's load-more listener both
 * change the shared PAGE counter and then call loadData, which fetches that page from
 * /config/getLaunchImageRecord. The response callback compares the page it was sent for against
 * PAGE, so only the latest request updates the adapter. Page 0 replaces the list, and later pages
 * are appended to it.
 */
package com.dorvevia.loversign.controller.setlaunch;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.setlaunch.adapter.SetLaunchRecordAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.SetLaunchRecordModel;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_set_launch_record_layout,statusBarColor = R.color.white,autoFullScreen = true)
@FootprintMapping(mapping = R.string.set_launch_record_activity_string)
public class SetLaunchRecordActivity extends BaseActivity {
    /**
     * Zero-based page index shared by both listeners and the response callback; a failed later
     * page steps it back so the next load-more retries that page.
     */
    private int PAGE=0;
    private RecyclerView recyclerview;
    private SetLaunchRecordAdapter adapter;
    private XNewRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(R.id.toolbar),"启动图设置记录");
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        recyclerview=findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter=new SetLaunchRecordAdapter();
        recyclerview.setAdapter(adapter);
        // Pulling down restarts from the first page, which also makes any later-page response
        // still in flight stale.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE=0;
                loadData();
            }
        });
        // Scrolling to the end asks for the next page; the counter moves before the request so the
        // callback can compare against it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                PAGE++;
                loadData();
            }
        },recyclerview);
        loadData();
    }

    /**
     * Sends the current PAGE as a string. Whether to replace or append is decided by the value
     * PAGE held when the request was sent.
     */
    private void loadData(){
        final int page=PAGE;
        Map<String,String> map=new HashMap<>();
        map.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<SetLaunchRecordModel>()
                .setInterface("/config/getLaunchImageRecord")
                .setListener(SetLaunchRecordModel.class, new LoverLoad.IListener<SetLaunchRecordModel>() {
                    @Override
                    public void onCallBack(XModel<SetLaunchRecordModel> result) {
                        // Refreshing is stopped before the staleness check, so the spinner also
                        // ends for replies that are discarded.
                        swipeRefreshLayout.setRefreshing(false);
                        // A response for a page that is no longer current is dropped. Example:
                        // page 2 is in flight, the user pulls down so PAGE becomes 0, and when the
                        // page-2 reply arrives, 2 != 0, so it is ignored.
                        if (page!=PAGE){
                            return;
                        }
                        if (result.isSuccess()){
                            if (page==0){
                                adapter.setNewData(result.getData().getDATAS());
                            }else {
                                adapter.addData(result.getData().getDATAS());
                                // An empty or missing page marks the end, so the adapter stops
                                // requesting more.
                                if (result.getData().getDATAS()==null||result.getData().getDATAS().isEmpty()){
                                    adapter.loadMoreEnd();
                                }else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }else {
                            // Only load-more failures roll back the counter. Example: page 3
                            // fails, PAGE returns to 2 and the footer shows the failure, so the
                            // next load-more sends 3 again.
                            if (page>0){
                                PAGE--;
                                adapter.loadMoreFail();
                            }
                            result.showDesc();
                        }
                    }
                }).get(map,true);
    }

}
