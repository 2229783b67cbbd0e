/*
 * Shows colour swatches from colour strings, each drawn as a rounded GradientDrawable filled with
 * Color.parseColor of the item, and marks the one equal to selectColor with a check image. Tapping
 * a swatch passes its string to the PunchCardSelectColorDialog.IListener, stores it as the
 * selection and redraws all rows so only that swatch is marked.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.punchcard.dialog.PunchCardSelectColorDialog;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;

public class NewPunchCardAdapter extends XSingleAdapter<String> {
    /**
     * Stores the selection without redrawing, so it shows on the next bind; set it before the data
     * to mark the initial colour.
     */
    public void setSelectColor(String aSelectColor) {
        selectColor = aSelectColor;
    }

    public NewPunchCardAdapter() {
        super(R.layout.new_punch_card_item_layout);
    }

    public PunchCardSelectColorDialog.IListener getIListener() {
        return mIListener;
    }

    public void setIListener(PunchCardSelectColorDialog.IListener aIListener) {
        mIListener = aIListener;
    }

    private PunchCardSelectColorDialog.IListener mIListener;
    String selectColor;

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so setIListener must be called before
                // any row can be tapped.
                mIListener.onClick(item);
                selectColor = item;
                notifyDataSetChanged();
            }
        });
        ImageView selectImageView = helper.getView(R.id.selectImageView);
        if(item.equals(selectColor)){
            selectImageView.setVisibility(View.VISIBLE);
        } else{
            // INVISIBLE rather than GONE keeps the check image's space, so unselected swatches
            // keep the same layout.
            selectImageView.setVisibility(View.INVISIBLE);
        }
        ImageView imageView2 = helper.getView(R.id.iconImageView2);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(Utils.dp2px(mContext,24));
        // parseColor accepts strings such as "#FF8800" and throws IllegalArgumentException for
        // text it cannot parse.
        gd.setColor(Color.parseColor(item));
        imageView2.setBackground(gd);
    }
}
