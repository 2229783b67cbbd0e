package com.dorvevia.loversign.controller.focuslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.focuslist.adapter.FocusAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.FocusListData;

import java.util.HashMap;
import java.util.Map;

/**
 * The users a user follows, page by page (PAGE from 0); fans and visitors are listed the same way.
 */
@LayoutMapping(mapping = R.layout.activity_focus_list, autoFullScreen = true, statusBarColor = R.color.white)
public class FocusListActivity extends BaseActivity {
    private FocusAdapter mAdapter;
    private XNewRefreshLayout mRefreshLayout;
    private int PAGE = 0;

    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, FocusListActivity.class).putExtra("USERID", aUserId));
    }

    protected String title() {
        return "我的关注";
    }

    protected String path() {
        return "/posts/getFocusList";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), title());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FocusAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadData();
        }, recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            PAGE = 0;
            loadData();
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        params.put("SHOW_USERID", getIntent().getStringExtra("USERID"));
        new LoverLoad<FocusListData>().setInterface(path()).setListener(FocusListData.class, aT -> {
            mRefreshLayout.setRefreshing(false);
            if (!aT.isSuccess()) {
                aT.showDesc();
                if (PAGE > 0) {
                    PAGE--;
                    mAdapter.loadMoreFail();
                }
                return;
            }
            if (PAGE == 0) mAdapter.setNewData(aT.getData().getDATAS());
            else if (aT.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
            else {
                mAdapter.addData(aT.getData().getDATAS());
                mAdapter.loadMoreComplete();
            }
        }).get(params, false);
    }
}
