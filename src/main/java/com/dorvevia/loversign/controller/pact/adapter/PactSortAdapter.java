/*
 * Binds TreatyContentEntity rows and reports gestures to an owner through ILongClick. convert sets
 * the emoji-formatted CONTENT, recolors the row background, and hooks a long click on the whole
 * row and a touch-down on the relativeReorder view. Both listeners pass the holder and entity to
 * mILongClick when one is set, and both return false, so the gestures are not consumed.
 */
package com.dorvevia.loversign.controller.pact.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.TreatyContentEntity;

public class PactSortAdapter extends XSingleAdapter<TreatyContentEntity> {

    /**
     * Optional; while it is null, both gestures are ignored.
     */
    private ILongClick mILongClick;

    public PactSortAdapter() {
        super(R.layout.punch_card_sore_item_layout2);
    }

    public void setILongClick(ILongClick ILongClick) {
        this.mILongClick = ILongClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(final BaseViewHolder helper, final TreatyContentEntity item) {

        final TextView title = helper.getView(R.id.title);
        title.setText(EmojiUtils.formatEmoji(title,item.getCONTENT()));

        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mILongClick != null) {
                    mILongClick.onLongClick(helper,item);
                }
                return false;
            }
        });

        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        try {
            // The cast fails if the background is not a GradientDrawable; the empty catch then
            // leaves the background as it is.
            GradientDrawable myGrad = (GradientDrawable) linearLayout.getBackground();
            myGrad.setColor(Color.parseColor("#EAEBEE"));
        }catch (Exception e){}

        RelativeLayout relativeReorder = helper.getView(R.id.relativeReorder);
        relativeReorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                // Only ACTION_DOWN is forwarded, so the owner is told once per press, at its
                // start, rather than on each move event.
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mILongClick != null) {
                        mILongClick.onTouchListener(helper,item);
                    }
                }
                return false;
            }
        });

    }


    /**
     * Implemented by the list's owner: onLongClick fires on a long press of a row, and
     * onTouchListener on the first touch of the relativeReorder view.
     */
    public interface ILongClick {
        void onLongClick(BaseViewHolder helper, TreatyContentEntity item);
        void onTouchListener(BaseViewHolder helper, TreatyContentEntity item);
    }

}
