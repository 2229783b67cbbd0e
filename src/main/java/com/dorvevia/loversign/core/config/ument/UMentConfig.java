package com.dorvevia.loversign.core.config.ument;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng analytics: pre-init at every start (collects nothing), full init after consent.
 */
public final class UMentConfig {
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "release_all";

    public static void initPre(Context aContext) {
        UMConfigure.preInit(aContext, APP_KEY, CHANNEL);
    }

    public static void init(Context aContext) {
        UMConfigure.init(aContext, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
