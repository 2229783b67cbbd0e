/*
 * Pages through the saved chat with a former partner from /breakup/getBreakupChatRecord, starting
 * at page 0: pulling down reloads page 0 and replaces the list, scrolling to the end asks for the
 * next page and appends it. The partner's id, picture and nickname arrive as intent extras written
 * by launch under KEY-prefixed names. Each row compares the sender with that id to choose whose
 * picture and name to show, so launch must be given a non-null id. PAGE is shared by both triggers
 * and the response handler.
 */
package com.dorvevia.loversign.controller.brokenhearted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CloudChatData;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat of a past relationship (悄悄话), newest first, a page at a time: each message with its
 * sender, the user or the former partner (whose picture and name the museum hands on).
 */
@LayoutMapping(mapping = R.layout.activity_video_record_layout, statusBarColor = R.color.white, autoFullScreen = true)
public class BrokenheartedImChatRecordActivity extends BaseActivity {
    /**
     * Prefix for the intent extra names, e.g. the partner id travels as KEY + ".LOVERID".
     */
    private static final String KEY = "com.dorvevia.loversign.controller.brokenhearted.BrokenheartedImChatRecordActivity";
    private XNewRefreshLayout swipeRefreshLayout;
    private XSingleAdapter<TbChatMessage> adapter;
    private int PAGE = 0;

    public static void launch(Context context, String loverUserId, String imagePath, String nickname) {
        Intent intent = new Intent(context, BrokenheartedImChatRecordActivity.class);
        intent.putExtra(KEY + ".LOVERID", loverUserId);
        intent.putExtra(KEY + ".IMAGEPATH", imagePath);
        intent.putExtra(KEY + ".NICKNAME", nickname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "悄悄话");
        String loverId = getIntent().getStringExtra(KEY + ".LOVERID");
        adapter = new XSingleAdapter<TbChatMessage>(R.layout.core_item_inventory_card) {
            @Override
            protected void convert(BaseViewHolder helper, TbChatMessage item) {
                boolean ta = loverId.equals(item.getSEND_USERID());
                // Messages without text fall back to the tacit-answer title.
                helper.setText(R.id.title, item.getCHARACTERS() == null ? item.getTACIT_ANSWER_TITLE() : item.getCHARACTERS());
                // The partner's name comes from the extras, the user's own from the user manager;
                // the creation time follows after one space.
                helper.setText(R.id.nickname, (ta ? getIntent().getStringExtra(KEY + ".NICKNAME")
                        : UserManager.getManager().getUser().getNICKNAME()) + " " + item.getCREATETIME());
                ImageLoad.loadUserRoundImage(mContext, ta ? getIntent().getStringExtra(KEY + ".IMAGEPATH")
                        : UserManager.getManager().getUser().getIMAGEPATH(), helper.getView(R.id.userImageView));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            PAGE = 0;
            loadData(loverId);
        });
        adapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadData(loverId);
        }, recyclerView);
        loadData(loverId);
    }

    private void loadData(String loverId) {
        Map<String, String> map = new HashMap<>();
        map.put("LOVERID", loverId);
        map.put("PAGE", String.valueOf(PAGE));
        // The second argument to get is true only for page 0, so refreshes and the first load pass
        // true and load-more passes false.
        new LoverLoad<CloudChatData>()
                .setInterface("/breakup/getBreakupChatRecord")
                .setListener(CloudChatData.class, aT -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed later page is undone, e.g. PAGE 3 failing drops back to 2 so the
                    // next load-more asks for 3 again; a failed page 0 changes nothing and keeps
                    // the old rows.
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        if (PAGE > 0) {
                            PAGE--;
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    // Page 0 replaces the rows, any other page appends them.
                    if (PAGE == 0) {
                        adapter.setNewData(aT.getData().getDATAS());
                    } else {
                        adapter.addData(aT.getData().getDATAS());
                    }
                    // An empty or missing page ends loading more; any other page lets the list ask
                    // again.
                    if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) adapter.loadMoreEnd();
                    else adapter.loadMoreComplete();
                })
                .get(map, PAGE == 0);
    }
}
