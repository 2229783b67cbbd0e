/*
 * Shows the paginated breach records of one pact, whose ID arrives as an intent extra stored under
 * KEY, with a header describing the pact and who created it. Pull-to-refresh, the first load and
 * event 148 all reset PAGE to 0 and call loadData, while the adapter's load-more callback advances
 * PAGE before calling it. Each response either replaces the list (page 0) or appends to it, and a
 * failed later page rolls PAGE back so the same page is asked for again. PAGE and isInit are
 * shared between these callbacks and the network listener.
 */
package com.dorvevia.loversign.controller.pact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.pact.adapter.PactRecordAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactRecordData;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.pact_record_layout,statusBarColor = R.color.white,autoFullScreen = true)
public class PactRecordActivity extends BaseActivity {
    /**
     * Used both as the intent extra name for the pact ID and, joined with that ID, as the
     * AppSetting key for the per-pact last-viewed time.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.pact.PactRecordActivity";
    private RecyclerView recyclerview;
    private XNewRefreshLayout swipeRefreshLayout;
    private PactRecordAdapter adapter;
    /**
     * Goes to the request as its second argument: true only for the very first request, set to
     * false by the first callback whether or not it succeeded.
     */
    private boolean isInit = true;
    private View headerView;
    private TextView contentTextView;
    public static void launch(Context aContext,String ID){
        Intent intent = new Intent(aContext,PactRecordActivity.class);
        intent.putExtra(KEY,ID);
        aContext.startActivity(intent);
    }

    /**
     * Zero-based page index sent as "PAGE"; page 0 means replace the list and build the header,
     * any higher value means append.
     */
    private int PAGE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same pact ID this screen was opened with, so new records go to the
                // pact being shown.
                CreatePactRecordActivity.launch(PactRecordActivity.this,getIntent().getStringExtra(KEY));
            }
        });

        ((TextView)findViewById(R.id.toolbar_title)).setText("违约记录");
        recordFootprint("进入条约违约记录页面");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A refresh always restarts from the first page, so the reply replaces the list instead of
        // appending.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            PAGE = 0;
            loadData();
        });
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new PactRecordAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; the failure branch of loadData decrements it
                // again, so a failed page 2 leaves PAGE at 1.
                PAGE++;
                loadData();
            }
        },recyclerview);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        loadData();
    }

    private void loadData() {
        Map<String,String> map = new HashMap<>();
        map.put("ID",getIntent().getStringExtra(KEY));
        map.put("PAGE",String.valueOf(PAGE));
        new LoverLoad().setInterface("/match/gainDefaultRecordList").setListener(PactRecordData.class, new LoverLoad.IListener<PactRecordData>() {
            @Override
            public void onCallBack(XModel<PactRecordData> aT) {
                isInit = false;
                if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                if(aT.isSuccess()){
                    // Reads the time saved on the previous visit before overwriting it with the
                    // current time. The adapter therefore gets the earlier value, while the next
                    // visit will see this one; on a first visit it gets whatever getDateNew
                    // returns for an unsaved key.
                    String dateNew = AppSetting.getDateNew(KEY+getIntent().getStringExtra(KEY));
                    AppSetting.saveDateNew(KEY+getIntent().getStringExtra(KEY), Utils.date2Str());
                    adapter.setDateNew(dateNew);
                    if(PAGE == 0){
                        adapter.setNewData(aT.getData().getPACT_RECORD_DATAS());
                        // The header is built only once, on the first successful page-0 reply;
                        // later refreshes keep the pact text and creator shown at that time.
                        if(headerView == null){
                            // With a non-null root, inflate attaches the layout to that throwaway
                            // RelativeLayout and returns the RelativeLayout, so headerView is that
                            // wrapper and the XML layout params are applied.
                            headerView = LayoutInflater.from(PactRecordActivity.this).inflate(R.layout.pact_record_head_layout,new RelativeLayout(PactRecordActivity.this));
                            adapter.addHeaderView(headerView);
                            contentTextView = headerView.findViewById(R.id.contentTextView);
                            contentTextView.setText(EmojiUtils.formatEmoji(contentTextView,aT.getData().getPACT_INFO().getCONTENT()));
                            LinearLayout createInfoLinearLayout = headerView.findViewById(R.id.createInfoLinearLayout);
                            ImageView createUserImageView = headerView.findViewById(R.id.createUserImageView);
                            TextView createDesc = headerView.findViewById(R.id.createDesc);
                            createInfoLinearLayout.setVisibility(View.VISIBLE);
                            // When the signed-in user created the pact, their own avatar and
                            // nickname are shown; otherwise the partner info from the stored app
                            // info is used.
                            if(UserManager.getManager().getUser().getUSERID().equals(aT.getData().getPACT_INFO().getUSERID())){
                                ImageLoad.loadUserRoundImage(PactRecordActivity.this,UserManager.getManager().getUser().getIMAGEPATH(),createUserImageView);
                                createDesc.setText(UserManager.getManager().getUser().getNICKNAME()
                                        + " " + Utils.formatTime(aT.getData().getPACT_INFO().getCREATETIME()) +" 创建");

                            }else{
                                // If the app info or its partner entry is null, the creator row
                                // stays visible but its image and text are left unset.
                                if(AppSetting.extractAppInfo() != null){
                                    if(AppSetting.extractAppInfo().getTAINFO() != null){
                                        ImageLoad.loadUserRoundImage(PactRecordActivity.this,AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(),createUserImageView);
                                        createDesc.setText(AppSetting.extractAppInfo().getTAINFO().getNICKNAME()
                                                + " " + Utils.formatTime(aT.getData().getPACT_INFO().getCREATETIME()) +" 创建");
                                    }
                                }
                            }
                        }
                    }else{
                        adapter.addData(aT.getData().getPACT_RECORD_DATAS());
                    }
                }else{
                    // A failed first page leaves PAGE at 0 with no load-more state to reset; only
                    // later pages step back and tell the adapter the load failed.
                    if(PAGE > 0){
                        PAGE--;
                        adapter.loadMoreFail();
                    }
                    aT.showDesc();
                }
            }
        }).get(map,isInit);
    }

    /**
     * Handler for event 148: reloads from the first page so the list picks up changes made
     * elsewhere, such as a newly created record.
     */
    @EventType(type = 148)
    public void updatePosts(){
        PAGE = 0;
        loadData();
    }
}
