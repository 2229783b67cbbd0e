/*
 * Shows the orderings as text rows and marks the row equal to the current one as selected. A
 * tapped row's text goes to the listener, and the owner decides what follows, including setting a
 * new current value.
 */
package com.dorvevia.loversign.controller.main.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;

/**
 * The feed orderings to choose from; the current one is marked.
 */
public class ShowPostPageSelectAdapter extends XSingleAdapter<String> {

    public interface IPageListener {
        void onClick(String item);
    }

    private String mCurrent;
    private IPageListener mListener;

    public ShowPostPageSelectAdapter() {
        super(R.layout.core_item_row);
    }

    /**
     * Read only while binding, so rows already on screen keep their old mark until they are bound
     * again.
     */
    public void setCurrenEntity(String aCurrent) {
        mCurrent = aCurrent;
    }

    public void setiPageListener(IPageListener aListener) {
        mListener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
        // Calling equals on the item lets a null current value pass without throwing; in that case
        // no row is marked.
        helper.itemView.setSelected(item.equals(mCurrent));
        helper.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(item);
        });
    }
}
