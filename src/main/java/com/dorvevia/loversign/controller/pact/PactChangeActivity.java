/*
 * Lists pending pact changes. onCreate sets up the toolbar, pull-to-refresh and a
 * PactChangeAdapter, then calls loadData once. Each successful response replaces the adapter's
 * entire list, and the one handled toolbar item opens PactChangeHistoryActivity.
 */
package com.dorvevia.loversign.controller.pact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.pact.adapter.PactChangeAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactChangeData;

@LayoutMapping(autoFullScreen = true, mapping = R.layout.pact_change_layout, statusBarColor = R.color.white)
public class PactChangeActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private PactChangeAdapter adapter;
    private XNewRefreshLayout swipeRefreshLayout;
    /**
     * True only until the first callback. It is passed to LoverLoad.get so the opening request
     * differs from later refreshes.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.totalState();
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        recordFootprint("进入条约变更页面");
        toolbarTitle.setText("条约变更");
        this.swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A refresh reloads the whole list; this screen has no paging.
        this.swipeRefreshLayout.setOnRefreshListener(() -> loadData());
        this.recyclerview = findViewById(R.id.recyclerview);
        this.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerview.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new PactChangeAdapter();
        this.recyclerview.setAdapter(this.adapter);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        this.initToolbar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only this menu item is handled. Returning false leaves every click unconsumed.
                if (item.getItemId() == R.id.sendBroadcast){
                    PactChangeActivity.this.startActivity(new Intent(PactChangeActivity.this, PactChangeHistoryActivity.class));
                }
                return false;
            }
        });
        this.loadData();
    }

    /**
     * Stops the spinner before checking success, so a failed refresh still ends. On success,
     * setNewData replaces all rows rather than appending; on failure the existing rows stay and
     * showDesc reports the error.
     */
    private void loadData(){
        new LoverLoad<PactChangeData>().setInterface("/match/getTreatyChangeList")
                .setListener(PactChangeData.class, new LoverLoad.IListener<PactChangeData>() {
                    @Override
                    public void onCallBack(XModel<PactChangeData> response) {
                        PactChangeActivity.this.isInit = false;
                        if (PactChangeActivity.this.swipeRefreshLayout != null){
                            PactChangeActivity.this.swipeRefreshLayout.setRefreshing(false);
                        }
                        if (response.isSuccess()){
                            PactChangeActivity.this.adapter.setNewData(response.getData().getDATAS());
                        }else{
                            response.showDesc();
                        }
                    }
                }).get(isInit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.pact_change_activity_menu, menu);
        return true;
    }
}
