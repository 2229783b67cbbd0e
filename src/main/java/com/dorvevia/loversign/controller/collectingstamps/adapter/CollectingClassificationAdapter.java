/*
 * Renders one row per stamp group: a title, a total value worked out from the group's stamps, and
 * a nested three-column grid of those stamps. Tapping a stamp in the grid opens a detail dialog.
 * Each row builds a fresh CollectingStampsAdapter and hands it the group's own list, so nested
 * grids share no state across rows.
 */
package com.dorvevia.loversign.controller.collectingstamps.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.collectingstamps.dialog.CollectingStampsDialog;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;
import com.dorvevia.loversign.service.entity.CollectingStampsGroupEntity;

import java.text.DecimalFormat;

public class CollectingClassificationAdapter extends XSingleAdapter<CollectingStampsGroupEntity> {

    public CollectingClassificationAdapter() {
        super(R.layout.collecting_classification_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectingStampsGroupEntity item) {
        // Any failure, such as an empty group list or an unparsable number, is caught here and
        // clears the row's price and nested grid.
        try {
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            Utils.typefaceDinBold(title);
            // Adds up COUNT over every stamp in the group, and that total drives the value shown
            // below.
            int number = 0;
            for(int i = 0 ; i < item.getArrays().size() ; i ++ ){
                number += Utils.switchInt(item.getArrays().get(i).getCOUNT());
            }
            TextView priceTextView = helper.getView(R.id.priceTextView);
            // The unit price comes from the first stamp only: its STAMPPRICE divided by its
            // STAMPCOUNT, then by 100, times the summed count. For example, price "500", count "5"
            // and a total of 3 give 500/5/100*3 = 3.0, shown as "3.00".
            float stampPrice = Float.parseFloat(item.getArrays().get(0).getSTAMPPRICE())/Float.parseFloat(item.getArrays().get(0).getSTAMPCOUNT())/100*number;
            priceTextView.setText("价值:"+new DecimalFormat("0.00").format(stampPrice)+"￥");
            Utils.typefaceOtf(priceTextView);
            RecyclerView recyclerView = helper.getView(mrpig.qinglvqian.catandroid.R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            CollectingStampsAdapter stampsAdapter = new CollectingStampsAdapter();
            // Every nested grid gets a callback that opens the same dialog for the tapped stamp.
            stampsAdapter.setIOnClick(new CollectingStampsAdapter.IOnClick() {
                @Override
                public void onClick(CollectingStampsEntity aCollectingStampsEntity) {
                    CollectingStampsDialog dialog = new CollectingStampsDialog();
                    dialog.setEntity(aCollectingStampsEntity);
                    // The adapter holds only a context, so the dialog is shown on whichever
                    // activity ActivityManager reports as current.
                    dialog.show(ActivityManager.getInstance().currentActivity().getSupportFragmentManager(),"CollectingStampsDialog");
                }
            });
            recyclerView.setAdapter(stampsAdapter);
            stampsAdapter.setNewData(item.getArrays());
        }catch (Exception e){
            e.printStackTrace();
            // Clearing both the price and the grid adapter stops a recycled row from still showing
            // a previous group's value and stamps.
            helper.setText(R.id.priceTextView, "");
            RecyclerView recyclerView = helper.getView(mrpig.qinglvqian.catandroid.R.id.recyclerView);
            recyclerView.setAdapter(null);
        }
    }
}
