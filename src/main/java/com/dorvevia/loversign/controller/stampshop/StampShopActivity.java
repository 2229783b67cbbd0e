/*
 * Shows the stamp shop as a list. onCreate builds the views first, then fetches
 * "/postsoffice/getShopStamp". A successful response is reshaped by Utils.assemblyStampShop and
 * handed to StampsShopAdapter; a failure shows the server's description as a toast.
 * Pull-to-refresh calls the same loadData again, so every refresh reloads the whole list with no
 * paging. The isInit flag is shared between the first load and the callback, so only the first
 * request passes true to get().
 */
package com.dorvevia.loversign.controller.stampshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.stampshop.adapter.StampsShopAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.StampShopData;

/**
 *
 * 商店
 */
@FootprintMapping(mapping = R.string.stamp_shop_activity_string)
@LayoutMapping(mapping = R.layout.activity_stamp_shop,autoFullScreen = true)
public class StampShopActivity extends BaseActivity {

    /**
     * True until the first response arrives. It is passed to get() so that the first request and
     * later refreshes can be handled differently.
     */
    private boolean isInit = true;

    private RecyclerView recycler_view;
    private StampsShopAdapter mStampsAdapter;
    private XNewRefreshLayout mXRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        // Must follow initView, because loadData binds mXRefreshLayout and the callback fills
        // mStampsAdapter, and both are created there.
        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        new LoverLoad<StampShopData>().setInterface("/postsoffice/getShopStamp")
             .setListener(StampShopData.class, new LoverLoad.IListener<StampShopData>() {
                 @Override
                 public void onCallBack(XModel<StampShopData> aT) {
                     // Cleared on success and on failure alike, so every refresh after the first
                     // request passes false.
                     isInit = false;
                     if (mXRefreshLayout!=null) {
                         mXRefreshLayout.setRefreshing(false);
                     }
                     if(aT.isSuccess()&&aT.getData()!=null){
                         // The adapter is attached only here, after a successful response. Until
                         // then the RecyclerView has no adapter and shows nothing, not even the
                         // empty view. Each later success re-attaches the same adapter.
                         mStampsAdapter.setNewData(Utils.assemblyStampShop(aT.getData().getDATAS()));
                         recycler_view.setAdapter(mStampsAdapter);
                     }else{
                         // Reached on a failed call, or on a success whose data is null.
                         XToast.confusing(aT.getDesc());
                     }
                 }
             }).bindRefreshView(mXRefreshLayout).get(isInit);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Utils.typefaceStroke(findViewById(R.id.countTextView),0.8f);

        findViewById(R.id.backLinearLayoUt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recycler_view = findViewById(R.id.recycler_view5);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mXRefreshLayout = findViewById(R.id.refresh_layout);
        mStampsAdapter = new StampsShopAdapter();
        // The empty view is inflated from the activity that ActivityManager reports as current,
        // with no parent. Its title is then recoloured to colorPrimary.
        mStampsAdapter.setEmptyView(LayoutInflater.from(ActivityManager.getInstance().currentActivity()).inflate(R.layout.no_data,null));
        TextView noTextView = mStampsAdapter.getEmptyView().findViewById(R.id.title);
        noTextView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
        // Refresh reloads the same single endpoint. setRefreshing(false) in the callback ends the
        // spinner.
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }
}
