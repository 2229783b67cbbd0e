// Stand-in for XPopup's popup base (not served): a full-window layer over the host Activity's
// content. show() inflates getImplLayoutId() into this view and calls onCreate() the first time,
// then adds the layer over android.R.id.content and calls onShow(). With an anchor view the layer
// starts just below the anchor. A tap on the layer outside the inflated content, or dismiss(),
// removes it and calls onDismiss(). No animations.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x80000000;

    private View anchor;
    private boolean shadowBg = true;
    private boolean destroyOnDismiss;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Used by XPopup.Builder.asCustom to pass on its settings. */
    public void applyBuilderOptions(View atView, boolean hasShadowBg, boolean isDestroyOnDismiss) {
        anchor = atView;
        shadowBg = hasShadowBg;
        destroyOnDismiss = isDestroyOnDismiss;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("a popup needs an Activity context");
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = anchorBottomIn(content);
        setBackgroundColor(shadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        setClickable(true);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, params);
        showing = true;
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (destroyOnDismiss) {
            removeAllViews();
            created = false;
        }
        onDismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isOverContent(event.getX(), event.getY())) {
            dismiss();
        }
        return true;
    }

    private boolean isOverContent(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** The anchor's bottom edge measured from the top of content; 0 without an anchor. */
    private int anchorBottomIn(View content) {
        if (anchor == null) {
            return 0;
        }
        int[] anchorPos = new int[2];
        int[] contentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        content.getLocationInWindow(contentPos);
        return Math.max(0, anchorPos[1] + anchor.getHeight() - contentPos[1]);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
