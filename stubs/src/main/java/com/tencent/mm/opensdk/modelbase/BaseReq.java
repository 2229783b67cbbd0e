// Stand-in for the WeChat OpenSDK (served, but its classes fail the JVM's verifier under Robolectric):
// a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
