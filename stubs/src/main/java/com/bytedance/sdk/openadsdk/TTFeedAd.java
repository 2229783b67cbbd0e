// Stand-in for the Pangle ad SDK (not served): a feed ad; never delivered by the stand-in loader.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
