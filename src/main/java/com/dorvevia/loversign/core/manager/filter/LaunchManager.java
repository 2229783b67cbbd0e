package com.dorvevia.loversign.core.manager.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.controller.login.PwLoginActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;

/**
 * Opens screens; the filter forms open the login (or match) screen instead when no user is logged
 * in (or has no lover).
 */
public final class LaunchManager {

    public static void activity(Context aContext, Class<?> aClass) {
        activity(aContext, new Intent(aContext, aClass));
    }

    public static void activity(Context aContext, Intent aIntent) {
        if (!(aContext instanceof Activity)) aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(aIntent);
    }

    public static void launchLogin(Context aContext) {
        activity(aContext, PwLoginActivity.class);
    }

    public static void filterLogin(Context aContext, Class<?> aClass) {
        UserManager.getManager().isLoginAndLaunch(aContext, () -> activity(aContext, aClass));
    }

    /**
     * For couple features: without a lover the match screen opens instead (and login without a user).
     */
    public static void filterLover(Context aContext, Class<?> aClass) {
        UserManager.getManager().isHaveLoversAndLaunch(aContext, () -> activity(aContext, aClass));
    }

    public static void filterLover(Context aContext, Intent aIntent) {
        UserManager.getManager().isHaveLoversAndLaunch(aContext, () -> activity(aContext, aIntent));
    }
}
