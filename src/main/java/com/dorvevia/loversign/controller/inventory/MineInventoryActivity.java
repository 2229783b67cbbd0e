/*
 * Shows the records of one list in pages and keeps them current. loadData(page) fetches a page for
 * the list ID in the launch intent. Page 0 replaces the rows and serves the first load,
 * pull-to-refresh and event 71, while later pages append when the list scrolls to its end. mPage
 * records the last page that loaded successfully, so each load-more asks for the page after it.
 * The search button fetches the couple's lists and shows the completed ones in a dialog.
 */
package com.dorvevia.loversign.controller.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.dialog.InventorySearchDialog;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.InventoryData;
import com.dorvevia.loversign.service.entity.InventoryRecordData;

import java.util.HashMap;
import java.util.Map;

/**
 * One of the couple's recorded lists (by ID and TITLE): its records, newest first, paged; 记录
 * adds another (CreateInventoryActivity), 搜索 finds another of the couple's recorded lists
 * (InventorySearchDialog). Reloads on event 71.
 */
@LayoutMapping(mapping = R.layout.activity_mine_inventory, autoFullScreen = true, statusBarColor = R.color.white)
public class MineInventoryActivity extends BaseActivity {
    private RecordAdapter mAdapter;
    private XNewRefreshLayout mRefreshLayout;
    /**
     * The last page that loaded successfully; it is set only in the success path of loadData.
     */
    private int mPage;

    public static void launch(Context aContext, String aId, String aTitle) {
        aContext.startActivity(new Intent(aContext, MineInventoryActivity.class)
                .putExtra("ID", aId).putExtra("TITLE", aTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入清单记录页面");
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "");
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("TITLE"));
        RecyclerView recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new RecordAdapter());
        // Asks for mPage + 1 without changing mPage first, so a failed page is requested again on
        // the next scroll. With page 2 loaded, a failed request for page 3 leaves mPage at 2.
        mAdapter.setOnLoadMoreListener(() -> loadData(mPage + 1), recyclerView);
        mRefreshLayout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(() -> loadData(0));
        // Launches with this screen's own ID and title, so the new record goes to this list unless
        // the user switches lists there; a save there posts event 71, which reloads this screen.
        findViewById(R.id.addTextView).setOnClickListener(v ->
                CreateInventoryActivity.launch(this, getIntent().getStringExtra("ID"), getIntent().getStringExtra("TITLE")));
        findViewById(R.id.searchTextView).setOnClickListener(v -> search());
        loadData(0);
    }

    private void loadData(int aPage) {
        Map<String, String> map = new HashMap<>();
        map.put("INVENTORY_ID", getIntent().getStringExtra("ID"));
        map.put("PAGE", String.valueOf(aPage));
        new LoverLoad<InventoryRecordData>().setInterface("/postsoffice/getInventoryRecords")
                .setListener(InventoryRecordData.class, aT -> {
                    // Stops the refresh spinner on any answer, success or failure, whichever load
                    // started it.
                    mRefreshLayout.setRefreshing(false);
                    if (!aT.isSuccess()) {
                        XToast.confusing(aT.getDesc());
                        // Only load-more failures are reported to the adapter; a failed first page
                        // keeps the rows already shown.
                        if (aPage > 0) mAdapter.loadMoreFail();
                        return;
                    }
                    // mPage moves only after a page arrives, so a refresh resets it to 0 and the
                    // next scroll asks for page 1.
                    mPage = aPage;
                    if (aPage == 0) mAdapter.setNewData(aT.getData().getDATAS());
                    else mAdapter.addData(aT.getData().getDATAS());
                    // A null or empty page signals the end, so the adapter gets loadMoreEnd
                    // instead of loadMoreComplete.
                    if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
                    else mAdapter.loadMoreComplete();
                }).get(map, aPage == 0);
    }

    /** Searches the couple's recorded lists by title. */
    private void search() {
        new LoverLoad<InventoryData>().setInterface("/postsoffice/getLoverInventoryList")
                .setListener(InventoryData.class, aT -> {
                    if (!aT.isSuccess()) {
                        XToast.confusing(aT.getDesc());
                        return;
                    }
                    InventorySearchDialog dialog = new InventorySearchDialog();
                    // Only COMPLETE_DATAS from the response is handed to the dialog, as the list
                    // it works on.
                    dialog.setCacheList(aT.getData().getCOMPLETE_DATAS());
                    dialog.show(getXSupportFragmentManager(), "InventorySearchDialog");
                }).get(true);
    }

    @EventType(type = 71)
    public void updateInventory() {
        // Event 71 is posted when a record is saved, so this reloads from page 0 to show it at
        // once.
        loadData(0);
    }

    /** A record: its author, time, text and photo. */
    static class RecordAdapter extends XSingleAdapter<InventoryRecordData.RecordEntity> {
        RecordAdapter() {
            super(R.layout.inventory_record_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, InventoryRecordData.RecordEntity item) {
            helper.setText(R.id.nickname, item.getNICKNAME());
            helper.setText(R.id.time, Utils.formatTime(item.getCREATETIME()));
            helper.setText(R.id.title, item.getCONTENT());
            // The author's avatar comes from IMAGEPATH; the record's own photo comes from
            // IMAGEURL.
            ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.userImageView));
            ImageView imageView = helper.getView(R.id.image_view);
            // Visibility is set on every bind because rows are reused; otherwise a row that showed
            // a photo would keep showing it when rebound to a text-only record.
            imageView.setVisibility(TextUtils.isEmpty(item.getIMAGEURL()) ? View.GONE : View.VISIBLE);
            // The photo loads only when there is a link, with corners rounded by 4 like the
            // preview on the create screen.
            if (!TextUtils.isEmpty(item.getIMAGEURL())) ImageLoad.loadImageForRounded(mContext, item.getIMAGEURL(), imageView, 4);
        }
    }
}
