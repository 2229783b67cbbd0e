// Stand-in for the WeChat OpenSDK (served, but its classes fail the JVM's verifier under Robolectric):
// a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
