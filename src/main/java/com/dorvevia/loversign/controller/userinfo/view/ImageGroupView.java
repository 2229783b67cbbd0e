/*
 * Fills a horizontal row with 96dp square, center-cropped images from a list of addresses, showing
 * only the first MAX of them with a 4dp gap after each.
 */
package com.dorvevia.loversign.controller.userinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.util.List;

/**
 * A row of a post's pictures (at most three shown).
 */
public class ImageGroupView extends LinearLayout {
    private static final int MAX = 3;

    public ImageGroupView(Context context) {
        this(context, null);
    }

    public ImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImages(List<String> aImages) {
        // Clearing first makes every call rebuild the row, so binding a new list never stacks
        // images on top of old ones; a null list leaves the row empty.
        removeAllViews();
        if (aImages == null) return;
        int size = Utils.dp2px(getContext(), 96);
        // With five addresses only the first three become views; with one address there is just
        // one view.
        for (int i = 0; i < Math.min(MAX, aImages.size()); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = Utils.dp2px(getContext(), 4);
            addView(image, params);
            ImageLoad.load(image, aImages.get(i), 4);
        }
    }
}
