package com.dorvevia.loversign.core.base.imchat.library.adapter.base;

import android.view.View;

/**
 * The chat's own copy of the list adapter: the library adapter with a click listener that is
 * handed this adapter type.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> listener.onItemClick(this, view, position));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }
}
