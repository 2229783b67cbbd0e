// Stand-in for the Pangle ad SDK (not served): a loaded native ad. The stand-in loader never
// delivers one, so there is no implementation.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeAd {

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressRenderListener(ExpressRenderListener listener);

    View getAdView();

    void render();

    interface ExpressRenderListener {

        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
