package com.dorvevia.loversign.core.view.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevia.loversign.core.view.flyco.tablayout.listener.CustomTabEntity;
import com.dorvevia.loversign.core.view.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 * A row of tabs, one per CustomTabEntity given to setTabData, each showing its title with its icon
 * above it (the selected or unselected one, none for 0); the current tab is bold and dark. A tap
 * on another tab makes it current and calls onTabSelect, a tap on the current one calls
 * onTabReselect; setCurrentTab moves the mark without calling the listener.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#232331");
    private static final int COLOR_UNSELECTED = Color.parseColor("#ABA9AE");

    private int mCurrentTab;
    private List<? extends CustomTabEntity> mTabEntities;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context aContext) {
        this(aContext, null);
    }

    public CommonTabLayout(Context aContext, AttributeSet aAttributeSet) {
        super(aContext, aAttributeSet);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs, one per entity, in order; the first becomes current unless the current one
     * is still there.
     */
    public void setTabData(List<? extends CustomTabEntity> aTabEntities) {
        removeAllViews();
        mTabEntities = aTabEntities;
        if (aTabEntities != null) {
            for (int i = 0; i < aTabEntities.size(); i++) {
                addView(createTab(aTabEntities.get(i), i));
            }
        }
        if (mCurrentTab >= getChildCount()) mCurrentTab = 0;
        updateTabs();
    }

    private TextView createTab(CustomTabEntity aEntity, int aPosition) {
        TextView textView = new TextView(getContext());
        textView.setText(aEntity == null ? "" : aEntity.getTabTitle());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        textView.setOnClickListener(v -> {
            if (aPosition != mCurrentTab) {
                setCurrentTab(aPosition);
                if (mListener != null) mListener.onTabSelect(aPosition);
            } else {
                if (mListener != null) mListener.onTabReselect(aPosition);
            }
        });
        return textView;
    }

    /**
     * Marks the tab at aCurrentTab as current; an index outside the tabs is ignored.
     */
    public void setCurrentTab(int aCurrentTab) {
        if (aCurrentTab < 0 || aCurrentTab >= getChildCount()) return;
        mCurrentTab = aCurrentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener aListener) {
        mListener = aListener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            textView.setSelected(selected);
            textView.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            CustomTabEntity entity = mTabEntities.get(i);
            int icon = entity == null ? 0 : selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
