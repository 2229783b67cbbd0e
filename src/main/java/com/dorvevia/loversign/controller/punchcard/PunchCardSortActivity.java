/*
 * Lets the user reorder their own punch cards by dragging and then saves the order. loadData
 * fetches the cards from "/souvenir/getPunchCardList", fills the adapter with MINE_PUNCHCARD and
 * only then builds the drag helper over the adapter's list. The adapter's touch callback starts
 * drags through that helper, so the helper is null until the first successful load. Choosing the
 * sendBroadcast menu item runs commitData, which sends the IDs in their current order as an
 * encoded JSON array to "/config/sortPunchCard", posts event 46 and closes the page on success.
 */
package com.dorvevia.loversign.controller.punchcard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.punchcard.adapter.PunchCardSortAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.RecyclerViewItemTouchNoScaleHelper;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardData;
import com.dorvevia.loversign.service.entity.PunchCardEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@LayoutMapping(mapping = R.layout.activity_punch_card_sort, statusBarColor = R.color.white,autoFullScreen = true)
public class PunchCardSortActivity extends BaseActivity {
    RecyclerView aRecyclerView;
    PunchCardSortAdapter aAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入打卡排序页面");
        totalState();
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the sendBroadcast item submits the order; other items fall through.
                if(item.getItemId() == R.id.sendBroadcast){
                    commitData();
                }
                return false;
            }
        });
        Utils.typefaceStroke(((TextView)findViewById(R.id.title)),0.8f);
        aRecyclerView = findViewById(R.id.recycler_view);
        aRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        aAdapter = new PunchCardSortAdapter();
        // A touch on a row's handle starts a drag through the helper built in loadData; long
        // clicks do nothing here.
        aAdapter.setILongClick(new PunchCardSortAdapter.ILongClick() {
            @Override
            public void onTouchListener(BaseViewHolder helper, PunchCardEntity item) {
                aRecyclerViewItemTouchHelper.startDrag(helper);
            }

            @Override
            public void onLongClick(BaseViewHolder helper, PunchCardEntity item) {

            }
        });
        aRecyclerView.setAdapter(aAdapter);
        loadData();
    }

    private void commitData() {
        List<PunchCardEntity> itemList = aAdapter.getData();
        // With zero or one card there is no order to change, so the page closes without sending a
        // request.
        if(itemList == null || itemList.size() == 0 || itemList.size() == 1){
            finish();
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < itemList.size(); i++) {
            // IDs are added in adapter order, so list position is the new sort, e.g. cards shown
            // as C, A, B send the array [C's ID, A's ID, B's ID].
            jsonArray.put(itemList.get(i).getID());
        }
        Map<String,String> map = new HashMap<>();
        // The JSON text is passed through Utils.encode before it goes into the "IDS" parameter.
        map.put("IDS",Utils.encode(jsonArray.toString()));
        new LoverLoad<>().setInterface("/config/sortPunchCard").setListener(new LoverLoad.IListener<Object>() {
            @Override
            public void onCallBack(XModel<Object> aT) {
                if(aT.isSuccess()){
                    // Posts event number 46 through EventManager before closing, and only when the
                    // server accepted the order.
                    EventManager.post(46);
                    finish();
                }
                // The response description is shown on success and on failure alike.
                aT.showDesc();
            }
        }).get(map,true);
    }

    /**
     * Replaces the adapter data with the user's own cards and recreates the drag helper on each
     * successful load.
     */
    public void loadData(){
        new LoverLoad<PunchCardData>().setInterface("/souvenir/getPunchCardList")
                .setListener(PunchCardData.class, new LoverLoad.IListener<PunchCardData>() {
                    @Override
                    public void onCallBack(XModel<PunchCardData> aT) {
                        if(aT.isSuccess()){
                            aAdapter.setNewData(aT.getData().getMINE_PUNCHCARD());
                            // The helper is given the adapter's own list, the same list commitData
                            // later reads the order from.
                            aRecyclerViewItemTouchHelper = new RecyclerViewItemTouchNoScaleHelper(aRecyclerView, aAdapter, aAdapter.getData(), null);
                        }
                    }
                }).get(true);
    }

    /**
     * Built in loadData's success callback and used by the touch callback set in onCreate.
     */
    private RecyclerViewItemTouchNoScaleHelper aRecyclerViewItemTouchHelper;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Inflates punch_card_sort_menu into the menu; returning true keeps the menu shown.
        inflater.inflate(R.menu.punch_card_sort_menu,menu);
        return true;
    }
}
