// Stand-in for the WeChat OpenSDK (served, but its classes fail the JVM's verifier under Robolectric):
// a message to share.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public final Object mediaObject;
    public String title;
    public String description;
    public Bitmap thumb;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
