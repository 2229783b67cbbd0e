/*
 * Binds each FunctionEntity to a grid cell showing its title, its icon and a tag image chosen by
 * the add/remove mode. Taps on a cell are forwarded to the ISelectClick callback with the bound
 * item. Long presses start a drag through the touch helper when one has been set.
 */
package com.dorvevia.loversign.controller.quickfunc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.RecyclerViewItemTouchHelper;
import com.dorvevia.loversign.service.entity.FunctionEntity;

public class QuickFuncSelectAdapter extends XSingleAdapter<FunctionEntity> {

    /**
     * true shows the tianjia2 tag and false the jian2 tag; this is read in convert, so a change
     * only affects cells bound afterwards.
     */
    private boolean isAddType = true;

    public void setAddType(boolean addType) {
        isAddType = addType;
    }

    public QuickFuncSelectAdapter() {
        super(R.layout.quick_func_select_item_layout);

    }

    /**
     * While null, taps on cells are ignored.
     */
    private ISelectClick iSelectClick;

    public void setiSelectClick(ISelectClick iSelectClick) {
        this.iSelectClick = iSelectClick;
    }

    /**
     * Stays null unless setTouchHelper is called, in which case long presses start no drag.
     */
    RecyclerViewItemTouchHelper mRecyclerViewItemTouchHelper;

    public interface ISelectClick {
        void onClick(FunctionEntity t);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final FunctionEntity item) {
        holder.<TextView>getView(R.id.title).setText(item.getTitle());
        holder.<ImageView>getView(R.id.image_view).setImageResource(item.getImgId());
        ImageView tagImageView = holder.getView(R.id.tagImageView);
        if (isAddType) {
            tagImageView.setImageResource(R.drawable.tianjia2);
        }else{
            tagImageView.setImageResource(R.drawable.jian2);
        }
        // The listener captures the item bound at this moment; when the holder is rebound it is
        // replaced with one for the new item.
        holder.itemView.setOnClickListener((View view) -> {
                if (iSelectClick!=null){
                    iSelectClick.onClick(item);
                }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mRecyclerViewItemTouchHelper != null) {
                    mRecyclerViewItemTouchHelper.startDrag(holder);
                }
                // Returning false leaves the long press unconsumed, even when a drag was started.
                return false;
            }
        });
    }


    /**
     * 设置拖拽接口
     *
     * @param recyclerViewItemTouchHelper 拖拽接口
     */
    public void setTouchHelper(RecyclerViewItemTouchHelper recyclerViewItemTouchHelper) {
        this.mRecyclerViewItemTouchHelper = recyclerViewItemTouchHelper;
    }
}
