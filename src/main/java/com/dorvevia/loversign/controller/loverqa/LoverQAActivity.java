/*
 * Hosts the current-question fragment above a paged list of past records. PAGE holds the page last
 * requested: load-more increments it before loadRecords, and a failure steps it back so the same
 * page is asked for again. Page 0 replaces the list and later pages are appended.
 */
package com.dorvevia.loversign.controller.loverqa;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverqa.adapter.LoverQARecordAdapter;
import com.dorvevia.loversign.controller.loverqa.fragment.LoverCurrentQAFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LoverQAModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The couple's daily question and answers, opened from the profile page, and the past questions
 * (历史问答), paged.
 */
@LayoutMapping(mapping = R.layout.activity_lover_qa, statusBarColor = R.color.white, autoFullScreen = true)
public class LoverQAActivity extends BaseActivity {
    private final LoverQARecordAdapter mRecordAdapter = new LoverQARecordAdapter();
    /**
     * Page of the request in flight or last loaded; it starts at 0 for the first call from
     * onCreate.
     */
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "每日问答");
        // Adding the fragment only when there is no saved state keeps a recreated activity from
        // stacking a second fragment on top of the one the fragment manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, new LoverCurrentQAFragment()).commitNow();
        }
        RecyclerView records = findViewById(R.id.recordRecyclerView);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadRecords();
        }, records);
        loadRecords();
    }

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<LoverQAModel>().setInterface("/souvenir/gainLoverDayQARecord").setListener(LoverQAModel.class, model -> {
            if (!model.isSuccess()) {
                XToast.show(model.getDesc());
                // Undoes the increment: if page 2 fails, PAGE goes back to 1 and the next
                // load-more asks for 2 again; a failing page 0 stays at 0.
                if (PAGE > 0) PAGE--;
                mRecordAdapter.loadMoreFail();
                return;
            }
            if (PAGE == 0) mRecordAdapter.setNewData(model.getData().getDATAS());
            else mRecordAdapter.addData(model.getData().getDATAS());
            // An empty or null page marks the list as finished with loadMoreEnd; otherwise
            // loadMoreComplete lets the next load-more happen.
            if (model.getData().getDATAS() == null || model.getData().getDATAS().isEmpty()) mRecordAdapter.loadMoreEnd();
            else mRecordAdapter.loadMoreComplete();
        }).get(params, false);
    }
}
