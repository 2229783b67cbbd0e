/*
 * Text view that carries extra place data beside its shown text; the setters only store values and
 * never change the displayed text or redraw.
 */
package com.dorvevia.loversign.core.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A place's address that also keeps the place's position (0 until known) and its coordinate
 * system.
 */
public class LocationTextView extends AppCompatTextView {
    /**
     * A double field starts at 0, so latitude and longitude read as 0 until their setters are
     * called.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until setLOCATIONDETAIL is called, and kept exactly as given.
     */
    private String LOCATIONDETAIL;

    /**
     * The only constructor takes attributes, so the view is built from layout XML or with an
     * explicit null set.
     */
    public LocationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLOCATIONDETAIL() {
        return LOCATIONDETAIL;
    }

    public void setLOCATIONDETAIL(String LOCATIONDETAIL) {
        this.LOCATIONDETAIL = LOCATIONDETAIL;
    }
}
