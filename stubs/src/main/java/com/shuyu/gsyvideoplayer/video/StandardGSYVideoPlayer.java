// Stand-in for GSYVideoPlayer (not served): a renderer/device, so it plays nothing. It builds its
// own title, back and fullscreen views in code and keeps the url and play state.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public class StandardGSYVideoPlayer extends FrameLayout {

    private FrameLayout thumbContainer;
    private TextView titleTextView;
    private ImageView backButton;
    private ImageView fullscreenButton;

    private String url;
    private boolean started;
    private boolean playing;
    private boolean looping;
    private boolean touchWidget = true;
    private GSYVideoProgressListener progressListener;
    private Object videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        buildViews(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    private void buildViews(Context context) {
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /** Keeps the url and shows the title; always accepts. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.started = false;
        this.playing = false;
        titleTextView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Kept only; no progress is ever reported, since nothing plays. */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setIsTouchWiget(boolean touchWidget) {
        // Stored only and read by nothing here, while in the library this flag turns the touch
        // gestures for seeking, volume and brightness on or off.
        this.touchWidget = touchWidget;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Only sets flags, and a null url leaves both false; no player is created or started, unlike
     * the library.
     */
    public void startPlayLogic() {
        started = url != null;
        playing = started;
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
        playing = started;
    }

    /**
     * Kept only and never called back, while the library reports prepare, completion and errors to
     * its callback.
     */
    public void setVideoAllCallBack(Object callBack) {
        this.videoAllCallBack = callBack;
    }

    /** Test hook: the url given to setUp. */
    public String getUrl() {
        return url;
    }

    /** Test hook: true between startPlayLogic/onVideoResume and onVideoPause. */
    public boolean isPlaying() {
        return playing;
    }

    /** Test hook: the value given to setLooping. */
    public boolean isLooping() {
        return looping;
    }
}
