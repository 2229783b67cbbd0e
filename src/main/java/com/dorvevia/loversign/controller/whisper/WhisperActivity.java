/*
 * Shows a paged list of whisper channels with pull-to-refresh and load-more, and an empty state
 * that offers to create the first channel. It also provides entry points to search, a help page
 * and a create dialog. PAGE holds the page last requested: refresh resets it to 0 and load-more
 * increments it. loadData snapshots PAGE so late responses for an abandoned page are dropped. Two
 * event handlers keep the list in step with channels created or renamed elsewhere.
 */
package com.dorvevia.loversign.controller.whisper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.controller.whisper.adapter.WhisperAdapter;
import com.dorvevia.loversign.controller.whisper.dialog.CreateWhisperDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WhisperData;
import com.dorvevia.loversign.service.entity.WhisperEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_whisper, autoFullScreen = true, statusBarColor = R.color.white)
@FootprintMapping(mapping = R.string.whisper_activity_string)
public class WhisperActivity extends BaseActivity {
    private EmptyView emptyView;
    private XNewRefreshLayout mXRefreshLayout;
    private RecyclerView mRecyclerView;
    private WhisperAdapter mAdapter;
    private boolean isInit = true;
    private int PAGE = 0;
    private View addSouvenir;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: loadData binds mXRefreshLayout and showGuidance points at addSouvenir,
        // both assigned in initView.
        initView();
        loadData();
        showGuidance(addSouvenir, "耳语是一个新奇好玩的功能哦~玩法点击右上角可以细细的查看哦，我就不多说啦~\uD83D\uDE1C");
    }

    /**
     * Requests the list for the current PAGE. Page 0 replaces the adapter data and toggles the
     * empty state; later pages are appended.
     */
    private void loadData(){
        Map<String,String> map = new HashMap<>();
        map.put("PAGE", String.valueOf(PAGE));
        // Snapshot of PAGE at request time. Example: load-more sets PAGE to 2, then a refresh
        // resets it to 0 before page 2 returns. The callback sees page 2 != PAGE 0 and discards
        // the response. Page 0 responses are never discarded.
        final int page = PAGE;
        new LoverLoad<WhisperData>().setInterface("/location/gainWhisperChannelList")
                .setListener(WhisperData.class, new LoverLoad.IListener<WhisperData>() {
                    @Override public void onCallBack(XModel<WhisperData> aT) {
                        // Cleared on the first response, so only the initial request passes true
                        // to get.
                        isInit = false;
                        if(page > 0 && page != PAGE) return;
                        if(mXRefreshLayout != null) mXRefreshLayout.setRefreshing(false);
                        if(aT.isSuccess()){
                            if(page == 0){
                                // A null or empty first page hides the list and add button and
                                // shows the empty view, which has its own create action.
                                if (aT.getData().getDATAS() == null || aT.getData().getDATAS().size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    mXRefreshLayout.setVisibility(View.GONE);
                                    addSouvenir.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    mXRefreshLayout.setVisibility(View.VISIBLE);
                                    addSouvenir.setVisibility(View.VISIBLE);
                                }
                                mAdapter.setNewData(aT.getData().getDATAS());
                            }else {
                                mAdapter.addData(aT.getData().getDATAS());
                            }
                        }else {
                            // A failed load-more rolls PAGE back, so the next load-more asks for
                            // the same page again. A failed page 0 only shows the error text.
                            if(page > 0){
                                PAGE = page - 1;
                                mAdapter.loadMoreFail();
                            }
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).bindRefreshView(mXRefreshLayout).get(map, isInit);
    }

    private void initView(){
        emptyView = findViewById(R.id.emptyView);
        emptyView.setTitle("创建耳语频道");
        emptyView.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                new CreateWhisperDialog().show(getXSupportFragmentManager(), "CreateWhisperDialog");
            }
        });
        ((TextView)findViewById(R.id.toolbar_title)).setText("耳语");
        mXRefreshLayout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                PAGE = 0;
                loadData();
            }
        });
        mRecyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WhisperAdapter();
        mAdapter.setShow(false);
        mRecyclerView.setAdapter(mAdapter);
        // Starts with no items until the first response arrives.
        mAdapter.setNewData(null);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // Advanced before loading; the failure branch in loadData undoes this.
                PAGE += 1;
                loadData();
            }
        }, mRecyclerView);
        totalState();
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        findViewById(R.id.searchLinearLayou).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recordFootprint("开始搜索耳语");
                startActivity(new Intent(WhisperActivity.this, WhisperSearchActivity.class));
            }
        });
        toolbar.setOnMenuItemClickListener(aMenuItem -> {
            if(aMenuItem.getItemId() == R.id.explain){
                recordFootprint("查看耳语玩法");
                WebActivity.launch(WhisperActivity.this, "https://static.example/html/whisper_info.html");
            }
            // Returning false leaves the item unconsumed even after the explain item is handled.
            return false;
        });

        addSouvenir = findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir);
        addSouvenir.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                new CreateWhisperDialog().show(getXSupportFragmentManager(), "CreateWhisperDialog");
            }
        });
    }

    /**
     * Handles event type 62 carrying a new channel by inserting it at the top. It also shows the
     * list and add button, since the screen may still be in its empty state.
     */
    @EventType(type = 62)
    public void addWhisperChannel(WhisperEntity aEntity){
        emptyView.setVisibility(View.GONE);
        mXRefreshLayout.setVisibility(View.VISIBLE);
        addSouvenir.setVisibility(View.VISIBLE);
        mAdapter.addData(0, aEntity);
    }

    /**
     * Handles event type 154 by replacing the first item whose ID matches aEntity and redrawing.
     * Nothing changes when no ID matches or aEntity is null.
     */
    @EventType(type = 154)
    public void updateChannelTitle(WhisperEntity aEntity){
        if(mAdapter != null && aEntity != null && mAdapter.getData() != null){
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if(mAdapter.getData().get(i).getID().equals(aEntity.getID())){
                    mAdapter.getData().set(i, aEntity);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Inflates whisper_menu; its explain item is handled by the toolbar listener set in initView.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.whisper_menu, menu);
        return true;
    }
}
