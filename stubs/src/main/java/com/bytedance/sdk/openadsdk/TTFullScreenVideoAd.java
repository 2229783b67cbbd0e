// Stand-in for the Pangle ad SDK (not served): a full-screen video ad (loads never fill, see TTAdManager).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity);
}
