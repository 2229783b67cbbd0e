/*
 * A platform ProgressBar built in the horizontal style.
 */
package com.dorvevia.loversign.core.view.numberprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of a count against its maximum.
 */
public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal progress-bar style attribute as the default style gives a flat
        // bar filled by progress over max, instead of the spinning circle.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
