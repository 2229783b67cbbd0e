/*
 * Turns each login method into a request to a /loveruser endpoint through LoverLoad: phone number
 * and password, the QQ profile, the Weibo SSO result and the WeChat authorization code. Every
 * successful reply is passed to UserManager.login, then CatHomeActivity is launched and the
 * calling activity finished. A failed reply shows its description in a toast. The Weibo path first
 * fetches the user profile from the Weibo API on a cache thread, so it reaches the UI thread
 * through onUiRun to close its progress dialog. All paths share the activity held by AbsProxy as
 * context, which they use for launching, finishing and UI-thread posting.
 */
package com.dorvevia.loversign.controller.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dorvevia.loversign.controller.catgame.CatHomeActivity;
import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.constant.SystemProperties;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.core.thread.ThreadManager;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.service.entity.WBEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class LoginProxy extends AbsProxy{
    /**
     * The activity is handed to AbsProxy, which keeps it as context; every login callback below
     * launches CatHomeActivity from it, and wbLogin also finishes it and posts UI work to it.
     */
    public LoginProxy(Activity aContext) {
        super(aContext);
    }

    /**
     * Only rejects null or empty input, warning the user and returning false; any non-empty string
     * passes, whether or not it looks like a phone number.
     */
    public boolean checkAccount(final String aS) {
        if (TextUtils.isEmpty(aS)) {
            XToast.warning("手机号不能为空");
            return false;
        }
        return true;
    }


    /**
     * An empty ACCOUNT ends here with an error toast and no request. The dialog is expected to be
     * the progress dialog shown when QQ login started, so it is dismissed on every outcome, while
     * aActivity is finished only on success.
     */
    public void qqLogin(final XDialog aAlertDialog, final Activity aActivity, final String ACCOUNT, final String NICKNAME, final String IMAGEURL, final String gender) {
        if (TextUtils.isEmpty(ACCOUNT)) {
            if (aAlertDialog != null) aAlertDialog.dismiss();
            XToast.error("qq用户信息获取失败");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("ACCOUNT", ACCOUNT);
            // Nickname and avatar URL go through Utils.encode, while ACCOUNT is sent as given and
            // is also the input for SIGN.
            params.put("NICKNAME", Utils.encode(NICKNAME));
            params.put("IMAGEURL", Utils.encode(IMAGEURL));
            // Gender becomes 0 only for the exact female label; any other value, null included,
            // becomes 1.
            if ("女".equals(gender)) {
                params.put("GENDER", String.valueOf(0));
            } else {
                params.put("GENDER", String.valueOf(1));
            }
            params.put("SIGN", SystemProperties.getSign(ACCOUNT));
            new LoverLoad<UserEntity>().setInterface("/loveruser/qqLogin")
                    .setListener(UserEntity.class, aT -> {
                        if (aAlertDialog != null) aAlertDialog.dismiss();
                        if (aT.isSuccess()) {
                            UserManager.getManager().login(aT.getData());
                            // context, the activity given to the constructor, launches the next
                            // screen, while aActivity is the one finished; both may be the same
                            // screen.
                            LaunchManager.activity(context,CatHomeActivity.class);
                            if(aActivity!=null)aActivity.finish();
                        } else {
                            XToast.confusing(aT.getDesc());
                        }
                    }).get(params, false);
        }
    }


    /**
     * Posts to /loveruser/phoneLogin with no progress dialog, unlike the third-party paths. The
     * account is saved with AppSetting.saveAccount only after the server accepts it, so a rejected
     * attempt leaves the stored account as it was.
     */
    public void login(Activity aActivity,final String account,String password) {
        Map<String, String> paramsPhone = new HashMap<>();
        paramsPhone.put("SIGN", SystemProperties.getSign(account));
        paramsPhone.put("ACCOUNT", account);
        paramsPhone.put("PASSWORD", password);
        new LoverLoad<UserEntity>().setInterface("/loveruser/phoneLogin")
                .setListener(UserEntity.class, new LoverLoad.IListener<UserEntity>() {
                    @Override
                    public void onCallBack(XModel<UserEntity> aT) {
                        if (aT.isSuccess()) {
                            AppSetting.saveAccount(account);
                            UserManager.getManager().login(aT.getData());
                            LaunchManager.activity(context,CatHomeActivity.class);
                            if(aActivity!=null)aActivity.finish();
                        } else {
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).post(paramsPhone, true);
    }

    /**
     * 微博信息
     */
    public void wbLogin(SsoHandler aSsoHandler) {
        // The dialog is shown before authorization starts, and each branch below dismisses it:
        // cancel, SDK error, non-200 status, exception, and the server reply.
        XDialog aXDialog = XDialog.create(context);
        aXDialog.show();
        aSsoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle aBundle) {
                // The profile request is blocking network I/O, which Android does not allow on the
                // main thread, so it runs on ThreadManager's cache thread.
                ThreadManager.getInstance().runCacheThread(new Runnable() {
                    public void run() {
                        // Only the nickname comes from the SSO bundle; the id, avatar, description
                        // and gender come from the users/show response parsed below.
                        String nickName = aBundle.getString("com.sina.weibo.intent.extra.NICK_NAME");
                        String token = aBundle.getString("access_token");
                        String uid = aBundle.getString("uid");
                        URL	       url    = null;
                        String     path   = "https://api.weibo.com/2/users/show.json?access_token="+token+"&uid="+uid;
                        HttpURLConnection conn = null;
                        try {
                            url = new URL(path);
                            conn = (HttpURLConnection) url.openConnection();
                            // A connection that can't be opened within 5000 ms throws and ends in
                            // the catch branch with an error toast.
                            conn.setConnectTimeout(5000);
                            conn.setRequestMethod("GET");
                            conn.setDoInput(true);
                            int code = conn.getResponseCode();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            // Any status other than 200 only closes the dialog, with no toast, and
                            // the body is never read.
                            if(code == HttpURLConnection.HTTP_OK){
                                try (InputStream is = conn.getInputStream()) {
                                    while ((len = is.read(buffer)) != -1) {
                                        baos.write(buffer, 0, len);
                                    }
                                }
                                // The bytes are decoded with the platform default charset before
                                // Gson parses them into WBEntity.
                                String jsonText = new String(baos.toByteArray());
                                WBEntity wbEntity = ConfigConstant.buildGson().fromJson(jsonText, WBEntity.class);
                                Map<String, String> params = new HashMap<>();
                                // idstr from the profile, not the SSO uid, becomes ACCOUNT and the
                                // input for SIGN.
                                params.put("ACCOUNT", wbEntity.getIdstr());
                                params.put("NICKNAME", Utils.encode(nickName));
                                params.put("IMAGEURL", Utils.encode(wbEntity.getAvatar_large()));
                                params.put("DESCRIPTION", Utils.encode(wbEntity.getDescription()));
                                // Weibo gives gender as a letter; only f maps to 0 and anything
                                // else to 1, the same 0/1 scheme as qqLogin.
                                if ("f".equals(wbEntity.getGender())) {
                                    params.put("GENDER", String.valueOf(0));
                                } else {
                                    params.put("GENDER", String.valueOf(1));
                                }
                                params.put("SIGN", SystemProperties.getSign(wbEntity.getIdstr()));
                                new LoverLoad<UserEntity>().setInterface("/loveruser/wbLogin")
                                        .setListener(UserEntity.class, aT -> {
                                            if (aXDialog != null) aXDialog.dismiss();
                                            if (aT.isSuccess()) {
                                                UserManager.getManager().login(aT.getData());
                                                LaunchManager.activity(context, CatHomeActivity.class);
                                                // Unlike the other paths, this callback finishes
                                                // context itself, since no separate activity is
                                                // passed to wbLogin.
                                                if (context != null) {
                                                    context.finish();
                                                }
                                                // finish() only requests the close, so the rest of
                                                // this callback still runs and WB is recorded as the
                                                // login state.
                                                AppSetting.recordLoginState("WB");
                                            } else {
                                                XToast.confusing(aT.getDesc());
                                            }
                                        }).get(params, false);
                            }else{
                                onUiRun(new Runnable() {
                                    @Override
                                    public void run() {
                                    	aXDialog.dismiss();
									}
								});
                            }
                        }catch (Exception e) {
                            onUiRun(new Runnable() {
								@Override
								public void run() {
									aXDialog.dismiss();
									XToast.error("微博用户信息获取失败");
								}
							});
                        } finally {
                            // The connection is released whether the request succeeded or threw.
                            if (conn != null) conn.disconnect();
                        }
                    }
                });
            }

            @Override
            public void onWeiboException(WeiboException aE) {
                onUiRun(new Runnable() {
								@Override
								public void run() {
									aXDialog.dismiss();
								}
							});
            }

            @Override
            public void onCancel() {
                onUiRun(new Runnable() {
								@Override
								public void run() {
									aXDialog.dismiss();
								}
							});
            }
        });
    }
    
    /**
     * Posts the runnable to the activity's UI thread; with a null context it is dropped, and the
     * dialog it would close stays up.
     */
    private void onUiRun(Runnable aRunnable) {
    	if(context!=null)context.runOnUiThread(aRunnable);
	}
    
    /**微信登录*/
    public void wxLogin(Activity aActivity,String aCode) {
    	
        // The dialog is created on aActivity and shown before the code is checked, so an empty
        // code briefly shows it, then dismisses it and shows an error toast.
        XDialog myDialog = XDialog.create(aActivity);
        myDialog.show();
        if (TextUtils.isEmpty(aCode)) {
            myDialog.dismiss();
            XToast.error("微信用户信息获取失败");
        } else {
            Map<String, String> params = new HashMap<>();
            // Only the code is sent, with no SIGN, unlike the QQ, phone and Weibo requests.
            params.put("CODE", aCode);
            new LoverLoad<UserEntity>().setInterface("/loveruser/wxLogin")
                    .setListener(UserEntity.class,aT -> {
                        if (myDialog != null) myDialog.dismiss();
                        if (aT.isSuccess()) {
                            UserManager.getManager().login(aT.getData());
                            LaunchManager.activity(context,CatHomeActivity.class);
                            if(aActivity!=null)aActivity.finish();
                            // WX is recorded as the login state after the screen change, mirroring
                            // WB in wbLogin.
                            AppSetting.recordLoginState("WX");
                        } else {
                            XToast.confusing(aT.getDesc());
                        }
                    }).get(params, false);
        }
    }


}
