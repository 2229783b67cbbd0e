package com.dorvevia.loversign.controller.imchat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The panel under the chat's input bar. It watches the window: when the soft keyboard covers part
 * of it, the listener hears that the keyboard is up and its height, and again when it goes.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean active, int keyboardHeight);
    }

    private KeyboardLayoutListener mListener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardLayoutListener aListener) {
        mListener = aListener;
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            if (mListener != null) mListener.onKeyboardStateChanged(covered > root.getHeight() / 5, covered);
        });
    }
}
