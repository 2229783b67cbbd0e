/*
 * Shows the list community page as a two-column staggered grid with pull-to-refresh and paged
 * loading. initView wires the swipe to the view model's initData and the load-more callback to its
 * nextData. Each result then arrives through one observer that stops the refresh spinner and
 * either replaces the list or appends to it, depending on the page number. initView runs before
 * the observer is registered, so the adapter and refresh layout already exist when a result comes
 * in.
 */
package com.dorvevia.loversign.controller.inventory;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.viewmodel.InventoryCommunityViewModel;
import com.dorvevia.loversign.controller.main.adapter.FramentInventoryCommunityAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XObserver;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.MineInventoryData;

/**
 * 情侣清单广场页面
 */
@LayoutMapping(mapping = R.layout.activity_inventory_community,autoFullScreen = true,statusBarColor = R.color.white)
public class InventoryCommunityActivity extends BaseActivity<InventoryCommunityViewModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        getViewModel().getMMineInventoryData().observeSafe(this, new XObserver<XModel<MineInventoryData>>() {
            @Override
            public void onChanged(XModel<MineInventoryData> dataXModel) {
                // The spinner is stopped for every result, success or failure, so a failed refresh
                // does not leave it spinning.
                if(refresh_layout!=null){
                    refresh_layout.setRefreshing(false);
                }
                if (dataXModel.isSuccess()) {
                    // A page of 0 is a fresh load and replaces the whole list; any later page is
                    // appended and ends the load-more state.
                    if (dataXModel.getPage() == 0) {
                        aAdapter.setNewData(dataXModel.getData().getDATAS());
                    } else {
                        aAdapter.addData(dataXModel.getData().getDATAS());
                        aAdapter.loadMoreComplete();
                    }
                } else if (dataXModel.getPage() != 0) {
                    aAdapter.loadMoreFail();
                }
            }
        });
    }

    private void initView() {
        recordFootprint("进入清单广场页面");
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"");
        ((TextView)findViewById(R.id.toolbar_title)).setText("清单广场");
        refresh_layout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getViewModel().initData(false);
            }
        });
        RecyclerView recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        aAdapter=new FramentInventoryCommunityAdapter();
        recyclerView.setAdapter(aAdapter);
        aAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getViewModel().nextData(false);
            }
        },recyclerView);
    }

    private FramentInventoryCommunityAdapter aAdapter;

    private XNewRefreshLayout refresh_layout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
