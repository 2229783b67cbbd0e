package com.dorvevia.loversign.core.manager.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open screens, oldest first, kept by ActivityListener.
 */
public final class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final Stack<Activity> mStack = new Stack<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public Stack<Activity> getStack() {
        return mStack;
    }

    /**
     * The screen opened last that is still open, or null.
     */
    public Activity currentActivity() {
        return mStack.isEmpty() ? null : mStack.peek();
    }
}
