package com.dorvevia.loversign.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it is empty: a line of text that can lead to creating the first item.
 */
public class EmptyView extends LinearLayout {
    private final TextView mTitle;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF666666);
        mTitle.setPadding(32, 32, 32, 32);
        addView(mTitle);
    }

    public void setTitle(String aTitle) {
        mTitle.setText(aTitle);
    }

    public void setOnClick(OnClickListener aListener) {
        mTitle.setOnClickListener(aListener);
    }
}
