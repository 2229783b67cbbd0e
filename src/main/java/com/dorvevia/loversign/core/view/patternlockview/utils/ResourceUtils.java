/*
 * Static helpers that turn dimension and colour resource ids into pixel and colour values.
 */
package com.dorvevia.loversign.core.view.patternlockview.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads the pattern lock's sizes and colours from resources.
 */
public final class ResourceUtils {

    /**
     * The private constructor keeps the class to its static helpers.
     */
    private ResourceUtils() {
    }

    public static float getDimensionInPx(Context aContext, int aDimenRes) {
        // getDimension returns pixels, a dp dimension multiplied by the screen density, as an
        // unrounded float.
        return aContext.getResources().getDimension(aDimenRes);
    }

    public static int getColor(Context aContext, int aColorRes) {
        return ContextCompat.getColor(aContext, aColorRes);
    }
}
