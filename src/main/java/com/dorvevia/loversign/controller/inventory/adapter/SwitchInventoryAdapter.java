/*
 * Binds each inventory entry to one row of select_inventory_item_layout. The row shows the title
 * in a stroked typeface, the formatted update time and a type label, plus a record counter that
 * appears only when the parsed count is positive. Tapping a row passes the bound entry to the
 * IListener given through setListener, which SwitchInventoryDialog supplies before the list is
 * filled.
 */
package com.dorvevia.loversign.controller.inventory.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.InventoryData;

public class SwitchInventoryAdapter extends XSingleAdapter<InventoryData.InventoryEntity>{

    private IListener listener;

    public SwitchInventoryAdapter() {
        super(R.layout.select_inventory_item_layout);
    }

    public void setListener(IListener aListener){
        listener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InventoryData.InventoryEntity item) {
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());
        Utils.typefaceStroke(title, 0.8f);
        ((TextView) helper.getView(R.id.time)).setText(Utils.formatTime(item.getUPDATETIME()));
        ImageView image = helper.getView(R.id.image_view);
        View view = helper.getView(R.id.lineView);
        TextView authorTextView = helper.getView(R.id.authorTextView);
        // TYPE "2" gets the custom label, and any other value, null included, gets the public
        // label.
        if ("2".equals(item.getTYPE())){
            authorTextView.setText("自定义");
        }else {
            authorTextView.setText("公共");
        }

        if(TextUtils.isEmpty(item.getPOSTS_IMAGEURL())){
            image.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            authorTextView.setVisibility(View.VISIBLE);
        }else{
            image.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            authorTextView.setVisibility(View.VISIBLE);
        }
        //记录
        int count = 0;
        try {
            // A null or non-numeric POSTS_COUNT throws here and leaves count at 0, which hides the
            // record row; for example "5" shows "5条记录", while "abc" or "0" hides it.
            count = Integer.parseInt(item.getPOSTS_COUNT());
        } catch (Exception e) {
        }
        LinearLayout recordView = helper.getView(R.id.record_view);
        //没要记录
        if (count <= 0){
            recordView.setVisibility(View.GONE);
        }else {
            // The counter view is looked up and shown only in the positive branch, and its
            // visibility is set together with the row that contains it.
            TextView countTextView = helper.getView(R.id.countTextView);
            countTextView.setText(count+"条记录");
            recordView.setVisibility(View.VISIBLE);
            countTextView.setVisibility(View.VISIBLE);
        }
        // The handler captures this call's item, so a recycled row view gets a new listener for
        // its new entry on each convert.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(item);
            }
        });
    }

    /**
     * The tapped entry leaves the adapter through this callback, and the dialog that owns the list
     * supplies it.
     */
    public interface IListener{
        void onClick(InventoryData.InventoryEntity item);
    }
}
