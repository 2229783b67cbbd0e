/*
 * Account management screen that shows whether WeChat and QQ are bound to the account and lets the
 * user bind or unbind each one. loadData fetches the binding info. proxyView stores it in mEntity,
 * updates the two status labels and installs click handlers that choose bind or unbind from the
 * stored ids. Binding goes through the platform SDKs: QQ login results arrive via onActivityResult
 * into mILoginListener, and a WeChat id arrives as event 58 in wxChatLogin. Every successful bind
 * or unbind, and event 41, calls refreshBindInfo, which reloads the info and redraws the labels.
 */
package com.dorvevia.loversign.controller.usersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.editmeinfo.EditMeInfoActivity;
import com.dorvevia.loversign.controller.login.logintool.ILoginListener;
import com.dorvevia.loversign.controller.login.logintool.LoginManager;
import com.dorvevia.loversign.controller.logout.LogoutActivity;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.snackbar.XSnackBar;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AccountBindInfoEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(autoFullScreen = true, mapping = R.layout.activity_user_setting,statusBarColor = R.color.white)
public class UserSettingActivity extends ProxyActivity<UserSettingProxy, XViewModel> {


    private SsoHandler aSsoHandler;
    private IWXAPI api;
    /**
     * QQ login UI listener returned by LoginManager.login. It is null until a QQ bind starts and
     * is passed to Tencent in onActivityResult.
     */
    LoginManager.BaseIUiListener mBaseIUiListener = null;
    private LinearLayout qqLinearLayout;
    private TextView qqTextView;
    private LinearLayout wbLinearLayout;
    private TextView wbTextView;
    private LinearLayout wxLinearLayout;
    private TextView wxTextView;
    /**
     * Last binding info loaded. Click handlers read it at tap time, so they act on the newest data
     * after a refresh.
     */
    AccountBindInfoEntity mEntity;

    /**
     * Intent extra key. When its value equals BIND_WX, the screen starts WeChat authorisation
     * after the first successful load.
     */
    public static String KEY = "BIND_TYPE";
    public static String BIND_WX = "BIND_WX";


    /**
     * Opens this screen with aExtra stored under KEY; pass BIND_WX to start WeChat binding
     * automatically.
     */
    public static void launch(Context aContext, String aExtra){
        Intent intent = new Intent(aContext,UserSettingActivity.class);
        intent.putExtra(KEY,aExtra);
        aContext.startActivity(intent);
    }

    @Override
    protected UserSettingProxy bindProxy() {
        return new UserSettingProxy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the visit. initView must run before loadData, because proxyView writes to the
        // views that initView looks up.
        recordFootprint("进入账号管理页面");
        totalState();
        initView();
        loadData();
    }

    /**
     * Fetches binding info with a GET. On success the views are refreshed; on failure only the
     * server message is shown and the views keep their previous state.
     */
    private void loadData(){
        new LoverLoad<AccountBindInfoEntity>()
                .setInterface("/loveruser/getAccountBindInfo")
                .setListener(AccountBindInfoEntity.class, new LoverLoad.IListener<AccountBindInfoEntity>() {
                    @Override
                    public void onCallBack(XModel<AccountBindInfoEntity> aT) {
                        if (aT.isSuccess()){
                            proxyView(aT.getData());

                            if (null !=getIntent()){
                                // The extra is removed before authorising. Reloads after binding
                                // come back here through refreshBindInfo, and without the removal
                                // they would start WeChat authorisation again.
                                if (getIntent().hasExtra(KEY) && BIND_WX.equals(getIntent().getStringExtra(KEY))){
                                    getIntent().removeExtra(KEY);
                                    regToWx();
                                }
                            }
                        }else {
                            XToast.confusing(aT.getDesc());
                        }
                    }
                })
                .get(true);
    }

