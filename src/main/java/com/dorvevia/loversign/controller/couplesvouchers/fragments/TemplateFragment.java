/*
 * Shows public couple-voucher templates in a two-column grid that pages forward as the user
 * scrolls. PAGE is the shared cursor: pull-to-refresh and event 151 reset it to 0, and load-more
 * increments it. loadData snapshots PAGE so its callback knows whether to replace or append, and
 * so it can drop replies for pages that a reload has superseded. The search box opens the search
 * screen, and a second button pops a menu leading to creating, own and collected templates. Event
 * 152 removes one template from the loaded list by ID.
 */
package com.dorvevia.loversign.controller.couplesvouchers.fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.couplesvouchers.CouplesVouchersActivity;
import com.dorvevia.loversign.controller.couplesvouchers.CreateTemplateActivity;
import com.dorvevia.loversign.controller.couplesvouchers.MineCollectionTemolateActivity;
import com.dorvevia.loversign.controller.couplesvouchers.MineTemolateActivity;
import com.dorvevia.loversign.controller.couplesvouchers.SearchCouplesvouchersActivity;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.PublicTemplateAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverTemplateData;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

import java.util.HashMap;
import java.util.Map;

import mrpig.qinglvqian.catandroid.R;

public class TemplateFragment extends BaseFragment {

    private RecyclerView recycler_view;
    private PublicTemplateAdapter mAdapter;
    private XNewRefreshLayout swipeRefreshLayout;
    /**
     * Page for the next request: 0 rebuilds the list and any higher value appends. Only the
     * load-more, refresh, reload-event and failure paths change it.
     */
    private int PAGE = 0;
    /**
     * Passed to LoverLoad.get on each request. It is true only until the first response that is
     * not discarded as stale, whatever that response's outcome.
     */
    private boolean isInit = true;

    /**
     * On Lollipop and later, starts the search screen with a shared-element transition keyed
     * "search" on the tapped layout. Older releases fall back to a plain start through
     * LaunchManager.
     */
    private void proxyLaunch(LinearLayout searchLayou) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions optionsCompat =
                    ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                            Pair.create(searchLayou,"search"));
            Intent intent = new Intent(getContext(),SearchCouplesvouchersActivity.class);
            startActivity(intent,optionsCompat.toBundle());
        }else {
            LaunchManager.activity(getActivity(), SearchCouplesvouchersActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Throws ClassCastException under any other host activity. A null activity just leaves the
        // toolbar unconfigured.
        CouplesVouchersActivity activity = (CouplesVouchersActivity)getActivity();
        if (activity != null) {
            activity.initToolbar(toolbar);
        }
        LinearLayout searchLayout = view.findViewById(com.dorvevia.loversign.R.id.searchLinearLayou);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proxyLaunch(searchLayout);
            }
        });

        swipeRefreshLayout=findViewById(com.dorvevia.loversign.R.id.swipeRefreshLayout);
        // Resetting PAGE before loading makes the reply replace the grid. It also makes any
        // in-flight later page stale, so that page's reply is dropped.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            PAGE = 0;
            loadData();
        });

        View searchLayout2 = view.findViewById(com.dorvevia.loversign.R.id.searchLinearLayou2);
        searchLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), searchLayout2);
                popup.inflate(com.dorvevia.loversign.R.menu.public_template_menu);
                popup.setOnMenuItemClickListener(menuItem -> {
                    if (menuItem.getItemId()== com.dorvevia.loversign.R.id.create) {
                        getActivity().startActivity(new Intent(getContext(),CreateTemplateActivity.class));
                    }else if (menuItem.getItemId()== com.dorvevia.loversign.R.id.mine){
                        startActivity(new Intent(getContext(),MineTemolateActivity.class));
                    }else if (menuItem.getItemId()== com.dorvevia.loversign.R.id.collection){
                        startActivity(new Intent(getContext(),MineCollectionTemolateActivity.class));
                    }
                    return true;
                });
                popup.show();
            }
        });

        recycler_view = view.findViewById(com.dorvevia.loversign.R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        recycler_view.setLayoutManager(manager);
        mAdapter = new PublicTemplateAdapter();
        recycler_view.setAdapter(mAdapter);
        // The adapter starts with no data; the first loadData callback fills the grid.
        mAdapter.setNewData(null);
        mAdapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request, so the request carries a non-zero page and
            // its response appends.
            PAGE++;
            loadData();
        },recycler_view);

        loadData();
    }

    private void loadData(){
        Map<String,String> map = new HashMap<>();
        // Snapshot of the page sent with this request. Example: load-more raises PAGE to 2 and
        // sends page 2; a pull then sets PAGE to 0 before that reply arrives. On arrival page is 2
        // and PAGE is 0, so the reply is discarded. Replies for page 0 are never discarded.
        final int page = PAGE;
        map.put("PAGE",String.valueOf(page));
        new LoverLoad<LoverTemplateData>()
                .setInterface("/souvenir/gainPublicLoverTemplate")
                .setListener(LoverTemplateData.class, new LoverLoad.IListener<LoverTemplateData>() {
                    @Override
                    public void onCallBack(XModel<LoverTemplateData> response) {
                        if (page != 0 && page != PAGE) {
                            // A later page requested before a reload no longer belongs to the list.
                            return;
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isInit = false;
                        if (response.isSuccess()) {
                            // The page is the one sent with the request, not PAGE at arrival.
                            if (page == 0) {
                                mAdapter.setNewData(response.getData().getDATAS());
                            }else {
                                mAdapter.addData(response.getData().getDATAS());
                            }
                            // A null or empty page marks the end, so the adapter stops asking for
                            // more; otherwise the adapter is readied for the next load-more.
                            if (response.getData().getDATAS() == null || response.getData().getDATAS().isEmpty()) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }else {
                            response.showDesc();
                            // Rolling PAGE back lets the next load-more retry the same page: a
                            // failed page 3 leaves PAGE at 2, and the next scroll raises it to 3
                            // again. A failed page 0 has no load-more step to undo, so only
                            // showDesc runs. Any page above 0 that reaches here equals PAGE,
                            // because stale pages returned earlier.
                            if (page > 0) {
                                PAGE--;
                                mAdapter.loadMoreFail();
                            }
                        }
                    }
                }).get(map,isInit);
    }

    // Removes the deleted template from the list
    @EventType(type = 152)
    public void updateTemplate(String id){
        // A null or empty ID is ignored. Each item is cast to LoverTemplateEntity and compared by
        // ID. Only the first match is removed; breaking there also stops the index loop from
        // running on over a list that has just shrunk. notifyDataSetChanged then redraws the whole
        // grid.
        if (TextUtils.isEmpty(id)) return;
        for (int i=0;i<mAdapter.getData().size();i++){
            if (((LoverTemplateEntity) mAdapter.getData().get(i)).getID().equals(id)) {
                mAdapter.getData().remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // Reloads the public templates from the first page
    @EventType(type = 151)
    public void updateTemplate(){
        // Setting PAGE first makes any pending load-more reply stale, so it cannot append to the
        // reloaded list.
        PAGE = 0;
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.template_fragment_layout2;
    }
}
