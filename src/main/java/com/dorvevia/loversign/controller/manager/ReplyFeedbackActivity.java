/*
 * A manager screen that lists user feedback page by page from "/config/getQuestionListForManager".
 * Pull-to-refresh resets PAGE to 0, and the adapter's load-more raises it; both then call
 * loadData. Each request remembers its own page number, and its callback drops any reply whose
 * page no longer matches PAGE. Page 0 replaces the list and later pages append to it. Tapping an
 * entry opens ReplyFeedbackDialog with that entry's ID.
 */
package com.dorvevia.loversign.controller.manager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.manager.adapter.ManagerFeedbackHistoryAdapter;
import com.dorvevia.loversign.controller.manager.dialog.ReplyFeedbackDialog;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.FeedbackHistoryData;
import com.dorvevia.loversign.service.entity.FeedbackHistoryEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_reply_feedback_history,autoFullScreen = true,statusBarColor =R.color.white)
public class ReplyFeedbackActivity extends BaseActivity {
    /**
     * Passed to get() as its second argument. It is true only until the first response comes back,
     * whatever that response's page or outcome.
     */
    private boolean isInit = true;
    /**
     * Zero-based page last requested; shared by refresh, load-more and the callback's stale check.
     */
    private int     PAGE = 0;
    private XNewRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    private ManagerFeedbackHistoryAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Utils.typefaceStroke(((TextView)findViewById(R.id.nice_spinner)));
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));

        mAdapter = new ManagerFeedbackHistoryAdapter();
        refresh_layout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Any reply still pending for a later page is then dropped by the page check in
                // loadData.
                PAGE = 0;
                loadData();
            }
        });

        recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; a failed reply lowers it again so the same page is
                // asked for next time.
                PAGE ++;
                loadData();
            }
        },recyclerView);

        mAdapter.setXListener(new XListener<FeedbackHistoryEntity>() {
            @Override
            public void onClick(FeedbackHistoryEntity aFeedbackHistoryEntity) {
                ReplyFeedbackDialog replyFeedbackDialog = new ReplyFeedbackDialog();
                // The dialog gets only the ID of the tapped entry.
                replyFeedbackDialog.setID(aFeedbackHistoryEntity.getID());
                replyFeedbackDialog.show(getXSupportFragmentManager(),"ReplyFeedbackDialog");
            }
        });
        loadData();
    }
    private void loadData(){
        // Snapshot of the page for this request. Example: load-more asks for page 2, then a
        // refresh sets PAGE to 0; when the page-2 reply arrives, 2 != 0, so it is ignored.
        final int page = PAGE;
        Map<String, String> parms = new HashMap<>();
        parms.put("PAGE", String.valueOf(page));
        new LoverLoad<FeedbackHistoryData>()
                .setInterface("/config/getQuestionListForManager")
                .setListener(FeedbackHistoryData.class, new LoverLoad.IListener<FeedbackHistoryData>() {
            @Override
            public void onCallBack(XModel<FeedbackHistoryData> aT) {
                // Cleared before the stale check, so even a dropped reply ends the first-load
                // state.
                isInit = false;
                if (page != PAGE) return;
                if (refresh_layout != null)refresh_layout.setRefreshing(false);
                if (aT.isSuccess()){
                    if (page == 0){
                        // A refresh result replaces everything shown before.
                        mAdapter.setNewData(aT.getData().getDATAS());
                    }else {
                        mAdapter.addData(aT.getData().getDATAS());
                        // An empty later page means there is nothing more to load; otherwise
                        // load-more is allowed again.
                        if (aT.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
                        else mAdapter.loadMoreComplete();
                    }
                }else {
                    // Example: page 3 fails, PAGE drops back to 2, and the next load-more asks for
                    // page 3 again. A failed page 0 leaves the list as it was and only shows the
                    // error text.
                    if (page > 0){
                        PAGE--;
                        mAdapter.loadMoreFail();
                    }
                    aT.showDesc();
                }
            }
        }).get(parms,isInit);
    }
}
