// Stand-in for SVGAPlayer-Android (not served): a renderer, so a plain stand-in. It draws
// nothing and stays a plain ImageView. startAnimation() marks it animating; with loops of 1 or
// more it finishes at once (onFinished posted on the main looper); loops 0 runs until stopped.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    private int loops;
    private boolean animating;
    private boolean clearsAfterStop = true;
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        handler.removeCallbacks(finish);
        animating = true;
        if (loops >= 1) {
            handler.post(finish);
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Clears the flag and drops a pending onFinished; there is no frame to clear. */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        animating = false;
    }
}
