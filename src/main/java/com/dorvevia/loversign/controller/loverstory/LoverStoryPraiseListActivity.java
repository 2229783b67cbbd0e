/*
 * Shows the paged list of users who praised one story, fetched from the server with the story id
 * that launch passes in. onCreate must run initView before loadData, because the response handler
 * writes to the refresh layout and the adapter that initView creates. PAGE is shared state:
 * pull-to-refresh resets it to 0, load-more increments it, and a failed load-more steps it back so
 * the next attempt asks for the same page.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.focuslist.adapter.FocusAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.FocusListData;

import java.util.HashMap;
import java.util.Map;

/**
 * CLass 点赞列表
 */
@LayoutMapping(statusBarColor = R.color.white, mapping = R.layout.activity_lover_story_praise_list, autoFullScreen = true)
public class LoverStoryPraiseListActivity extends BaseActivity {

    private FocusAdapter mFocusAdapter;
    private XNewRefreshLayout mXRefreshLayout;
    private RecyclerView mRecyclerView;
    private boolean isInit = true;
    /**
     * Intent extra key under which launch stores the story id and loadData reads it back.
     */
    private static String KEY = "com.dorvevia.loversign.controller.LoverStoryPraiseListActivity.KEY";
    private int PAGE = 0;

    public static void launch(Context context, String loverStoryContentId) {
        Intent intent = new Intent(context, LoverStoryPraiseListActivity.class);
        intent.putExtra(KEY, loverStoryContentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        // The page index is sent as a decimal string, so the first request sends "0".
        map.put("PAGE", PAGE + "");
        // This is null when the activity was started without this extra, since getStringExtra
        // returns null for a missing key.
        map.put("LOVER_STORY_CONTENT_ID", getIntent().getStringExtra(KEY));

        new LoverLoad<FocusListData>().setInterface("/lverstory/loverStoryPraiseList")
                .setListener(FocusListData.class, response ->{
                    // Cleared on the first response, whatever its result, so only the initial
                    // request passes true to get.
                    isInit = false;
                    mXRefreshLayout.setRefreshing(false);
                    if (response.isSuccess()){
                        // Page 0 replaces the whole list, as after a pull-to-refresh; any later
                        // page is appended.
                        if (PAGE == 0) mFocusAdapter.setNewData(response.getData().getDATAS());
                        else mFocusAdapter.addData(response.getData().getDATAS());
                    }else {
                        XToast.confusing(response.getDesc());
                        // A failed refresh of page 0 keeps the rows already shown. A failed
                        // load-more of page 3 sets PAGE back to 2, so the next scroll asks for
                        // page 3 again.
                        if (PAGE > 0) {
                            PAGE--;
                            mFocusAdapter.loadMoreFail();
                        }
                    }
                }).bindRefreshView(mXRefreshLayout)
                .get(map, isInit);
    }

    private void initView() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), "点赞列表");
        mXRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recycler_view);

        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the success branch replace the data rather than
                // append it.
                PAGE = 0;
                loadData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFocusAdapter = new FocusAdapter();
        // PAGE is raised before loading, and the failure branch undoes this increment.
        mFocusAdapter.setOnLoadMoreListener(() ->{
            PAGE++;
            loadData();
        }, mRecyclerView);
        mRecyclerView.setAdapter(mFocusAdapter);
    }
}
