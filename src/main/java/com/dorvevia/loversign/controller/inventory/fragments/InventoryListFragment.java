/*
 * Loads "/postsoffice/getLoverInventoryList" and shows COMPLETE_DATAS from the response in an
 * InventoryAdapter list. If that list is null or empty, an EmptyView is shown instead. Both the
 * floating add button and the empty view open SelectInventoryDialog. The same loadData runs on the
 * first load, on pull-to-refresh and on event type 71. Each successful load saves a timestamp
 * keyed by getString() and gives the previous one to the adapter.
 */
package com.dorvevia.loversign.controller.inventory.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.adapter.InventoryAdapter;
import com.dorvevia.loversign.controller.inventory.dialog.SelectInventoryDialog;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.InventoryData;

public class InventoryListFragment extends BaseFragment {
    private InventoryAdapter completeInventoryAdapter;
    RecyclerView recyclerView;
    private XNewRefreshLayout mXRefreshLayout;
    ImageView imageView;
    private EmptyView emptyView;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Registration lets EventManager deliver event type 71 to updateInventory.
        EventManager.register(this);
        emptyView=view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        completeInventoryAdapter = new InventoryAdapter();
        recyclerView.setAdapter(completeInventoryAdapter);
        mXRefreshLayout = view.findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Refreshing relies on the layout's spinner instead of the loading dialog, and the
            // callback turns the spinner off.
            @Override public void onRefresh() { loadData(false); }
        });
        imageView = view.findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A new dialog is created on every click and shown through the child fragment
                // manager with a fixed tag.
                SelectInventoryDialog selectInventoryDialog=new SelectInventoryDialog();
                selectInventoryDialog.show(getChildFragmentManager(),"SelectInventoryDialog");
            }
        });
        // Only this initial load shows the loading dialog.
        loadData(true);
    }

    @EventType(type = 71)
    public void updateInventory(){
        // Event 71 reloads the list without the dialog, so changes made elsewhere appear without a
        // manual refresh.
        loadData(false);
    }


    private void loadData(boolean isShowDialog){
        new LoverLoad<InventoryData>()
                .setInterface("/postsoffice/getLoverInventoryList")
                .setListener(InventoryData.class, result -> {
                        // Stopped before the success check, so a failed request does not leave the
                        // spinner running.
                        if(mXRefreshLayout!=null) mXRefreshLayout.setRefreshing(false);
                        if (result.isSuccess()){

                            /** 保存信息 */
                            String oldDate = AppSetting.getDateNew(getString());
                            // The previous timestamp is read above before this one is written, so
                            // the adapter receives the time of the prior successful load.
                            String newDate = Utils.date2Str();
                            AppSetting.saveDateNew(getString(), newDate);
                            completeInventoryAdapter.setNewDate(oldDate);
                            // The data is set before the empty check, so an empty or null result
                            // also clears any rows shown before.
                            completeInventoryAdapter.setNewData(result.getData().getCOMPLETE_DATAS());
                            // Null and zero-size results are handled the same way; either one
                            // hides the list and the add button and shows the empty view with its
                            // own create action.
                            if(result.getData().getCOMPLETE_DATAS()==null||result.getData().getCOMPLETE_DATAS().size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                                emptyView.setTitle("创建清单");
                                emptyView.setOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SelectInventoryDialog selectInventoryDialog=new SelectInventoryDialog();
                                        selectInventoryDialog.show(getChildFragmentManager(),"SelectInventoryDialog");
                                    }
                                });
                            }else {
                                emptyView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // On failure the existing rows and visibility are kept, and only the
                            // server description is shown.
                            XToast.confusing(result.getDesc());
                        }
                }).get(isShowDialog);
    }

    /**
     * The same key is used for both the read and the write of the stored timestamp, so the two
     * must stay the same string.
     */
    private static String getString() {
        return "com.dorvevia.loversign.controller.inventory.fragments.InventoryListFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inventory_list_fragment_layout;
    }
}
