/*
 * Binds SaveTodoListEntity rows for a sorting screen, showing each item's content, priority icon
 * and image. The adapter starts no drag itself: on every touch-down on a row it passes the row's
 * holder and item to the ILongClick set by the owner, and leaves the rest of the touch handling to
 * the view.
 */
package com.dorvevia.loversign.controller.inventory.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.SaveTodoListEntity;

public class AgreedSortAdapter extends XSingleAdapter<SaveTodoListEntity> {

    private ILongClick mILongClick;

    public void setILongClick(ILongClick ILongClick) {
        mILongClick = ILongClick;
    }

    public AgreedSortAdapter() {
        super(R.layout.agreed_sort_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SaveTodoListEntity item) {
        final TextView title = helper.getView(R.id.title);
        title.setText(item.getCONTENT());
        final ImageView countImageView = helper.getView(R.id.countTextView);
         // PRIORITY must hold an integer string, because Integer.parseInt throws
         // NumberFormatException on anything else; values 0 to 3 pick an icon and any other number
         // sets none.
         switch (Integer.parseInt(item.getPRIORITY())) {
            case 0:
                countImageView.setImageResource(R.drawable.youxianji);
                break;
            case 1:
                countImageView.setImageResource(R.drawable.youxianji1);
                break;
            case 2:
                countImageView.setImageResource(R.drawable.youxianji2);
                break;
            case 3:
                countImageView.setImageResource(R.drawable.youxianji3);
                break;
        }
        final TextView time = helper.getView(R.id.time);
        // The time text comes from Utils.date2Str() rather than from any field of the item, so
        // every row gets the same text from the same call.
        time.setText(Utils.formatTime(Utils.date2Str()));
        final ImageView imageView = helper.getView(R.id.image_view);
        // Uses the plain ImageLoad.load, unlike the rounded loading in the other adapters of this
        // package.
        ImageLoad.load(mContext, item.getIMAGEURL(), imageView);
        ImageView checkImageView = helper.getView(R.id.checkImageView);
        // getActionMasked strips the pointer index bits, so the check below matches only the
        // touch-down action itself.
        helper.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (mILongClick != null)
                        mILongClick.onTouchListener(helper, item);
                }
                // Returning false leaves the touch unconsumed, so the row's own click and scroll
                // handling still receives the gesture after the callback.
                return false;
            }
        });

    }


    /**
     * onTouchListener is called on touch-down from convert; the owner gets the row's holder
     * together with its item.
     */
    public interface ILongClick {

        void onLongClick(BaseViewHolder helper, SaveTodoListEntity item);

        void onTouchListener(BaseViewHolder helper, SaveTodoListEntity item);

    }
}