    /**
     * Sets each platform's label and colour from whether its id is empty, so an empty or null id
     * counts as unbound. The click handlers are installed again on every call, replacing the
     * previous ones.
     */
    private void proxyView(AccountBindInfoEntity aData){
        mEntity = aData;
        if(!TextUtils.isEmpty(aData.getWXID())){
            wxTextView.setText("已绑定");
            wxTextView.setTextColor(ContextCompat.getColor(this,R.color.already_bind_account));
        }else {
            wxTextView.setText("绑定");
            wxTextView.setTextColor(ContextCompat.getColor(this,R.color.unalready_bind_account));
        }


        if(!TextUtils.isEmpty(aData.getQQID())){
            qqTextView.setText("已绑定");
            qqTextView.setTextColor(ContextCompat.getColor(this,R.color.already_bind_account));
        }else {
            qqTextView.setText("绑定");
            qqTextView.setTextColor(ContextCompat.getColor(this,R.color.unalready_bind_account));
        }
        wxLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No WeChat id means bind via regToWx; otherwise the user is asked to confirm
                // before unbinding.
                if (TextUtils.isEmpty(mEntity.getWXID())){
                   regToWx();
                }else {
                    // The dialog is attached to whatever activity ActivityManager reports as
                    // current.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ActivityManager.getInstance().currentActivity(),
                            SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.showCancelButton(false);
                    sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                    });
                    sweetAlertDialog.setConfirmText("解除");
                    sweetAlertDialog.setTitleText("温馨提示");
                    sweetAlertDialog.setContentText("是否解除微信绑定？");
                    sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();

