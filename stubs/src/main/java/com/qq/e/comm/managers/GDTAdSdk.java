// Stand-in for the GDT ad SDK (not served): records the app id it is given; loads nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static String sAppId;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
    }
}
