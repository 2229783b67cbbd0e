/*
 * Binds InventoryData.InventoryEntity rows for choosing an inventory, showing title, update time,
 * a label chosen by TYPE and a record count. Each row always shows the divider and label instead
 * of an image, a tap always opens CreateInventoryActivity with the row's ID and TITLE, and long
 * presses are consumed.
 */
package com.dorvevia.loversign.controller.inventory.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.CreateInventoryActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.InventoryData;

public class SelectInventoryAdapter extends XSingleAdapter<InventoryData.InventoryEntity> {

    public SelectInventoryAdapter() {
        super(R.layout.select_inventory_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InventoryData.InventoryEntity item) {
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());
        // Utils.typefaceStroke is applied with the same 0.8f value InventoryAdapter uses.
        Utils.typefaceStroke(title,0.8f);

        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getUPDATETIME()));

        ImageView imageView = helper.getView(R.id.image_view);
        View lineView = helper.getView(R.id.lineView);
        TextView authorTextView=helper.getView(R.id.authorTextView);

        // TYPE "2" is labelled "自定义"; every other value, null included, is labelled "公共".
        if ("2".equals(item.getTYPE())){
            authorTextView.setText("自定义");
        }else {
            authorTextView.setText("公共");
        }

        // Both branches hide the image and show the divider and label, so the image URL changes
        // nothing on a row here.
        if (TextUtils.isEmpty(item.getPOSTS_IMAGEURL())) {
            imageView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            authorTextView.setVisibility(View.VISIBLE);
        } else {
                imageView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                authorTextView.setVisibility(View.VISIBLE);
        }
           int number=0;
        try {
           // A missing or non-numeric count is caught and left at 0, which hides the record view;
           // "3" would show "3条记录".
           number=Integer.parseInt(item.getPOSTS_COUNT());
        }catch (Exception e){

        }

        LinearLayout llBg=helper.getView(R.id.record_view);
        if (number<=0){
            llBg.setVisibility(View.GONE);
        }else {
            TextView countTextView = helper.getView(R.id.countTextView);
            countTextView.setText(number + "条记录");
            llBg.setVisibility(View.VISIBLE);
            countTextView.setVisibility(View.VISIBLE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // A tap opens CreateInventoryActivity with the row's ID and TITLE, with no
                    // flag to pick another screen.
                    CreateInventoryActivity.launch(mContext, item.getID(), item.getTITLE());
            }
         });

        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks every long press as handled, so it never also falls through
                // as a click.
                return true;
            }
        });

    }

}
