/*
 * Builds a horizontal row in code, with no layout file: a square avatar image first, then two text
 * views in the order they are added. The three children are public final fields, so callers set
 * the picture and texts on them directly after construction.
 */
package com.dorvevia.loversign.controller.catgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * The heartbeat (心动值) row of a cat: the owner's avatar, a title and the value.
 */
public class DialogHeartbeatProgressView extends LinearLayout {
    public final ImageView mineImageView;
    public final TextView titleTextView;
    public final TextView progressTextView;

    public DialogHeartbeatProgressView(Context context) {
        this(context, null);
    }

    public DialogHeartbeatProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 32 dp to pixels for this screen's density, so the avatar is a 32 dp square; the
        // two text views get the row's default wrap-content size.
        int icon = Utils.dp2px(context, 32);
        mineImageView = new ImageView(context);
        addView(mineImageView, new LayoutParams(icon, icon));
        titleTextView = new TextView(context);
        addView(titleTextView);
        progressTextView = new TextView(context);
        addView(progressTextView);
    }
}
