/*
 * Binds the list square's mixed rows by item type, using the layout registered for each type in
 * the constructor.
 */
package com.dorvevia.loversign.controller.main.adapter;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.InventoryActivity;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.MineInventoryData;

/**
 * The list square's cards: type 1 a shared list (its title and maker), type 2 the entry to the
 * couple's own lists, type 3 an ad.
 */
public class FramentInventoryCommunityAdapter extends XMultiAdapter<MineInventoryData.MineInventoryEntity> {

    public FramentInventoryCommunityAdapter() {
        addItemType(1, R.layout.core_item_inventory_card);
        addItemType(2, R.layout.core_item_row);
        addItemType(3, R.layout.core_item_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineInventoryData.MineInventoryEntity item) {
        if (item.getItemType() == 1) {
            helper.setText(R.id.title, item.getTITLE());
            helper.setText(R.id.nickname, item.getNICKNAME());
            ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.userImageView));
        } else if (item.getItemType() == 2) {
            helper.setText(R.id.title, "我们的清单 >");
            // Only type 2 rows get a click listener here; opening the couple's lists goes through
            // LaunchManager.filterLover.
            helper.itemView.setOnClickListener(v -> LaunchManager.filterLover(mContext, new Intent(mContext, InventoryActivity.class)));
        } else {
            // Any type other than 1 and 2 is bound as an ad. A recycled holder may still hold an
            // earlier ad, so the box is emptied first.
            FrameLayout box = helper.getView(R.id.adContainer);
            box.removeAllViews();
            // An Android view can have only one parent, and the same ad view may still sit in
            // another row's box. It is detached first; otherwise addView would throw.
            if (item.getAdView().getParent() instanceof ViewGroup) ((ViewGroup) item.getAdView().getParent()).removeView(item.getAdView());
            // The ad is sized by the item's own width and height.
            box.addView(item.getAdView(), new FrameLayout.LayoutParams(item.getAdWidth(), item.getAdHeight()));
        }
    }
}
