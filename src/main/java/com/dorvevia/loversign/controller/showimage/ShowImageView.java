/*
 * Extends an image view with a pinch zoom that scales the view itself between 1 and 4 times, and
 * keeps a pinch from also counting as a click. onTouchEvent feeds every event to a
 * ScaleGestureDetector and shares the mScaled flag with that detector's listener. The static show
 * method builds one such view inside a full-screen dialog and loads the picture into it.
 */
package com.dorvevia.loversign.controller.showimage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvevia.loversign.core.utils.tool.ImageLoad;

/**
 * A picture viewer: it zooms with two fingers (1 to 4 times); show(thumbnail, url) opens the
 * picture full screen over the current screen, and a tap closes it.
 */
public class ShowImageView extends AppCompatImageView {

    /**
     * Set when a pinch begins and cleared at each new first touch. It lasts through the gesture
     * until the final ACTION_UP.
     */
    private boolean mScaled;

    private final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector aDetector) {
            mScaled = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector aDetector) {
            // Multiplies the current scale by this step's factor and clamps the result. At 3.5, a
            // factor of 1.5 gives 5.25, which is held to 4. At 1, a factor of 0.8 gives 0.8, which
            // is held to 1. Only X is read, because X and Y are set together here.
            float scale = Math.max(1f, Math.min(4f, getScaleX() * aDetector.getScaleFactor()));
            setScaleX(scale);
            setScaleY(scale);
            return true;
        }
    });

    public ShowImageView(Context aContext) {
        super(aContext);
    }

    public ShowImageView(Context aContext, AttributeSet aAttributeSet) {
        super(aContext, aAttributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        // Reset at the start of each gesture, so an earlier pinch does not swallow the next tap.
        if (aEvent.getActionMasked() == MotionEvent.ACTION_DOWN) mScaled = false;
        mScaleDetector.onTouchEvent(aEvent);
        // After a pinch, the lifting finger is passed to the base class as a cancel. The base
        // class then ends its press without firing the click listener, which in show would close
        // the dialog.
        if (mScaled && aEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(aEvent);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            boolean handled = super.onTouchEvent(cancel);
            cancel.recycle();
            return handled;
        }
        // While scaling is in progress, the event is consumed without reaching the base class.
        // Otherwise normal handling runs, clicks included.
        return mScaleDetector.isInProgress() || super.onTouchEvent(aEvent);
    }

    /**
     * Shows the picture at aUrl full screen; aImageView is the thumbnail it was tapped on. An empty
     * url shows nothing.
     */
    public static void show(ImageView aImageView, String aUrl) {
        if (aImageView == null || TextUtils.isEmpty(aUrl)) return;
        Context context = aImageView.getContext();
        // A full-screen black theme with no title bar, so the picture covers the current screen.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ShowImageView imageView = new ShowImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        // A plain tap closes the dialog; onTouchEvent keeps pinches from reaching this listener.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoad.load(context, aUrl, imageView);
        dialog.show();
    }
}
