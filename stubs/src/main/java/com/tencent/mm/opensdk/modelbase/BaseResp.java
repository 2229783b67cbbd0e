// Stand-in for the WeChat OpenSDK (served, but its classes fail the JVM's verifier under Robolectric):
// the WeChat app's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
