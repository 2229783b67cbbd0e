/*
 * Builds an icon-over-label column in code, with no layout file; callers fill it afterwards
 * through setIconDrawable and setDesc, and until then both parts are blank.
 */
package com.dorvevia.loversign.core.view.animationdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * One entry of the publish menu: an icon above its name.
 */
public class ReleaseItemView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mDesc;

    public ReleaseItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon's box is a square of this size on both sides.
        int size = Utils.dp2px(context, 48);
        mIcon = new ImageView(context);
        // Fixed layout params keep the icon the same size whatever image it is given.
        addView(mIcon, new LayoutParams(size, size));
        mDesc = new TextView(context);
        mDesc.setTextColor(0xFF333333);
        // The label is added with default params, so it sits under the icon.
        addView(mDesc);
    }

    public void setDesc(String aDesc) {
        mDesc.setText(aDesc);
    }

    /**
     * aRes is a drawable resource id, passed straight to setImageResource.
     */
    public void setIconDrawable(int aRes) {
        mIcon.setImageResource(aRes);
    }
}
