// Stand-in for the old Weibo SDK (not served): a sign-in service, not rebuilt. authorize() never
// reports a result by itself; it keeps the listener so that a test can hand a result in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final Activity activity;
    private WeiboAuthListener authListener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /** Records the listener; no sign-in screen opens and no result is reported. */
    public void authorize(WeiboAuthListener listener) {
        authListener = listener;
    }

    /** Hands nothing to the listener. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** Test hook: the listener of the last authorize() call. */
    public WeiboAuthListener getAuthListener() {
        return authListener;
    }
}
