/*
 * Binds punch cards for a reorder list. Each row shows the card image, title and background color,
 * and passes two gestures to an optional ILongClick: a long press on the whole row and a
 * touch-down on the relativeReorder handle. When no listener is set, both gestures are ignored.
 * Both handlers return false, so neither event is reported as consumed.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.PunchCardEntity;

public class PunchCardSortAdapter extends XSingleAdapter<PunchCardEntity> {
    /**
     * Both callbacks receive the bound view holder together with its entity, so the caller can act
     * on that row's holder.
     */
    public interface ILongClick {
        void onLongClick(BaseViewHolder helper, PunchCardEntity entity);

        void onTouchListener(BaseViewHolder helper, PunchCardEntity entity);
    }

    /**
     * Optional; a null value is checked before each callback.
     */
    private ILongClick mILongClick;

    public PunchCardSortAdapter() {
        super(R.layout.punch_card_sore_item_layout);
    }

    public void setILongClick(ILongClick ILongClick) {
        mILongClick = ILongClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchCardEntity item) {
        ImageView imageView = helper.getView(R.id.image_view);
        ImageLoad.loadShowImageAnimation(mContext, item.getIMAGEURL(), imageView);

        TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());

        // Returning false reports the long press as not consumed, so the view's own long-click
        // handling still runs after the callback.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mILongClick != null) {
                    mILongClick.onLongClick(helper, item);
                }
                return false;
            }
        });

        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        if (!TextUtils.isEmpty(item.getCOLOR())) {
            // mutate() keeps this row's color change off other rows that share the drawable. An
            // invalid color string or a background that is not a GradientDrawable is caught and
            // printed, and the background keeps its previous color.
            try {
                ((GradientDrawable) linearLayout.getBackground().mutate()).setColor(Color.parseColor(item.getCOLOR()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ((GradientDrawable) linearLayout.getBackground().mutate()).setColor(Color.parseColor("#C7E0C5"));
            } catch (Exception e) {
            }
        }

        // 只需要该view上添加OnTouchListener事件
        ((RelativeLayout) helper.getView(R.id.relativeReorder)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers the callback, once per touch sequence; move, up and
                // cancel events are not reported.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (mILongClick != null) {
                        mILongClick.onTouchListener(helper, item);
                    }
                }
                // Returning false leaves the event to the view's own touch handling.
                return false;
            }
        });
    }
}
