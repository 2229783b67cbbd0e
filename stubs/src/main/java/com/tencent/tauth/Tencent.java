// Stand-in for the QQ open SDK (not served): a sign-in service, not rebuilt. login() never
// reports a result by itself; it keeps the listener so that a test can hand a result in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private static boolean sPermissionGranted;
    private static Tencent sInstance;

    private final String appId;
    private IUiListener loginListener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    /** One instance per app id; asking again with the same id gives the same instance. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !String.valueOf(appId).equals(String.valueOf(sInstance.appId))) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    /** Hands nothing to the listener: no sign-in result ever arrives through here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Records the listener and returns 0; no sign-in screen opens and no result is reported. */
    public int login(Activity activity, String scope, IUiListener listener) {
        loginListener = listener;
        return 0;
    }

    public void logout(Context context) {
        loginListener = null;
    }

    /** Test hook: the listener of the last login() call, or null after logout(). */
    public IUiListener getLoginListener() {
        return loginListener;
    }
}
