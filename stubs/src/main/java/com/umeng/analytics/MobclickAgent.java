// Stand-in for Umeng analytics (see UMConfigure): error reports are printed, not sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void reportError(Context context, Throwable throwable) {
        System.err.println("MobclickAgent.reportError: " + throwable);
    }
}
