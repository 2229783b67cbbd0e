/*
 * Shows a paged list of the user's video upload records, fetched from the "/photo/videoUploadLog"
 * endpoint with a PAGE parameter. Creation wires pull-to-refresh, which resets to page 0, and the
 * adapter's load-more callback, which advances one page; both funnel into loadData. The shared
 * PAGE counter tells each response whether it is still current, and it is rolled back when a later
 * page fails.
 */
package com.dorvevia.loversign.controller.clouddisk.videocloud;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.clouddisk.videocloud.adapter.VideoRecordAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.VideoRecordModel;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.recordvideo_activity_string)
@LayoutMapping(autoFullScreen = true,
        mapping = R.layout.activity_video_record_layout,
        statusBarColor = R.color.white)
public class VideoRecordActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private XNewRefreshLayout swipeRefreshLayout;
    private VideoRecordAdapter adapter;
    /**
     * Zero-based index of the most recently requested page; refresh, load-more and the response
     * callback all read or change it.
     */
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"视频上传记录");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter =new VideoRecordAdapter();
        recyclerview.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE = 0;
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                PAGE++;
                loadData();
            }
        },recyclerview);
        // The first load of page 0 runs only after both listeners are wired, so the adapter is
        // ready for its result.
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("PAGE", String.valueOf(PAGE));
        // Captures the page this request is for, because PAGE may change before the response
        // arrives.
        final int page = PAGE;
        new LoverLoad<VideoRecordModel>()
                .setInterface("/photo/videoUploadLog")
                .setListener(VideoRecordModel.class, new LoverLoad.IListener<VideoRecordModel>() {
                    @Override
                    public void onCallBack(XModel<VideoRecordModel> result) {
                        // Drops stale responses: if page 2 is in flight and the user refreshes,
                        // PAGE becomes 0, so the late page-2 result (2 != 0) is ignored instead of
                        // being appended to the fresh list.
                        if(page!=PAGE){
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if(result.isSuccess()){
                            // The page is the one sent with this request. Page 0 replaces the whole
                            // list, and any later page is appended after the rows already shown.
                            if(page==0){
                                adapter.setNewData(result.getData().getDATAS());
                            }else {
                                adapter.addData(result.getData().getDATAS());
                                // An empty later page means nothing more is left, so load-more
                                // stops instead of asking again.
                                if(result.getData().getDATAS().isEmpty()){
                                    adapter.loadMoreEnd();
                                }else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }else {
                            // A failed later page rolls PAGE back, for example from 3 to 2, so the
                            // next load-more asks for page 3 again rather than skipping it.
                            if(page>0){
                                PAGE--;
                                adapter.loadMoreFail();
                            }
                            result.showDesc();
                        }
                    }
                }).get(map, true);
    }
}
