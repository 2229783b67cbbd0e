package com.dorvevia.loversign.core.manager.activity;

import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;

import java.util.Stack;

/**
 * The app's open screens (XBaseActivity), oldest first, kept by ActivityListener.
 */
public final class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final Stack<XBaseActivity> mStack = new Stack<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public Stack<XBaseActivity> getStack() {
        return mStack;
    }

    /**
     * The screen opened last that is still open, or null.
     */
    public XBaseActivity currentActivity() {
        return mStack.isEmpty() ? null : mStack.peek();
    }
}
