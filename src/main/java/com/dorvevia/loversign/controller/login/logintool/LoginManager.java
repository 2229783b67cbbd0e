/*
 * Starts QQ sign-in and turns the SDK's callbacks into ILoginListener calls. Success is reported
 * only when the response carries an openid; errors and cancellation both become loginError with a
 * message. login returns the callback object it registered with the SDK.
 */
package com.dorvevia.loversign.controller.login.logintool;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in through the QQ SDK. The SDK's answer (JSON with openid, nickname, figureurl_qq and
 * gender) goes to the ILoginListener.
 */
public class LoginManager {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public BaseIUiListener login(Activity aActivity, ILoginListener aListener) {
        BaseIUiListener listener = new BaseIUiListener(aListener);
        Tencent.createInstance(QQ_APP_ID, aActivity.getApplicationContext()).login(aActivity, "all", listener);
        return listener;
    }

    public static class BaseIUiListener implements IUiListener {
        private final ILoginListener mListener;

        BaseIUiListener(ILoginListener aListener) {
            mListener = aListener;
        }

        @Override
        public void onComplete(Object response) {
            // A response that is not a JSONObject is treated as an empty object, which has no
            // openid and so reports failure.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            // The null fallback makes a missing openid the one failure signal; the other fields
            // use optString's empty-string default.
            String openid = json.optString("openid", null);
            if (openid == null) {
                mListener.loginError("QQ登录失败");
                return;
            }
            mListener.loginSuccess(openid, json.optString("nickname"), json.optString("figureurl_qq"), json.optString("gender"));
        }

        @Override
        public void onError(UiError error) {
            // A null error still produces a message.
            mListener.loginError(error == null ? "QQ登录失败" : error.errorMessage);
        }

        @Override
        public void onCancel() {
            // Cancelling is reported through loginError too, with its own text.
            mListener.loginError("已取消QQ登录");
        }
    }
}