                        Map<String, String> aParams = new HashMap<>();
                        // ISBIND N asks the server to unbind. On success refreshBindInfo reloads,
                        // so the label switches back to unbound.
                        aParams.put("ISBIND","N");
                        new LoverLoad<>()
                                .setInterface("/loveruser/bindWX")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> aT) {
                                        if (aT.isSuccess()){
                                            XToast.success(aT.getDesc());
                                            refreshBindInfo();
                                        }else {
                                            XToast.confusing(aT.getDesc());
                                        }
                                    }
                                })
                                .get(aParams,true);
                    });
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                    });
                    sweetAlertDialog.show();
                }
            }
        });
        qqLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEntity.getQQID())){
                    // A progress XDialog is shown during QQ login and dismissed by either callback
                    // of mILoginListener. The returned UI listener is kept for onActivityResult.
                    aAlertDialog = XDialog.create(UserSettingActivity.this,true);
                    aAlertDialog.show();
                    mBaseIUiListener = new LoginManager().login(UserSettingActivity.this,mILoginListener);
                }else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ActivityManager.getInstance().currentActivity(),
                            SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.showCancelButton(false);
                    sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                    });
                    sweetAlertDialog.setConfirmText("解除");
                    sweetAlertDialog.setTitleText("温馨提示");
                    sweetAlertDialog.setContentText("是否解除QQ绑定？");
                    sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();

                        Map<String, String> aParams = new HashMap<>();
                        // Same unbind request as the WeChat branch, sent to the QQ endpoint.
                        aParams.put("ISBIND","N");
                        new LoverLoad<>()
                                .setInterface("/loveruser/bindQQ")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> aT) {
                                        if (aT.isSuccess()){
                                            XToast.success(aT.getDesc());
                                            refreshBindInfo();
                                        }else {
                                            XToast.confusing(aT.getDesc());
                                        }
                                    }
                                })
                                .get(aParams,true);
                    });
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                    });
                    sweetAlertDialog.show();
                }
            }
        });
    }

    /**
     * Registers the app with WeChat under the configured app id and sends an authorisation request
     * for user info. The result is not handled here; a WeChat id is bound in wxChatLogin.
     */
    private void regToWx(){
        api = WXAPIFactory.createWXAPI(this, ConfigConstant.WX_APP_ID, true);
        api.registerApp(ConfigConstant.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /**
     * Receives the QQ login outcome. On success it binds the returned id with ISBIND Y and
     * reloads; only the first argument is used. On error it closes the progress dialog and shows
     * the message.
     */
    ILoginListener mILoginListener = new ILoginListener() {
        @Override
        public void loginSuccess(String oppoid, String nickname, String imgUrl, String gender) {
            if (aAlertDialog != null){
                aAlertDialog.dismiss();
            }
            Map<String, String> aParams = new HashMap<>();
            aParams.put("ISBIND","Y");
            aParams.put("QQID",oppoid);
            new LoverLoad<>()
                    .setInterface("/loveruser/bindQQ")
                    .setListener(new LoverLoad.IListener<Object>() {
                        @Override
                        public void onCallBack(XModel<Object> aT) {
                            if (aT.isSuccess()){
                                XToast.success(aT.getDesc());
                                refreshBindInfo();
                            }else {
                                XToast.confusing(aT.getDesc());
                            }
                        }
                    })
                    .get(aParams,true);
        }

        @Override
        public void loginError(String aError) {
            if (aAlertDialog != null){
                aAlertDialog.dismiss();
            }
            XSnackBar.show(aError);
        }
    };

    /**
     * Progress dialog for QQ login. It is null until the first QQ bind tap, hence the null checks
     * in both callbacks.
     */
    XDialog aAlertDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login results reach LoginManager's listener only through this forwarding call. The
        // SSO handler is also forwarded when it is set.
        Tencent.onActivityResultData(requestCode,resultCode,data,mBaseIUiListener);
        if (aSsoHandler != null){
            aSsoHandler.authorizeCallBack(requestCode,resultCode,data);
        }
    }

    /**
     * Receives a WeChat id as event type 58 and binds it with ISBIND Y, reloading the info on
     * success.
     */
    @EventType(type = 58)
    public void wxChatLogin(String aWxId){
        Map<String, String> aParams = new HashMap<>();
        aParams.put("ISBIND","Y");
        aParams.put("WXID",aWxId);
        new LoverLoad<>()
                .setInterface("/loveruser/bindWX")
                .setListener(new LoverLoad.IListener<Object>() {
                    @Override
                    public void onCallBack(XModel<Object> aT) {
                        if (aT.isSuccess()){
                            XToast.success(aT.getDesc());
                            refreshBindInfo();
                        }else {
                            XToast.confusing(aT.getDesc());
                        }
                    }
                })
                .get(aParams,true);
    }

    private void initView(){
        totalState();

        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem aMenuItem) {
                // The logout item opens LogoutActivity; returning false leaves the click unmarked
                // as consumed.
                switch (aMenuItem.getItemId()){
                    case R.id.logout:
                        startActivity(new Intent(UserSettingActivity.this, LogoutActivity.class));
                        break;
                }
                return false;
            }
        });

        findViewById(R.id.userLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing the profile goes through LaunchManager.filterLogin instead of starting
                // EditMeInfoActivity directly.
                LaunchManager.filterLogin(UserSettingActivity.this,EditMeInfoActivity.class);
            }
        });

        TextView title1 = findViewById(mrpig.qinglvqian.catandroid.R.id.title1);
        TextView title3 = findViewById(R.id.title3);
        TextView title4 = findViewById(R.id.title4);
        TextView title5 = findViewById(R.id.title5);

        // Each title gets a stroked typeface with width 0.8.
        Utils.typefaceStroke(title1,0.8F);
        Utils.typefaceStroke(title3,0.8F);
        Utils.typefaceStroke(title4,0.8F);
        Utils.typefaceStroke(title5,0.8F);

        // These views must be found before proxyView runs; otherwise it writes to null views.
        qqLinearLayout = findViewById(R.id.qqLinearLayout);
        qqTextView = findViewById(R.id.qqTextView);
        wbLinearLayout = findViewById(R.id.wbLinearLayout);
        wbTextView = findViewById(R.id.wbTextView);
        wxLinearLayout = findViewById(R.id.wxLinearLayout);
        wxTextView = findViewById(R.id.wxTextView);
    }

    @EventType(type = 41)
    public void refreshBindInfo(){
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.user_setting_menu,menu);
        // Returning true makes the inflated menu, including the logout item, show.
        return true;
    }
}
