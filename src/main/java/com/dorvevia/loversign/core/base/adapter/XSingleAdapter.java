package com.dorvevia.loversign.core.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A list adapter with one item layout.
 */
public abstract class XSingleAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public XSingleAdapter(int aLayoutResId) {
        super(aLayoutResId);
    }

    /**
     * Replaces the data; with no data, aEmptyView shows instead.
     */
    public void setNewData(List<T> aData, View aEmptyView) {
        setEmptyView(aEmptyView);
        setNewData(aData);
    }

    /**
     * Replaces the data; aShowEmpty false: no empty view, the screen shows its own.
     */
    public void setNewData(List<T> aData, boolean aShowEmpty) {
        if (!aShowEmpty) setEmptyView(null);
        setNewData(aData);
    }
}
