/*
 * Shows the vouchers the user has received, with a way through to the expired ones. init registers
 * the fragment with EventManager (undone in onDestroy), hands the toolbar to the hosting
 * CouplesVouchersActivity, wires pull-to-refresh and the list, and makes the first request. Every
 * load, first or pulled, goes through loadData. Its callback either fills the adapter and adds a
 * one-time footer linking to the expired vouchers, or swaps the list for an empty view that links
 * to the same screen.
 */
package com.dorvevia.loversign.controller.couplesvouchers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.CouplesVouchersActivity;
import com.dorvevia.loversign.controller.couplesvouchers.FailureCouplesvouchersActivity;
import com.dorvevia.loversign.controller.couplesvouchers.MyPresentActivity;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.MineReceiveVouchersAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverVouchersData;

public class MineFragment extends BaseFragment {

    private EmptyView emptyView;
    private XNewRefreshLayout refreshLayout;
    private RecyclerView recyclerView2;
    private MineReceiveVouchersAdapter mAdapter2;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init so the fragment does not stay registered after it
        // is destroyed.
        EventManager.unRegister(this);
    }
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText("我收到的券");
        Toolbar toolbar = view.findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        // The cast throws ClassCastException if any other activity hosts this fragment. Only a
        // null activity, such as a detached fragment, is tolerated, and then the toolbar stays
        // unconfigured.
        CouplesVouchersActivity activity = (CouplesVouchersActivity)getActivity();
        if (activity != null) {
            activity.initToolbar(toolbar);
        }
        emptyView = view.findViewById(R.id.emptyView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Each pull re-runs loadData, which replaces the whole list; this screen has no paging.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        mAdapter2 = new MineReceiveVouchersAdapter();
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setAdapter(mAdapter2);
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),MyPresentActivity.class));
            }
        });
        loadData();
    }

    private void loadData(){
        new LoverLoad<LoverVouchersData>()
                .setInterface("/souvenir/gainMineReceiveVouchers")
                .setListener(LoverVouchersData.class, new LoverLoad.IListener<LoverVouchersData>() {
                    @Override
                    public void onCallBack(XModel<LoverVouchersData> response) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The refresh indicator is stopped before this check so that it ends even
                        // when the callback then bails out because no activity is current or the
                        // fragment has lost its context. Views are touched only after the check.
                        if (ActivityManager.getInstance().currentActivity()==null || getContext()==null) return;
                        if (response.isSuccess()) {
                            // A null data object, a null list and an empty list all fall through
                            // to the empty state below.
                            if (response.getData() != null && response.getData().getDATAS() != null && response.getData().getDATAS().size() != 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.VISIBLE);
                                mAdapter2.setNewData(response.getData().getDATAS());
                                // The footer is added only once. Later refreshes replace the items
                                // through setNewData but keep the existing footer; without this
                                // check each successful reload would append another footer.
                                if (mAdapter2.getFooterLayout() == null) {
                                    // With a non-null root and no attach flag, inflate attaches
                                    // the layout to the new RelativeLayout and returns that
                                    // wrapper. So view is the RelativeLayout, and findViewById
                                    // searches inside it.
                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.end_vouchers_adapter_item_layout,new RelativeLayout(getContext()));
                                    mAdapter2.addFooterView(view);
                                    view.findViewById(R.id.bottom_text).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getContext(),FailureCouplesvouchersActivity.class));
                                        }
                                    });
                                }
                                // Returning here skips the empty-state branch. A response that is
                                // not a success skips both branches, so only the refresh indicator
                                // changes.
                                return;
                            }
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView2.setVisibility(View.GONE);
                            emptyView.setTitle("查看失效的情侣券");
                            emptyView.setOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getContext(), FailureCouplesvouchersActivity.class));
                                }
                            });
                        }
                    }
                }).get(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_vouchers_fragment_layout;
    }
}
