/*
 * Binds each string choice to a row, tints the row with the chosen colour and reports a tap
 * through the click listener.
 */
package com.dorvevia.loversign.controller.message.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;

/**
 * The choices of a drop-down list, on the list's background colour.
 */
public class PartShadowPopupAdapter extends XSingleAdapter<String> {

    /**
     * Receives the text of the tapped row.
     */
    public interface IPartClickListener {
        void onClick(String data);
    }

    private String mBgColor;
    private IPartClickListener mListener;

    public PartShadowPopupAdapter() {
        super(R.layout.core_item_row);
    }

    /**
     * Takes a colour string in the form Color.parseColor reads, such as "#RRGGBB"; it applies only
     * to rows bound after the call.
     */
    public void setBgColor(String aBgColor) {
        mBgColor = aBgColor;
    }

    public void setiPartClickListener(IPartClickListener aListener) {
        mListener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
        // An empty or null colour leaves the row's background as the layout sets it.
        if (!TextUtils.isEmpty(mBgColor)) helper.itemView.setBackgroundColor(Color.parseColor(mBgColor));
        helper.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets taps.
            if (mListener != null) mListener.onClick(item);
        });
    }
}
