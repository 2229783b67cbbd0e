/*
 * Shows the entries of one whisper channel in a paged list with pull-to-refresh and load-more.
 * launch passes the channel id and title as extras. onCreate reads the id, builds the views in
 * initView and requests page 0 through loadData. The shared PAGE counter is set back to 0 by
 * pull-to-refresh and by the type-63 event handler, and is incremented by load-more. Each loadData
 * call captures PAGE so its callback knows whether to fill the first page or append. First-page
 * responses also refresh the header (partner avatar and last-look time) and the last-visit date
 * stored per channel in AppSetting.
 */
package com.dorvevia.loversign.controller.whisper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.whisper.adapter.WhisperContentAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.refresh.XRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WhisperContentData;
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(autoFullScreen = true,mapping = R.layout.activity_whisper_content,statusBarColor = R.color.white)
public class WhisperContentActivity extends BaseActivity {
    private TextView title;
    private EmptyView emptyView;
    private WhisperContentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private XRefreshLayout mXRefreshLayout;
    /**
     * True only until the first response of any kind arrives. It is passed as the second argument
     * of get, so only requests started before any callback has run pass true.
     */
    private boolean isInit = true;
    /**
     * Zero-based index of the page most recently requested. It is shared by refresh, load-more,
     * the event handler and the failure rollback in loadData.
     */
    private int PAGE=0;
    private static final String KEY = "com.dorvevia.loversign.controller.whisper.WhisperContentActivity.KEY";
    private static final String KEY_TITLE = "com.dorvevia.loversign.controller.whisper.WhisperContentActivity.KEY_TITLE";
    /**
     * Read from the launch intent in onCreate. It is null if the activity was started without that
     * extra, and it is sent as WHISPER_CHANNEL_ID and passed on to the writer screen.
     */
    private String CHANNEL_ID;
    private TextView recordTextView;
    private ImageView imageView;

    public static void launch(Context aContext,String channelId,String title){
        Intent mIntent = new Intent(aContext,WhisperContentActivity.class);
        mIntent.putExtra(KEY,channelId);
        mIntent.putExtra(KEY_TITLE,title);
        aContext.startActivity(mIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入一个耳语频道");
        this.CHANNEL_ID = getIntent().getStringExtra(KEY);
        initView();
        loadData();
    }

    /**
     * Handler for event type 63, the type WriteWhisperContentActivity posts after a successful
     * save. It reloads from page 0, so the new entry appears at the top of a fresh list.
     */
    @EventType(type = 63)
    public void addWhisperContent(WhisperContentEntity aEntity){
        PAGE = 0;
        loadData();
    }

    private void loadData(){
        Map<String,String> map = new HashMap<>();
        // The value is copied because PAGE can change before the response arrives. For example, a
        // load-more moves PAGE from 0 to 1 and requests page 1. If that fails while PAGE is still
        // 1, PAGE drops back to 0, so the next load-more asks for page 1 again. If a refresh has
        // reset PAGE to 0 in the meantime, PAGE no longer equals page and is left alone.
        final int page = PAGE;
        map.put("PAGE",String.valueOf(page));
        map.put("WHISPER_CHANNEL_ID",CHANNEL_ID);
        new LoverLoad<WhisperContentData>()
                .setInterface("/location/gainWhisperContentList")
                .setListener(WhisperContentData.class, new LoverLoad.IListener<WhisperContentData>() {
                    @Override
                    public void onCallBack(XModel<WhisperContentData> aT) {
                     isInit = false;
                        if(mXRefreshLayout != null){
                            mXRefreshLayout.setRefreshing(false);
                        }
                        if(aT.isSuccess()){
                            if(page == 0){
                                ImageLoad.loadUserRoundImage(WhisperContentActivity.this,AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(),imageView);
                                // A null or empty last-look value shows fixed text; any other
                                // value is passed through Utils.formatTime.
                                if(TextUtils.isEmpty(aT.getData().getLAST_TIME_LOOK())){
                                    recordTextView.setText("无记录");
                                }else{
                                    recordTextView.setText(Utils.formatTime(aT.getData().getLAST_TIME_LOOK()));
                                }
                                // Only the exact string "Y" shows the record row. A null or any
                                // other value hides it.
                                if("Y".equals(aT.getData().getIS_SHOW_LAST_TIME())){
                                    findViewById(R.id.recordLinearLayout).setVisibility(View.VISIBLE);
                                }else{
                                    findViewById(R.id.recordLinearLayout).setVisibility(View.GONE);
                                }
                                // The old date is read before it is overwritten with the current
                                // time, so the adapter receives the time of the previous visit to
                                // this channel. Swapping these two lines would hand it the current
                                // time instead. The key is per channel because CHANNEL_ID is
                                // appended to it.
                                String dateNew = AppSetting.getDateNew("com.dorvevia.loversign.controller.whisper.WhisperContentActivity" + CHANNEL_ID);
                                AppSetting.saveDateNew("com.dorvevia.loversign.controller.whisper.WhisperContentActivity" + CHANNEL_ID,Utils.date2Str());
                                mAdapter.setDateNew(dateNew);

                                // A null or empty first page hides the list and the add button and
                                // shows the empty view, which offers its own create action.
                                if(aT.getData().getDATAS() == null || aT.getData().getDATAS().size()== 0){
                                    emptyView.setVisibility(View.VISIBLE);
                                    mXRefreshLayout.setVisibility(View.GONE);
                                    WhisperContentActivity.this.findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.GONE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                    mXRefreshLayout.setVisibility(View.VISIBLE);
                                    WhisperContentActivity.this.findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.VISIBLE);
                                }
                                mAdapter.setNewData(aT.getData().getDATAS());
                            }else{
                                // Later pages are appended as returned, without the empty check
                                // done for page 0.
                                mAdapter.addData(aT.getData().getDATAS());
                            }
                        }else{
                         // Only a failed load-more is rolled back and marked failed on the
                         // adapter. A failed first page leaves the list as it was and only shows
                         // the toast below.
                         if(page > 0){
                             if(PAGE == page){
                                 PAGE--;
                             }
                             mAdapter.loadMoreFail();
                         }
                         XToast.confusing(aT.getDesc());
                        }
                    }
                }).bindRefreshView(mXRefreshLayout).get(map,isInit);
    }

    private void initView() {
        this.title = findViewById(R.id.toolbar_title);
        this.emptyView = findViewById(R.id.emptyView);
        this.imageView = findViewById(R.id.imageView);
        this.recordTextView = findViewById(R.id.recordTextView);

        // The empty view and the add button both open the writer for the same CHANNEL_ID.
        emptyView.setTitle("创建耳语内容");
        emptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteWhisperContentActivity.launch(WhisperContentActivity.this,CHANNEL_ID);
            }
        });

        this.findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteWhisperContentActivity.launch(WhisperContentActivity.this,CHANNEL_ID);
            }
        });


        this.mXRefreshLayout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               PAGE = 0;
               loadData();
            }
        });
        this.mRecyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mAdapter = new WhisperContentAdapter();
        mRecyclerView.setAdapter(this.mAdapter);
        // Starts the adapter with no items, so nothing is listed until the first response arrives.
        mAdapter.setNewData(null);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
               PAGE++;
               loadData();
            }
        },mRecyclerView);

       totalState();

       // The toolbar is set up with an empty title, and the title text comes from the KEY_TITLE
       // extra instead.
       initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"");
       title.setText(getIntent().getStringExtra(KEY_TITLE));
    }
}
