/*
 * Loads the apology records for loverId from /breakup/getBreakupApologizeByLoverId into a card
 * stack. The screen toggles between the stack and a no-data layout depending on whether the
 * adapter holds any items. Pull-to-refresh repeats the same request. The fragment registers with
 * EventManager in init and unregisters in onDestroy.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.adapter.TestStackAdapter;
import com.dorvevia.loversign.controller.brokenhearted.fragment.BrokenheartedBaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.cardstack.CardStackView;
import com.dorvevia.loversign.core.view.cardstack.UpDownAnimatorAdapter;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ApologizeData;

import java.util.HashMap;
import java.util.Map;

public class BrokenApologizeFragment extends BrokenheartedBaseFragment {
    /**
     * True only until the first response arrives; it is then passed as the second argument to get
     * for every load.
     */
    private boolean isInit = true;
    private CardStackView mStackView;
    private TestStackAdapter mTestStackAdapter;
    private LinearLayout noDataLinearLayout;
    private XNewRefreshLayout refreshLayout;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        initView(view);
    }

    private void initView(View view){
        noDataLinearLayout = view.findViewById(R.id.noDataLinearLayout);
        mStackView = findViewById(R.id.stackview_main);
        // The stack starts hidden so nothing is shown before the first successful response decides
        // between the stack and the empty view.
        mStackView.setVisibility(View.GONE);
        // The expand callback is required by CardStackView but does nothing here.
        mStackView.setItemExpendListener(new CardStackView.ItemExpendListener() {
            @Override
            public void onItemExpend(boolean expend) {
            }
        });
        mTestStackAdapter = new TestStackAdapter(getContext());
        mStackView.setAdapter(mTestStackAdapter);
        mStackView.setAnimatorAdapter(new UpDownAnimatorAdapter(mStackView));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // The initial load runs only after the adapter and refresh layout exist, because the
        // callback touches both.
        loadData();
    }

    private void loadData(){
        Map<String,String> map = new HashMap<>();
        map.put("LOVERID",loverId);
        new LoverLoad<ApologizeData>()
                .setInterface("/breakup/getBreakupApologizeByLoverId")
                .setListener(ApologizeData.class, new LoverLoad.IListener<ApologizeData>() {
                    @Override
                    public void onCallBack(XModel<ApologizeData> aT) {
                        // Cleared on any response, success or failure, so later refreshes pass
                        // false to get.
                        isInit = false;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (aT.isSuccess()){
                            // Visibility is decided from the adapter's data after the update
                            // rather than from the response. A null or empty list shows the
                            // no-data layout.
                            mTestStackAdapter.updateData(aT.getData().getDATAS());
                            if (mTestStackAdapter.getData() != null && mTestStackAdapter.getData().size()>0){
                                mStackView.setVisibility(View.VISIBLE);
                                noDataLinearLayout.setVisibility(View.GONE);
                            }else{
                                mStackView.setVisibility(View.GONE);
                                noDataLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // On failure the server description is shown as a toast, and the
                            // previous stack or empty-view visibility stays as it was.
                            XToast.confusing(aT.getDesc());
                        }
                    }
                })
                .bindRefreshView(refreshLayout)
                .get(map,isInit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.broken_apologize_fragment_layout;
    }
}
