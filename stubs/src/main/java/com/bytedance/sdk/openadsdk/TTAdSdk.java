// Stand-in for the Pangle ad SDK (not served): records init; start() reports success() only
// after init() was called, else fail(). getAdManager() always returns the same manager, whose
// loaders report "no ad" for feed ads and deliver a rewarded video that plays at once (see
// TTAdManager). setFillRewardVideoAds(false) lets a test make rewarded loads fail too.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdConfig sConfig;
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean sFillRewardVideoAds = true;

    private TTAdSdk() {
    }

    public interface Callback {

        void success();

        void fail(int code, String message);
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        boolean initialised;
        synchronized (TTAdSdk.class) {
            initialised = sConfig != null;
        }
        if (callback == null) {
            return;
        }
        if (initialised) {
            callback.success();
        } else {
            callback.fail(-1, "init() was not called");
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Test switch: false makes loadRewardVideoAd report onError(-1, "no ad"). Default true. */
    public static void setFillRewardVideoAds(boolean fill) {
        sFillRewardVideoAds = fill;
    }

    static boolean fillRewardVideoAds() {
        return sFillRewardVideoAds;
    }
}
