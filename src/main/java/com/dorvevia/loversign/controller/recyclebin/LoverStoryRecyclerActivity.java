/*
 * Shows deleted love stories in a paged vertical list. PAGE starts at 0: pull-to-refresh resets it
 * to 0, and load-more increments it before each request. A page-0 response replaces the list and
 * later pages are appended. An empty page ends load-more, and a failure steps PAGE back so the
 * same page is requested again. isInit is true only until the first response, whatever its
 * outcome, and is passed to each request.
 */
package com.dorvevia.loversign.controller.recyclebin;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.recyclebin.adapter.LoverSotryRecyclerAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AllLoverStoryData;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(autoFullScreen = true, mapping = R.layout.activity_recycler_bin,statusBarColor = R.color.white)
public class LoverStoryRecyclerActivity extends BaseActivity{

    private XNewRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private LoverSotryRecyclerAdapter mPhotoAlbumAdapter;
    /**
     * Cleared in the response listener, so only the first load is sent with true.
     */
    private boolean isInit = true;
    /**
     * Zero-based page index, sent as the "PAGE" parameter; loadData reads the field, so callers
     * change it first.
     */
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入爱情故事回收站");
        totalState();
        initView();
        loadData();
    }

    private void loadData() {
        Map<String,String> params = new HashMap<>();
        params.put("PAGE",String.valueOf(PAGE));
        new LoverLoad<AllLoverStoryData>()
                .setInterface("/lverstory/getDeleteLoverStoryList")
                .setListener(AllLoverStoryData.class, result -> {
                    isInit = false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (result.isSuccess()) {
                            // Page 0 replaces the data, so a refresh discards every page loaded
                            // before it.
                            if (PAGE == 0) {
                                mPhotoAlbumAdapter.setNewData(result.getData().getUPDATE_DATAS());
                            } else {
                                mPhotoAlbumAdapter.addData(result.getData().getUPDATE_DATAS());
                            }
                            // A null or empty page calls loadMoreEnd, which stops further
                            // load-more requests; otherwise loadMoreComplete allows the next one.
                            // For example, if page 2 returns [] the list stops at the items from
                            // pages 0 and 1.
                            if (result.getData().getUPDATE_DATAS() == null || result.getData().getUPDATE_DATAS().isEmpty()) {
                                mPhotoAlbumAdapter.loadMoreEnd();
                            } else {
                                mPhotoAlbumAdapter.loadMoreComplete();
                            }
                    }else {
                        XToast.confusing(result.getDesc());
                        // Rollback: load-more moves PAGE to 3, the request fails, PAGE goes back
                        // to 2, and the next load-more asks for 3 again. The guard keeps a failed
                        // first page at 0.
                        if (PAGE > 0) {
                            PAGE--;
                        }
                        mPhotoAlbumAdapter.loadMoreFail();
                    }
                }).bindRefreshView(swipeRefreshLayout).get(params,isInit);
    }


    private void initView() {
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"爱情故事回收站");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A refresh always restarts from the first page.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            PAGE = 0;
            loadData();
        });

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mPhotoAlbumAdapter = new LoverSotryRecyclerAdapter();
        recyclerview.setAdapter(mPhotoAlbumAdapter);
        mPhotoAlbumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before loadData because the request reads the field.
                PAGE++;
                loadData();
            }
        }, recyclerview);
    }
}
