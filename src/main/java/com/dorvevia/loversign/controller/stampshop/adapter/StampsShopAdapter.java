/*
 * Outer adapter for the stamp shop list. Each StampShopEntity row shows its title, a "NEW" badge
 * when TYPE is "2", and a horizontal nested RecyclerView that lists the entity's IMAGES through a
 * StampsImageAdapter.
 */
package com.dorvevia.loversign.controller.stampshop.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.StampShopEntity;

/**
 *
 * 邮票的外部Adapter
 */
public class StampsShopAdapter extends XSingleAdapter<StampShopEntity> {

    public StampsShopAdapter(){
        super(R.layout.stamps_shop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StampShopEntity item) {

        final TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());
        TextView numberView = helper.getView(R.id.number);
        // The number view is always hidden but still gets the OTF typeface, like the title.
        numberView.setVisibility(View.GONE);
        Utils.typefaceOtf(numberView);
        Utils.typefaceOtf(title);

        TextView vipTextView = helper.getView(R.id.vipTextView);
        // TYPE is compared as the string "2". A null or other TYPE hides the badge, since
        // "2".equals(null) is false. Both branches set visibility because rows are recycled: a row
        // reused from a NEW item would otherwise keep the badge.
        if("2".equals(item.getTYPE())){
            vipTextView.setVisibility(View.VISIBLE);
            vipTextView.setText("NEW");
        }else{
            vipTextView.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager and inner adapter are created on every bind. This way a recycled
        // row never shows the previous item's images.
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mManager);
        StampsImageAdapter mAdapter = new StampsImageAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(item.getIMAGES());
        mAdapter.setRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        helper.getView(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
