/*
 * Receives WeChat's reply: onCreate builds the WeChat API object from the app id and passes it the
 * launching intent so the handler methods run. The screen finishes at once. Only sign-in replies
 * are acted on; each outcome reaches the rest of the app as an event or a toast.
 */
package com.dorvevia.loversign.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen the WeChat app opens with its answer. A granted sign-in posts event 58 with the auth
 * code, which the login screen and the account screen wait for.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConfigConstant.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
        // Closing right after handing over the intent keeps this screen from ever showing.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api built in onCreate, so it relies on onCreate having run first; setIntent
        // makes getIntent return the newest reply.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of other types, such as share results, are ignored.
        if (!(resp instanceof SendAuth.Resp)) return;
        // ERR_OK posts the code and ERR_USER_CANCEL shows a cancel notice. Any other errCode, such
        // as a denied grant, shows a failure error.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventManager.post(58, ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            XToast.show("已取消微信授权");
        } else {
            XToast.error("微信授权失败");
        }
    }
}
