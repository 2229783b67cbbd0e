package com.dorvevia.loversign.core.view.label;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small label laid over a corner of a card ("NEW", "更新", "未读"); its text and colours come from
 * the layout and the callers.
 */
public class LabelView extends AppCompatTextView {

    public LabelView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }
}
