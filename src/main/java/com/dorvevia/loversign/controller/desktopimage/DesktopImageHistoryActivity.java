/*
 * Shows the user's past desktop images in a paged list that can be pulled to refresh and loads
 * more when scrolled. The page field is shared by the refresh handler, the load-more handler and
 * the network callback. Refresh resets it to 0 and load-more increments it before calling
 * loadData. The callback replaces the list on page 0 and appends on later pages. A failed later
 * page rolls the counter back so the next attempt asks for the same page again.
 */
package com.dorvevia.loversign.controller.desktopimage;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.desktopimage.adapter.DesktopImageHistoryAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.DesktopImageModel;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.show_desktop_image_history)
@LayoutMapping(mapping = R.layout.activity_desktop_image_history, autoFullScreen = true, statusBarColor = R.color.layout_bg)
public class DesktopImageHistoryActivity extends BaseActivity {
    private DesktopImageHistoryAdapter adapter;
    private XNewRefreshLayout refreshLayout;
    /**
     * Zero-based page index sent as PAGE; the callback reads it to choose between replacing and
     * appending.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        recordFootprint("进入桌面传图历史记录页面");
        initToolbar(((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar)), "桌面传图 | 历史记录");
        adapter = new DesktopImageHistoryAdapter();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the callback replace the list instead of appending to it.
                page = 0;
                loadData(false);
            }
        });
        RecyclerView recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData(false);
            }
        }, recyclerView);
        // The first load passes true and later loads pass false, since the pull-to-refresh and
        // load-more views already show their own progress.
        loadData(true);
    }

    private void loadData(boolean isShow) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(page));
        new LoverLoad<DesktopImageModel>().setInterface("/notice/getDesktopImageList")
        .setListener(DesktopImageModel.class, new LoverLoad.IListener<DesktopImageModel>() {
            @Override
            public void onCallBack(XModel<DesktopImageModel> response) {
                // Stops the pull-to-refresh spinner on every response, success or failure.
                refreshLayout.setRefreshing(false);
                if (response.isSuccess()) {
                    if (page == 0) {
                        adapter.setNewData(response.getData().getDATAS());
                    } else {
                        adapter.addData(response.getData().getDATAS());
                    }
                    // A null or empty page ends paging, so the adapter stops asking for more; e.g.
                    // if page 3 comes back empty, page 4 is never requested.
                    if (response.getData().getDATAS() == null || response.getData().getDATAS().isEmpty()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // A failure on page 2 sets page back to 1, so the next load-more asks for page
                    // 2 again; a failure on page 0 has no load-more state to reset and only shows
                    // the message.
                    if (page > 0) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    response.showDesc();
                }
            }
        }).post(params, isShow);
    }
}
