/*
 * Shows a list of AgreedListingPriorityEntity choices, each with an icon and title, and highlights
 * the one held in selectString. The selection changes either from the owner through setSelectId or
 * when a title is tapped while an IClickListener is set, and both paths redraw every row so the
 * old highlight is cleared.
 */
package com.dorvevia.loversign.controller.inventory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.AgreedListingPriorityEntity;

public class AgreedListingPriorityAdapter extends XSingleAdapter<AgreedListingPriorityEntity> {

    /**
     * Holds the selected entity itself rather than an id; convert compares rows with it through
     * equals, so while it is null no row is highlighted.
     */
    private AgreedListingPriorityEntity selectString;

    public AgreedListingPriorityEntity getSelectString() {
        return selectString;
    }

    /**
     * Redraws the whole list so the highlight moves to the new selection.
     */
    public void setSelectId(AgreedListingPriorityEntity selectString) {
        this.selectString = selectString;
        notifyDataSetChanged();

    }

    public IClickListener getIClickListener() {
        return mIClickListener;
    }

    public void setIClickListener(IClickListener IClickListener) {
        mIClickListener = IClickListener;
    }

    private IClickListener mIClickListener;

    public AgreedListingPriorityAdapter(){
        super(R.layout.agreed_listing_priority_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgreedListingPriorityEntity item){
        TextView title=helper.getView(R.id.title);
        title.setText(item.getTitle());
        // Only the title view reacts to taps, and only while a listener is set; with no listener a
        // tap changes neither the selection nor the highlight.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIClickListener!=null){
                    selectString=item;
                    // The selection is stored before the listener runs, so a getSelectString call
                    // made from inside the callback already returns the tapped item.
                    mIClickListener.onClick(item);
                    notifyDataSetChanged();
                }
            }
        });
        ImageView imageView= helper.getView(R.id.imageView);
        imageView.setImageResource(item.getIcon());
        LinearLayout llBg=helper.getView(R.id.ll_bg);
        // The selected row gets the send_posts_bg3 background and posts_select_color text, and
        // every other row gets send_posts_bg2 and color_878787, so a recycled row never keeps an
        // old highlight.
        if (item.equals(selectString)){
            llBg.setBackgroundResource(R.drawable.send_posts_bg3);
            title.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.posts_select_color));
        }else {
            llBg.setBackgroundResource(R.drawable.send_posts_bg2);
            title.setTextColor(ContextCompat.getColor(helper.itemView.getContext(),R.color.color_878787));
        }

    }


    public interface IClickListener{
        void onClick(AgreedListingPriorityEntity item);
    }

}
