/*
 * Hosts the WeChat, QQ and guest login buttons, each gated by a terms checkbox, and hands the
 * server calls for WeChat and QQ to LoginProxy while sending guest login itself. WeChat login
 * sends an auth request through the WeChat SDK and receives the code in the EventType-marked
 * handler, which calls LoginProxy.wxLogin. QQ login starts LoginManager and gets the profile
 * through mILoginListener, which calls LoginProxy.qqLogin. onActivityResult forwards results to
 * the Tencent SDK with the listener saved when QQ login began. onCreate also makes the system bars
 * transparent and hides the navigation bar.
 */
package com.dorvevia.loversign.controller.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mob.MobSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.CatHomeActivity;
import com.dorvevia.loversign.controller.login.logintool.ILoginListener;
import com.dorvevia.loversign.controller.login.logintool.LoginManager;
import com.dorvevia.loversign.controller.useragreement.PrivacyActivity;
import com.dorvevia.loversign.controller.useragreement.UserAgreementActivity;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.StatusBarTool;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.snackbar.XSnackBar;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * LayoutMapping supplies the layout and white status bar colour to ProxyActivity, and bindProxy
 * supplies the LoginProxy reached through proxy.
 */
@LayoutMapping(mapping = R.layout.activity_login,autoFullScreen = false,statusBarColor = R.color.white)
public final class PwLoginActivity extends ProxyActivity<LoginProxy,XViewModel>{


    /**
     * A random UUID made once per onCreate. Each new instance of this screen therefore logs in as
     * a new guest, while repeated guest presses on the same screen reuse the same account.
     */
    private String touristAccount;

    private FrameLayout wxImageView,qqImageView,youkeImageView;
    private IWXAPI api;
    /**
     * Created anew on each QQ attempt. mILoginListener dismisses it on error, LoginProxy.qqLogin
     * on the server reply, and the guest callback if one exists.
     */
    private XDialog aAlertDialog;
    /**
     * Returned by LoginManager.login and passed to Tencent.onActivityResultData; it stays null
     * until QQ login has been started.
     */
    private LoginManager.BaseIUiListener mBaseIUiListener = null;
    private SsoHandler aSsoHandler;
    private CheckBox checkbox;

    /**
     * Connects LoginManager's QQ result to the server: success passes id, nickname, avatar and
     * gender to LoginProxy.qqLogin together with the shared dialog, and error closes the dialog
     * and shows the message in a snackbar.
     */
    private ILoginListener mILoginListener = new ILoginListener() {
        @Override
        public void loginSuccess(String oppoid, String nickname, String imgUrl, String gender) {
            proxy.qqLogin(aAlertDialog,PwLoginActivity.this,oppoid,nickname,imgUrl,gender);
        }

        @Override
        public void loginError(String message) {
            // Closing the dialog is wrapped in a try block so a failure there still lets the
            // snackbar message show.
            try {
                if (aAlertDialog != null) aAlertDialog.dismiss();
            }catch(Exception e) {
                e.printStackTrace();
            }
            XSnackBar.show(message);
        }
    };

    @Override
    protected LoginProxy bindProxy() {
        return new LoginProxy(this);
    }

