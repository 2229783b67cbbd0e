/*
 * Lets the user reorder the pact's clauses by dragging and then sends the new order to the server.
 * loadData fills the adapter and only then creates the drag helper over the adapter's own list, so
 * reordering changes that list in place. The toolbar action reads that list in its current order.
 * When there is something to submit it sends the list and, on success, broadcasts event 147 before
 * closing.
 */
package com.dorvevia.loversign.controller.pact;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.pact.adapter.PactSortAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.RecyclerViewItemTouchNoScaleHelper;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactData;
import com.dorvevia.loversign.service.entity.TreatyContentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@LayoutMapping(mapping = R.layout.activity_treaty_sort,autoFullScreen = true,statusBarColor = R.color.white)
public class PactSortActivity extends BaseActivity {
    RecyclerView aRecyclerView;
    PactSortAdapter aAdapter;
    /**
     * Created only after a successful load, because it needs the adapter's data list; the touch
     * callback below relies on it existing.
     */
    private RecyclerViewItemTouchNoScaleHelper aRecyclerViewItemTouchHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        recordFootprint("进入条约排序页面");
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem aMenuItem) {
                if(aMenuItem.getItemId() == R.id.sendBroadcast){
                    commitData();
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        ((TextView)findViewById(R.id.toolbar_title)).setText("条约排序");
        aRecyclerView = findViewById(R.id.recycler_view);
        aRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        aAdapter = new PactSortAdapter();
        aAdapter.setILongClick(new PactSortAdapter.ILongClick() {
            @Override
            public void onTouchListener(BaseViewHolder helper, TreatyContentEntity item) {
                // Dragging begins on touch of the row, not on long press; the long-click callback
                // does nothing.
                aRecyclerViewItemTouchHelper.startDrag(helper);
            }

            @Override
            public void onLongClick(BaseViewHolder helper, TreatyContentEntity item) {

            }
        });
        aRecyclerView.setAdapter(aAdapter);
        loadData();
    }

    private void commitData() {
        List<TreatyContentEntity> treatyEntities = aAdapter.getData();
        // With no list or fewer than two clauses there is no order to change, so the screen just
        // closes without a request.
        if(treatyEntities == null ||
                treatyEntities.size() == 0 ||
                treatyEntities.size() == 1)
        {
            finish();
        }else{
            JSONArray ids = new JSONArray();
            // IDs are collected in the adapter's current order, which the drag helper has
            // rearranged, so index 0 is the clause now at the top.
            for(int index = 0;index<treatyEntities.size();index++){
                ids.put(treatyEntities.get(index).getID());
            }
            Map<String, String> map = new HashMap<>();
            map.put("IDS",Utils.encode(ids.toString()));
            new LoverLoad().setInterface("/match/sortTreatyList").setListener(new LoverLoad.IListener<Object>() {
                @Override
                public void onCallBack(XModel<Object> aT) {
                    // On success event 147 is posted before finishing so other screens can reload
                    // the new order; the server message is shown whether or not the request
                    // succeeded.
                    if(aT.isSuccess()){
                        EventManager.post(147);
                        finish();
                    }
                    aT.showDesc();
                }
            }).get(map,true);
        }
    }
    public void loadData(){
        new LoverLoad().setInterface("/match/getLoverSignatureListData")
                .setListener(PactData.class, new LoverLoad.IListener<PactData>() {
                    @Override
                    public void onCallBack(XModel<PactData> aT) {
                        if(aT.isSuccess()){
                            aAdapter.setNewData(aT.getData().getTREATY_CONTENT_DATAS());
                            // A new helper is built on each successful load, bound to the list
                            // just set on the adapter.
                            aRecyclerViewItemTouchHelper = new RecyclerViewItemTouchNoScaleHelper(aRecyclerView,aAdapter,aAdapter.getData(),null);
                        }
                    }
                }).get(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sort menu is inflated after the base call; returning true makes it visible, and its
        // sendBroadcast item triggers commitData.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.punch_card_sort_menu, menu);
        return true;
    }
}
