/*
 * Base for the paged tabs of a past relationship: a subclass names the GET path and response
 * class, builds the adapter, pulls the record list out of each response and may swap the layout
 * manager. init wires the refresh layout and list, then loads page 0. Refresh and load-more both
 * go through loadData, which sends the inherited loverId with the current PAGE.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.fragment.BrokenheartedBaseFragment;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tab that pages one kind of record of the past relationship, as BrokenInventoryFragment does:
 * GET path {LOVERID, PAGE}, pages from 0; refresh loads page 0 again, load-more the next page.
 */
abstract class BrokenPageFragment<D, T> extends BrokenheartedBaseFragment {
    private final String path;
    private final Class<D> type;
    private XNewRefreshLayout refreshLayout;
    private BaseQuickAdapter<T, ?> adapter;
    /**
     * True until the first response of any kind arrives; it is passed as get's second argument, so
     * only requests sent before that pass true.
     */
    private boolean isInit = true;
    private int PAGE = 0;

    BrokenPageFragment(String path, Class<D> type) {
        this.path = path;
        this.type = type;
    }

    protected abstract BaseQuickAdapter<T, ?> createAdapter();

    /** The records of one page. */
    protected abstract List<T> datas(D data);

    /**
     * Defaults to a single vertical column; subclasses override it for grids.
     */
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            PAGE = 0;
            loadData();
        });
        // createAdapter runs once each time the view is built, and that one adapter then serves
        // every page.
        adapter = createAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadData();
        }, recyclerView);
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("LOVERID", loverId);
        map.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<D>()
                .setInterface(path)
                .setListener(type, aT -> {
                    isInit = false;
                    refreshLayout.setRefreshing(false);
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        // A failed later page is undone, e.g. PAGE 2 failing goes back to 1 so the
                        // next load-more asks for 2 again; a failure on page 0 keeps the old rows.
                        if (PAGE > 0) {
                            PAGE--;
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    List<T> datas = datas(aT.getData());
                    if (PAGE == 0) {
                        adapter.setNewData(datas);
                    } else {
                        adapter.addData(datas);
                    }
                    // A null or empty page stops load-more; otherwise the list may ask for the
                    // next page.
                    if (datas == null || datas.isEmpty()) adapter.loadMoreEnd();
                    else adapter.loadMoreComplete();
                })
                .get(map, isInit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.punch_card_fragment_layout;
    }
}
