/*
 * A cub's own view type, with touch handling unchanged; CubCatSvgaManager accepts only this type.
 */
package com.dorvevia.loversign.controller.catgame.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A cub cat's animation.
 */
public class CubCatSvgaImageView extends CatSvgaImageView {

    public CubCatSvgaImageView(Context context) {
        super(context);
    }

    public CubCatSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
