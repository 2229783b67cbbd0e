/*
 * Loads the couple's to-do items, lets the user reorder them by dragging, and sends the new order
 * back. The adapter's list is the only record of the order. Each drag step rewrites it through
 * move(), and the confirm item reads it to build a comma-separated ID list. A drag can start only
 * from the adapter's touch callback, because long-press dragging and swiping are both off.
 */
package com.dorvevia.loversign.controller.inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.adapter.AgreedSortAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AgreedListingData;
import com.dorvevia.loversign.service.entity.SaveTodoListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drag the open to-do items into another order; 确定 saves it (event 141 reloads the to-do list).
 */
@LayoutMapping(mapping = R.layout.activity_agreed_sort, autoFullScreen = true, statusBarColor = R.color.white)
public class AgreedSortActivity extends BaseActivity {
    private AgreedSortAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入待办清单排序页面");
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "");
        ((TextView) findViewById(R.id.toolbar_title)).setText("待办清单排序");
        RecyclerView recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new AgreedSortAdapter());
        // Allows only up and down drags; the 0 turns off swiping, which is why onSwiped is empty.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView aView, @NonNull RecyclerView.ViewHolder aFrom, @NonNull RecyclerView.ViewHolder aTo) {
                // Called each time the dragged row passes another, with their current positions;
                // returning true accepts the swap so the drag continues.
                move(aFrom.getAdapterPosition(), aTo.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder aHolder, int aDirection) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Turned off so that a long press does not start a drag; only the touch callback
                // below can.
                return false;
            }
        });
        helper.attachToRecyclerView(recyclerView);
        mAdapter.setILongClick(new AgreedSortAdapter.ILongClick() {
            @Override
            public void onLongClick(BaseViewHolder aHolder, SaveTodoListEntity aItem) {
            }

            @Override
            public void onTouchListener(BaseViewHolder aHolder, SaveTodoListEntity aItem) {
                // Starts the drag directly from the adapter's touch callback, bypassing the
                // long-press check.
                helper.startDrag(aHolder);
            }
        });
        new LoverLoad<AgreedListingData>().setInterface("/souvenir/getAgreedListing")
                .setListener(AgreedListingData.class, aT -> {
                    // Fills the list once on entry; a failure leaves it empty and shows only the
                    // error.
                    if (aT.isSuccess()) mAdapter.setNewData(aT.getData().getDATAS());
                    else XToast.confusing(aT.getDesc());
                }).get(true);
    }

    /** Moves the item at aFrom to aTo, as a drag does. */
    void move(int aFrom, int aTo) {
        // remove returns the item and add reinserts it. For [A, B, C], move(0, 2) removes A to
        // give [B, C], then inserts it at 2, giving [B, C, A].
        mAdapter.getData().add(aTo, mAdapter.getData().remove(aFrom));
        // notifyItemMoved animates the row instead of rebinding the whole list, keeping the view
        // in step with the list just changed.
        mAdapter.notifyItemMoved(aFrom, aTo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_match_question, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the base class.
        if (item.getItemId() != R.id.sure) return super.onOptionsItemSelected(item);
        List<String> ids = new ArrayList<>();
        for (SaveTodoListEntity entity : mAdapter.getData()) ids.add(entity.getID());
        Map<String, String> map = new HashMap<>();
        // The order of the IDs is the saved order: items with IDs 3, 1 and 2, in that order, send
        // IDS=3,1,2.
        map.put("IDS", String.join(",", ids));
        new LoverLoad<>().setInterface("/souvenir/sortAgreedListing").setListener(aT -> {
            if (aT.isSuccess()) {
                // The screen closes only after the server accepts; on failure it stays open, so
                // saving can be tried again.
                EventManager.post(141);
                finish();
            } else {
                XToast.confusing(aT.getDesc());
            }
        }).get(map, true);
        return true;
    }
}
