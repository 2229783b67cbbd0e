package com.dorvevia.loversign.core.manager.activity.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;

/**
 * Keeps ActivityManager's stack: an app screen is pushed when created and removed when destroyed.
 */
public final class ActivityListener implements Application.ActivityLifecycleCallbacks {

    public static ActivityListener init() {
        return new ActivityListener();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof XBaseActivity) ActivityManager.getInstance().getStack().add((XBaseActivity) activity);
    }
    @Override public void onActivityDestroyed(Activity activity) {
        ActivityManager.getInstance().getStack().remove(activity);
    }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
