package com.dorvevia.loversign.core.manager.activity.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.detective.DetectiveManager;

/**
 * Keeps ActivityManager's stack: an app screen is pushed when created and removed when destroyed;
 * counts the started screens, so the app knows whether it is seen; each time it comes to the front,
 * the partner's detective is told.
 */
public final class ActivityListener implements Application.ActivityLifecycleCallbacks {

    /** How many of the app's screens are started (seen). */
    private static int sStarted;

    /** Whether one of the app's screens is on the screen. */
    public static boolean isAppShow() {
        return sStarted > 0;
    }

    public static ActivityListener init() {
        return new ActivityListener();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof XBaseActivity) ActivityManager.getInstance().getStack().add((XBaseActivity) activity);
    }
    @Override public void onActivityDestroyed(Activity activity) {
        ActivityManager.getInstance().getStack().remove(activity);
    }
    @Override public void onActivityStarted(Activity activity) {
        if (sStarted++ == 0) DetectiveManager.upload();
    }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) {
        sStarted = Math.max(0, sStarted - 1);
    }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