    /**
     * The window token comes from the focused view, so the keyboard is hidden only when the input
     * method is active and some view has focus; a null activity does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null){
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && activity.getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        touristAccount =UUID.randomUUID().toString();

        // MobSDK is started with the app key and secret before any login button can be pressed.
        MobSDK.init(getApplicationContext(), ConfigConstant.MOB_KEY,ConfigConstant.MOB_SECRET);

        initStatus();
        checkbox =findViewById(R.id.checkbox);

        // The decor background is cleared after initStatus has set up the transparent bars, so
        // content shows behind them.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        initView();
        setListener();

        TextView serviceDeal =findViewById(R.id.serviceDeal);
        TextView privacy =findViewById(R.id.privacy);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(PwLoginActivity.this, PrivacyActivity.class);
            }
        });

        serviceDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(PwLoginActivity.this, UserAgreementActivity.class);
            }
        });

        // Tapping the frameLayout view closes the soft keyboard.
        findViewById(R.id.frameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PwLoginActivity.this);
            }
        });
    }

    private void regToWx() {
        final SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回给第三方
        req.state = "wechat_login";
        // Only sends the request; api must already be registered by initView, and the
        // authorization code comes back later through wxChatLogin, not through this call.
        api.sendReq(req);
    }

    //微信授权码回传事件
    @EventType(type = 58)
    public void wxChatLogin(String code){
        // The event carries the WeChat authorization code; this activity is passed as the one
        // LoginProxy finishes on success.
        proxy.wxLogin(this,code);
    }



    private void initView() {
        // api is created and registered with the WeChat app id before any click handler can call
        // regToWx.
        api = WXAPIFactory.createWXAPI(this, ConfigConstant.WX_APP_ID, true);
        api.registerApp(ConfigConstant.WX_APP_ID);
        wxImageView = findViewById(R.id.wxImageView);
        wxImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three buttons share this gate. With the box unchecked, a confirm dialog
                // appears: its agree button ticks the box and then does the same as the checked
                // branch, and cancel only closes the dialog.
                if (!checkbox.isChecked()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(PwLoginActivity.this,
                            SweetAlertDialog.WARNING_TYPE);
                    pDialog.setCancelText("取消");
                    pDialog.setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                    });
                    pDialog.setConfirmText("同意");
                    pDialog.setTitleText("温馨提示");
                    pDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
                    pDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        checkbox.setChecked(true);
                        regToWx();
                    });
                    pDialog.show();
                }else{
                    regToWx();
                }
            }
        });
        qqImageView = findViewById(R.id.qqImageView);
        qqImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkbox.isChecked()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(PwLoginActivity.this,
                            SweetAlertDialog.WARNING_TYPE);
                    pDialog.setCancelText("取消");
                    pDialog.setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                    });
                    pDialog.setConfirmText("同意");
                    pDialog.setTitleText("温馨提示");
                    pDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
                    pDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        checkbox.setChecked(true);
                        // A new progress dialog per attempt is stored in the shared field, so
                        // mILoginListener and LoginProxy.qqLogin can dismiss it later.
                        aAlertDialog = XDialog.create(PwLoginActivity.this, true);
                        aAlertDialog.show();
                        // The returned listener is kept for onActivityResult, where the Tencent
                        // SDK needs it.
                        mBaseIUiListener = new LoginManager().login(PwLoginActivity.this, mILoginListener);
                    });
                    pDialog.show();
                }else{
                    aAlertDialog = XDialog.create(PwLoginActivity.this, true);
                    aAlertDialog.show();
                    mBaseIUiListener = new LoginManager().login(PwLoginActivity.this, mILoginListener);
                }
            }
        });

        youkeImageView = findViewById(R.id.youkeImageView);
        youkeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkbox.isChecked()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(PwLoginActivity.this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setCancelText("取消");
                    pDialog.setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                    });
                    pDialog.setConfirmText("同意");
                    pDialog.setTitleText("温馨提示");
                    pDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
                    pDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        checkbox.setChecked(true);
                        // Guest login sends only the per-screen UUID as ACCOUNT, with no SIGN. On
                        // success the user is stored, CatHomeActivity opened and this screen
                        // finished; failure shows the server's description.
                        Map<String, String> params = new HashMap<>();
                        params.put("ACCOUNT", touristAccount);
                        new LoverLoad<UserEntity>().setInterface("/loveruser/touristLogin")
                                .setListener(UserEntity.class, aT -> {
                                    if (aAlertDialog != null) aAlertDialog.dismiss();
                                    if (aT.isSuccess()) {
                                        UserManager.getManager().login(aT.getData());
                                        LaunchManager.activity(PwLoginActivity.this, CatHomeActivity.class);
                                        finish();
                                    } else {
                                        XToast.confusing(aT.getDesc());
                                    }
                                }).get(params, true);
                    });
                    pDialog.show();
                }else{
                    // The same request as in the confirm-dialog branch, so the two copies have to
                    // be changed together.
                    Map<String, String> params = new HashMap<>();
                    params.put("ACCOUNT", touristAccount);
                    new LoverLoad<UserEntity>().setInterface("/loveruser/touristLogin")
                            .setListener(UserEntity.class, aT -> {
                                if (aAlertDialog != null) aAlertDialog.dismiss();
                                if (aT.isSuccess()) {
                                    UserManager.getManager().login(aT.getData());
                                    LaunchManager.activity(PwLoginActivity.this, CatHomeActivity.class);
                                    finish();
                                } else {
                                    XToast.confusing(aT.getDesc());
                                }
                            }).get(params, true);
                }
            }
        });
    }

    private void setListener() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK reports its login result through onActivityResult, so every result is
        // forwarded with the listener saved from LoginManager.
        Tencent.onActivityResultData(requestCode, resultCode, data, mBaseIUiListener);
        if (aSsoHandler != null) {
            aSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Makes the status and navigation bars transparent with content laid out beneath them, then
     * hides the navigation bar. On Android 11 and up this uses WindowInsetsController, where a
     * swipe shows the bars for a while; older versions use the immersive-sticky flags.
     */
    private void initStatus() {
        StatusBarTool statusBarTool = new StatusBarTool(this);
        statusBarTool.setTransparentBar(Color.TRANSPARENT, Color.TRANSPARENT);

        // Lollipop and later clear translucent navigation and paint the bar transparent
        // themselves; older versions fall back to the translucent navigation flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //内容延伸到状态栏和导航栏下方
                View view = window.getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller =getWindow().getInsetsController();
            // getInsetsController can return null, and in that case the navigation bar is left as
            // it is.
            if(controller!=null){
                controller.hide(WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
