/*
 * Shows a list of type strings and highlights the row whose text equals selectString. A tap stores
 * that item as the selection, tells the listener and redraws every row so the old highlight
 * clears; setSelectId sets the selection from outside and also redraws. Matching is by string
 * equality, so equal strings in the list are highlighted together, and a null selection highlights
 * none.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;

public class CreatePunchCardTypeAdapter extends XSingleAdapter<String> {
    /**
     * Sets the highlighted type and redraws all rows to show it.
     */
    public void setSelectId(String aSelectString) {
        selectString = aSelectString;
        notifyDataSetChanged();
    }

    public IClickListener getIClickListener() {
        return mIClickListener;
    }

    public void setIClickListener(IClickListener aIClickListener) {
        mIClickListener = aIClickListener;
    }

    public interface IClickListener{
        void onClick(String aT);
    }
    private String selectString;
    private IClickListener mIClickListener;
    public CreatePunchCardTypeAdapter() {
        super(R.layout.posts_location_item_layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        TextView textView = helper.getView(R.id.title);
        textView.setText(item);
        // While no listener is set, a tap changes nothing, not even the highlight.
        textView.setOnClickListener(v -> {
            if(mIClickListener != null){
                selectString = item;
                mIClickListener.onClick(item);
                notifyDataSetChanged();
            }
        });
        LinearLayout linearLayout = helper.getView(R.id.ll_bg);
        // Each bind sets both background and text colour in either branch, so a recycled row never
        // keeps an old highlight.
        if(item.equals(selectString)){
            linearLayout.setBackgroundResource(R.drawable.send_posts_bg3);
            textView.setTextColor(ContextCompat.getColor(helper.itemView.getContext(),R.color.posts_select_color));
        }else{
            linearLayout.setBackgroundResource(R.drawable.send_posts_bg2);
            textView.setTextColor(ContextCompat.getColor(helper.itemView.getContext(),R.color.color_878787));
        }
    }
}
