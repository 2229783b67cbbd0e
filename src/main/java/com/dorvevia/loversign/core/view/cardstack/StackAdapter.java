package com.dorvevia.loversign.core.view.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a CardStackView: its data, one view holder a card (onCreateView) and how a card
 * shows its item (bindView).
 */
public abstract class StackAdapter<T> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    private CardStackView mStackView;

    public StackAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the cards; null for none.
     */
    public void updateData(List<T> aData) {
        mData.clear();
        if (aData != null) mData.addAll(aData);
        if (mStackView != null) mStackView.showCards();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    void attach(CardStackView aStackView) {
        mStackView = aStackView;
    }
}
