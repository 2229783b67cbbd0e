/*
 * Loads each picture URL into a row with corners rounded by 8. A tap opens ShowImageActivity with
 * a copy of all the adapter's URLs and the tapped row's position.
 */
package com.dorvevia.loversign.controller.timerecord.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;

import java.util.ArrayList;

/**
 * A time record's pictures, one under another; a tap shows them full screen from that one.
 */
public class ReadTimeRecordAdapter extends XSingleAdapter<String> {

    public ReadTimeRecordAdapter(RecyclerView aRecyclerView) {
        super(R.layout.read_time_record_image_item_layout);
        // Turns off the list's nested scrolling, so scrolling is left to the parent layout.
        aRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoad.loadImageForRounded(helper.itemView.getContext(), item, (ImageView) helper.getView(R.id.imageView), 8);
        // The position is read at tap time rather than at bind time, so it stays correct after
        // rows move. A -1 from a row being removed is clamped to 0 by the viewer.
        helper.itemView.setOnClickListener(v -> ShowImageActivity.Companion.launch(v.getContext(), new ArrayList<>(getData()), helper.getAdapterPosition()));
    }
}
