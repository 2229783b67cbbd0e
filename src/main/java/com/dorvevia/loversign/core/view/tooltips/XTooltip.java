package com.dorvevia.loversign.core.view.tooltips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * A short explanation that pops up under a view; a tap anywhere closes it.
 */
public final class XTooltip {
    private static final long AUTO_HIDE_MILLIS = 3000;

    public static PopupWindow show(View aAnchor, String aText) {
        return show(aAnchor, null, aText, 0, false);
    }

    /**
     * aParent: the layout the tip belongs to (its tips close with it); aOffsetY: pixels below the
     * anchor; aAutoHide: closes by itself after a few seconds.
     */
    public static PopupWindow show(View aAnchor, ViewGroup aParent, String aText, int aOffsetY, boolean aAutoHide) {
        TextView tip = new TextView(aAnchor.getContext());
        int padding = Utils.dp2px(aAnchor.getContext(), 8);
        tip.setPadding(padding, padding, padding, padding);
        tip.setBackgroundColor(0xE6333333);
        tip.setTextColor(0xFFFFFFFF);
        tip.setText(aText);
        PopupWindow window = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(aAnchor, 0, aOffsetY);
        if (aAutoHide) tip.postDelayed(window::dismiss, AUTO_HIDE_MILLIS);
        return window;
    }

    /**
     * As above, on a background of the colour resource aColorRes.
     */
    public static PopupWindow show(View aAnchor, ViewGroup aParent, String aText, int aOffsetY, boolean aAutoHide, int aColorRes) {
        PopupWindow window = show(aAnchor, aParent, aText, aOffsetY, aAutoHide);
        window.getContentView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(aAnchor.getContext(), aColorRes));
        return window;
    }
}
