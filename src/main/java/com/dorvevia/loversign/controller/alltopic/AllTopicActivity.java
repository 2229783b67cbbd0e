/*
 * Shows all topics in a paged list with pull-to-refresh and load-more. PAGE is the shared cursor:
 * refresh sets it to 0, load-more increments it, and loadData sends the current value to
 * /posts/getAllTopic. Each reply is checked against the page it asked for. A page 0 reply replaces
 * the list, later pages append, and replies overtaken by a refresh are dropped.
 */
package com.dorvevia.loversign.controller.alltopic;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.alltopic.adapter.AllTopicAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AllTopicData;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.alltopic_activity_string)
@LayoutMapping(mapping = R.layout.activity_all_topic, autoFullScreen = true, statusBarColor = R.color.white)
public class AllTopicActivity extends BaseActivity {
    private XRefreshLayout mXRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Index of the latest page requested; it is moved back by one when a load-more fails.
     */
    private int PAGE=0;
    private AllTopicAdapter mAllTopicAdapter;
    /**
     * True only until the first reply arrives, even a dropped one, and passed to the request's get
     * call.
     */
    private boolean isInit=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        loadData();
    }

    private void initView(){
        Toolbar mToolbar=findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(mToolbar,"全部话题");
        mXRefreshLayout=findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mXRefreshLayout.setOnRefreshListener(() -> {
            PAGE=0;
            loadData();
        });
        mRecyclerView=findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAllTopicAdapter=new AllTopicAdapter();
        mRecyclerView.setAdapter(mAllTopicAdapter);
        mAllTopicAdapter.setOnLoadMoreListener(()->{
            PAGE++;
            loadData();
        },mRecyclerView);
    }

    private void loadData(){
        // Captured so the callback knows which page this reply belongs to, even if PAGE has
        // changed meanwhile.
        final int requestPage=PAGE;
        Map<String,String> map=new HashMap<>();
        map.put("PAGE",String.valueOf(requestPage));
        new LoverLoad<AllTopicData>().setInterface("/posts/getAllTopic")
                .setListener(AllTopicData.class, result -> {
                    isInit=false;
                    // For example, load-more sends page 2 and a refresh then sets PAGE to 0. When
                    // the page-2 reply arrives, 2 > 0, so it is ignored and cannot append to the
                    // fresh list.
                    if(requestPage>PAGE){
                        // The page index was reset after this request was sent.
                        return;
                    }
                    if(mXRefreshLayout!=null){
                        mXRefreshLayout.setRefreshing(false);
                    }
                    if(result.isSuccess()){
                        // The page that was requested decides whether the list is replaced.
                        if(requestPage==0){
                            mAllTopicAdapter.setNewData(result.getData().getDATAS());
                        }else {
                            mAllTopicAdapter.addData(result.getData().getDATAS());
                        }
                    }else {
                        // Rolls back only if no newer load-more has moved PAGE on. For example, if
                        // page 3 fails, PAGE returns to 2 and the next load-more asks for 3 again.
                        // A failed page 0 leaves PAGE at 0 and only shows the message.
                        if(requestPage>0&&requestPage==PAGE){
                            PAGE--;
                            mAllTopicAdapter.loadMoreFail();
                        }
                        XToast.confusing(result.getDesc());
                    }
                }).get(map,isInit);
    }
}
