package com.dorvevia.loversign.core.view.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards one under the other, from a StackAdapter: one card is open (the first, until another is
 * tapped), the others show their titles only.
 */
public class CardStackView extends LinearLayout {
    private StackAdapter<?> mAdapter;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private ItemExpendListener mItemExpendListener;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(StackAdapter<?> aAdapter) {
        mAdapter = aAdapter;
        aAdapter.attach(this);
        showCards();
    }

    /**
     * Told when a tap opens a card.
     */
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public void setItemExpendListener(ItemExpendListener aListener) {
        mItemExpendListener = aListener;
    }

    /**
     * Cards here open without animation, so the stack keeps no animator.
     */
    public void setAnimatorAdapter(UpDownAnimatorAdapter aAnimatorAdapter) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void showCards() {
        removeAllViews();
        mHolders.clear();
        StackAdapter adapter = mAdapter;
        for (int i = 0; i < adapter.getData().size(); i++) {
            ViewHolder holder = adapter.onCreateView(this, adapter.getItemViewType(i));
            adapter.bindView(adapter.getData().get(i), i, holder);
            holder.itemView.setOnClickListener(v -> {
                expand(holder);
                if (mItemExpendListener != null) mItemExpendListener.onItemExpend(true);
            });
            mHolders.add(holder);
            addView(holder.itemView);
        }
        if (!mHolders.isEmpty()) expand(mHolders.get(0));
    }

    private void expand(ViewHolder aOpen) {
        for (ViewHolder holder : mHolders) holder.onItemExpand(holder == aOpen);
    }

    /**
     * One card's views.
     */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * The card opened (true) or closed.
         */
        public void onItemExpand(boolean b) {
        }
    }
}
