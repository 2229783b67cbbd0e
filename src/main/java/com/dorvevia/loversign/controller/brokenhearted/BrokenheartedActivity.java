/*
 * Shows the list from /breakup/breakUpList with pull-to-refresh. It also shows the current user's
 * round avatar, which opens that user's profile, and a help tooltip on the add icon. loadData
 * replaces the adapter contents on every success. isInit is true for the first request and is set
 * true again before each reload that paySuccess starts. Those reloads therefore pass true to get
 * just as the opening load does. paySuccess carries @EventType(type = 90) and acts on its int
 * argument.
 */
package com.dorvevia.loversign.controller.brokenhearted;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenheartedAdapter;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.tooltips.XTooltip;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.BreakUpData;

@LayoutMapping(mapping = R.layout.activity_brokenhearted, statusBarColor = R.color.white, autoFullScreen = true)
public class BrokenheartedActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BrokenheartedAdapter brokenheartedAdapter;
    private XNewRefreshLayout swipeRefreshLayout;
    /**
     * Kept as a field because the click listener anchors the tooltip to it.
     */
    ImageView ivAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar(findViewById(R.id.toolbar), "失恋博物馆");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Effectively final, so the tooltip listener can capture it as the container the tooltip
        // is shown in.
        FrameLayout frameLayout=findViewById(R.id.frameLayout);
        ivAdd=findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XTooltip.show(ivAdd, frameLayout, "失恋博物馆可以查看恋爱期间双方所记录的点点滴滴，包括聊天记录、留言、照片、清单等等。", 3, true, com.dorvevia.loversign.R.color.lover_story_update_color);
            }
        });
        ImageView ivUserImg = findViewById(R.id.iv_userimg);
        // Requires UserManager to hold a user, because getUser() is dereferenced here and again on
        // each avatar click.
        ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), ivUserImg);
        ivUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read at click time, not when the screen is created.
                UserInfoActivity.launch(BrokenheartedActivity.this, UserManager.getManager().getUser().getUSERID());
            }
        });
        // The adapter is attached before loadData so that the callback has a target to fill.
        brokenheartedAdapter = new BrokenheartedAdapter();
        recyclerView.setAdapter(brokenheartedAdapter);
        loadData();
    }

    /**
     * True before the first request and before each paySuccess reload; every callback clears it.
     */
    private boolean isInit = true;

    private void loadData() {
        new LoverLoad<BreakUpData>()
                .setInterface("/breakup/breakUpList")
                .setListener(BreakUpData.class, result -> {
                    isInit = false;
                    // The refresh indicator is stopped for both success and failure.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (result.isSuccess()) {
                        // Each success replaces all rows; a failure keeps the old rows and toasts
                        // the server description.
                        brokenheartedAdapter.setNewData(result.getData().getDATAS());
                    } else {
                        XToast.confusing(result.getDesc());
                    }
                })
                .bindRefreshView(swipeRefreshLayout)
                .get(isInit);
    }

    @EventType(type = 90)
    public void paySuccess(int type) {
        // Only types 4 and 5 do anything. Each shows its own toast, sets isInit back to true and
        // reloads the whole list. Any other value is ignored.
        if (type == 4) {
            XToast.show("回忆已解锁");
            isInit = true;
            loadData();
        } else if (type == 5) {
            XToast.show("回忆已粉碎");
            isInit = true;
            loadData();
        }
    }
}
