/*
 * onCreate calls the subclass hooks in a fixed order. title() is used for the footprint, the
 * toolbar and the empty text, then adapter() builds mAdapter once, then loadData(true) runs.
 * Pull-to-refresh calls loadData(false). loadData gathers request parameters through params(),
 * fetches endpoint() parsed as dataClass(), and on success hands rows(data) to the adapter and
 * shows or hides the empty view. title() and adapter() are called during onCreate, so anything
 * they depend on must be ready by then.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voucher screens that show one list from the server (the couple's templates, collected
 * templates, given, expired and a template's vouchers): a title, the list with pull-to-refresh,
 * and a note when it is empty. Each says its endpoint, data class, rows and adapter.
 */
abstract class VouchersListActivity<D, T> extends BaseActivity {
    /**
     * Built once from adapter() in onCreate; protected so subclasses can reach it after that.
     */
    protected BaseQuickAdapter<T, ?> mAdapter;
    private XNewRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;

    protected abstract String title();

    protected abstract String endpoint();

    protected abstract Class<D> dataClass();

    /**
     * Called only with the data of a successful reply; the list it returns replaces all shown
     * rows.
     */
    protected abstract List<T> rows(D aData);

    protected abstract BaseQuickAdapter<T, ?> adapter();

    /**
     * Adds nothing by default; subclasses put their request fields here. It runs on every load, so
     * each refresh sends current values.
     */
    protected void params(Map<String, String> aParams) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vouchers_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        recordFootprint("进入" + title() + "页面");
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "");
        ((TextView) findViewById(R.id.toolbar_title)).setText(title());
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setTitle("暂无" + title());
        RecyclerView recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = adapter());
        mRefreshLayout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(() -> loadData(false));
        // The first load passes true and refreshes pass false; the pull layout's own spinner
        // covers refreshes.
        loadData(true);
    }

    protected void loadData(boolean aShowDialog) {
        Map<String, String> map = new HashMap<>();
        params(map);
        new LoverLoad<D>().setInterface(endpoint()).setListener(dataClass(), aT -> {
            // The spinner stops before the success check, so it also ends on a failed reply.
            mRefreshLayout.setRefreshing(false);
            if (!aT.isSuccess()) {
                XToast.confusing(aT.getDesc());
                // A failure keeps the previous rows and the previous empty-view state.
                return;
            }
            List<T> rows = rows(aT.getData());
            mAdapter.setNewData(rows);
            // Emptiness is read from the adapter's list after setNewData, not from the returned
            // rows.
            boolean empty = mAdapter.getData().isEmpty();
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }).get(map, aShowDialog);
    }
}
