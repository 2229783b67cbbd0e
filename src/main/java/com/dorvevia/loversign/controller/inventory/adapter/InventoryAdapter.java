/*
 * Binds InventoryData.InventoryEntity rows showing a title, update time, a label chosen by TYPE,
 * an optional image and a record count. Two flags set by the owner change what a row does:
 * isShowImage decides whether an image URL is shown, and isDialog decides which activity a tap
 * opens. A red dot marks rows according to the date set through setNewDate.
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
import com.dorvevia.loversign.controller.inventory.MineInventoryActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.InventoryData;

public class InventoryAdapter extends XSingleAdapter<InventoryData.InventoryEntity> {

    public InventoryAdapter() {
        super(R.layout.inventory_item_layout);
    }

    /**
     * When true, a tap opens CreateInventoryActivity; when false, as by default, it opens
     * MineInventoryActivity.
     */
    boolean isDialog = false;

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }

    /**
     * When false, rows never show their image even if POSTS_IMAGEURL is set.
     */
    boolean isShowImage = true;

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InventoryData.InventoryEntity item) {
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());
        // Utils.typefaceStroke is given 0.8f for the title text.
        Utils.typefaceStroke(title,0.8f);

        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getUPDATETIME()));

        ImageView imageView = helper.getView(R.id.image_view);
        View lineView = helper.getView(R.id.lineView);
        TextView authorTextView=helper.getView(R.id.authorTextView);
        View redDotView = helper.getView(R.id.redDotView);
        // Same rule as in AgreedListingAdapter: the dot shows only when both dates are non-empty
        // and Utils.dateDiff between dateNew and UPDATETIME is positive.
        if (!TextUtils.isEmpty(dateNew)&&!TextUtils.isEmpty(item.getUPDATETIME())) {
            if (Utils.dateDiff(dateNew,item.getUPDATETIME()) > 0) {
                redDotView.setVisibility(View.VISIBLE);
            }else {
                redDotView.setVisibility(View.GONE);
            }
        }else {
            redDotView.setVisibility(View.GONE);
        }

        // TYPE "2" gets the label "自定义"; any other value, including null, gets "公共".
        if ("2".equals(item.getTYPE())){
            authorTextView.setText("自定义");
        }else {
            authorTextView.setText("公共");
        }

        // The image and the divider with its label are exclusive: a row shows the rounded image
        // only with a non-empty URL and isShowImage true, and shows the divider and label in every
        // other case.
        if (TextUtils.isEmpty(item.getPOSTS_IMAGEURL())) {
            imageView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            authorTextView.setVisibility(View.VISIBLE);
        } else {
            if (isShowImage) {
                imageView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
                authorTextView.setVisibility(View.GONE);
                ImageLoad.loadImageForRounded(mContext, item.getPOSTS_IMAGEURL(), imageView,3);
                // A long-click listener that returns true consumes long presses; it is attached
                // only to rows bound through this image branch.
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                imageView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                authorTextView.setVisibility(View.VISIBLE);
            }
        }
           int number=0;
        try {
           // Any parse failure, including a null count, leaves number at 0, so "5" shows "5条记录"
           // while null, "abc" or "-2" all hide the record view.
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
                // isDialog is read when the row is tapped, not when it is bound, so changing it
                // later affects taps on rows already shown.
                if (isDialog) {
                    CreateInventoryActivity.launch(mContext, item.getID(), item.getTITLE());
                } else {
                    MineInventoryActivity.launch(mContext, item.getID(), item.getTITLE());
                }
            }
         });
    }


    /**
     * Null until setNewDate is called, and while it stays null no red dot is shown.
     */
    private String dateNew;

    public void setNewDate(String newDate){
        dateNew = newDate;
    }

}
