/*
 * Phone-number login screen with two paths: requesting a verification code, and submitting that
 * code to log in. Both buttons first require the terms checkbox. If it is unchecked, a warning
 * dialog offers to tick it and then carries on with the same action. sendCode posts phone, area
 * and a sign to the send endpoint and, on success, starts a 60-second countdown that locks the
 * send button and the phone field. submitCode sends the phone, the entered code and the area; on
 * success it stores the user, opens the main screen and finishes. The area in both requests is
 * read from the regionCode view, whose text update replaces on event type 187.
 */
package com.dorvevia.loversign.controller.login.vclogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mob.MobSDK;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.login.LoginProxy;
import com.dorvevia.loversign.controller.login.PhotoRegionCodeActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.register.RegisterActivity;
import com.dorvevia.loversign.controller.register.RegisterProxy;
import com.dorvevia.loversign.controller.useragreement.PrivacyActivity;
import com.dorvevia.loversign.controller.useragreement.UserAgreementActivity;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.constant.SystemProperties;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.pin.PinEntryEditText;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(
        mapping = R.layout.activity_vc_login,
        statusBarColor = R.color.white,
        autoFullScreen = true)
public final class VcLoginActivity extends ProxyActivity<LoginProxy, XViewModel> {
    /**
     * register_text_view opens registration. button is the send-code button, and its text doubles
     * as the counter while timing runs.
     */
    private TextView register_text_view ,button;
    private EditText etUsername;
    /**
     * Holds the verification code the user types; submitCode sends it as CODE.
     */
    private PinEntryEditText etPassword;
    private LinearLayout btGo;
    private CheckBox checkbox;
    /**
     * Its text, with any '+' removed, is the AREA value sent with both requests.
     */
    private TextView regionCode;
    @Override
    protected LoginProxy bindProxy() {
        return new LoginProxy(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised with the configured key and secret before any views are looked
        // up.
        MobSDK.init(getApplicationContext(), ConfigConstant.MOB_KEY,ConfigConstant.MOB_SECRET);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        checkbox = findViewById(R.id.checkbox);
        totalState();
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initView();
        setListener();
        // setCounterMaxLength only drives the counter display against 11 characters; it does not
        // stop longer input.
        TextInputLayout layout = findViewById(R.id.textInputLayout);
        layout.setCounterEnabled(true);
        layout.setCounterMaxLength(11);
        TextInputLayout layout1 = findViewById(R.id.textInputLayout2);
        layout1.setPasswordVisibilityToggleEnabled(true);
        TextView serviceDeal = findViewById(R.id.serviceDeal);
        Utils.typefaceDinBold(serviceDeal);
        // The terms link and the privacy link each open their own page through LaunchManager.
        serviceDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(VcLoginActivity.this, UserAgreementActivity.class);
            }
        });
        TextView privacy = findViewById(R.id.privacy);
        Utils.typefaceDinBold(privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(VcLoginActivity.this, PrivacyActivity.class);
            }
        });

    }
    /**
     * The running countdown, or null when none is running. sendCode checks it so a second success
     * during a countdown starts no extra timer. onFinish and onDestroy reset it to null.
     */
    private CountDownTimer time ;
    private void setListener(){

    }
    /**
     * Receives event type 187 with a region code string and shows it in regionCode, so later
     * requests use that area.
     */
    @EventType(type = 187)
    public void update(String regionCodeStr){
        regionCode.setText(regionCodeStr);
    }
    private void initView() {
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btGo = findViewById(R.id.bt_go);
        regionCode = findViewById(R.id.regionCode);
        // Opens the region picker with a plain startActivity and reads no result back here;
        // regionCode only changes through update.
        regionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VcLoginActivity.this, PhotoRegionCodeActivity.class));
            }
        });
        register_text_view = findViewById(R.id.register_text_view);
        Utils.typefaceDinBold(register_text_view);
        // Passes whatever is typed in the phone field as PHONE, so the registration screen gets
        // the same number.
        register_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VcLoginActivity.this, RegisterActivity.class);
                intent.putExtra("PHONE",etUsername.getText().toString());
                startActivity(intent);
            }
        });
        TextView forgetTextView = findViewById(R.id.forgetTextView);
        Utils.typefaceDinBold(forgetTextView);
        // Calls the base onBackPressed directly, leaving this screen for the previous one.
        forgetTextView.setOnClickListener(v -> {
                super.onBackPressed();
        });
        // Prefills the phone field from a PHONE extra only when it is present and non-empty,
        // matching the extra this screen sends to registration.
        if(getIntent() != null) {
            String phone = getIntent().getStringExtra("PHONE");
            if(!TextUtils.isEmpty(phone)){
                etUsername.setText(phone);
            }
        }
        // Login vibrates first, then requires the terms checkbox. When the box is unchecked,
        // confirming the dialog ticks it and runs the same account check and submitCode as the
        // checked branch. Cancelling leaves the box unticked and sends nothing. The account check
        // here uses a new RegisterProxy.
        btGo.setOnClickListener(v -> {
            Utils.vibrator(VcLoginActivity.this, 1);
            if(!checkbox.isChecked()){
                SweetAlertDialog pDialog = new SweetAlertDialog(VcLoginActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setCancelText("取消");
                pDialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                pDialog.setConfirmText("同意");
                pDialog.setTitleText("温馨提示");
                pDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
                pDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    checkbox.setChecked(true);
                    if(new RegisterProxy(VcLoginActivity.this).checkAccount(etUsername.getText().toString())){
                        submitCode(etUsername.getText().toString(), etPassword.getText().toString());
                    }
                });
                pDialog.show();
            }else {
                if(new RegisterProxy(VcLoginActivity.this).checkAccount(etUsername.getText().toString())){
                    submitCode(etUsername.getText().toString(), etPassword.getText().toString());
                }
            }
        });
        button = findViewById(R.id.button);
        Utils.typefaceDinBold(button);
        // The send-code button uses the same checkbox flow as login, but validates with this
        // screen's LoginProxy and calls sendCode.
        button.setOnClickListener(v -> {
            if(!checkbox.isChecked()){
                SweetAlertDialog pDialog = new SweetAlertDialog(VcLoginActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setCancelText("取消");
                pDialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                pDialog.setConfirmText("同意");
                pDialog.setTitleText("温馨提示");
                pDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
                pDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    checkbox.setChecked(true);
                    if(proxy.checkAccount(etUsername.getText().toString())){
                        sendCode(etUsername.getText().toString());
                    }
                });
                pDialog.show();
            }else {
                if(proxy.checkAccount(etUsername.getText().toString())){
                    sendCode(etUsername.getText().toString());
                }
            }
        });
    }
    /**
     * Posts PHONE, AREA and SIGN and shows the server description either way. On success the
     * countdown starts only if none is running. AREA drops the '+', so "+86" becomes "86".
     */
    public void sendCode(String phone){
        Map<String, String> map = new HashMap<>(3);
        map.put("PHONE",phone);
        map.put("AREA",regionCode.getText().toString().replace("+",""));
        // SIGN is computed from the phone number alone.
        map.put("SIGN", SystemProperties.getSign(phone));
        new LoverLoad<>().setInterface("/loveruser/sendCode")
                .setListener(new LoverLoad.IListener<Object>() {
                    @Override
                    public void onCallBack(XModel<Object> result) {
                        if(result.isSuccess()){
                            result.showDesc();
                            if(time == null) {
                                timing();
                            }
                        }else{
                            result.showDesc();
                        }
                    }
                })
                .post(map,true);
    }
    /**
     * Logs in with a GET request carrying ACCOUNT, CODE, a fixed CODE_TYPE and the same
     * '+'-stripped AREA as sendCode.
     */
    public void submitCode(String phone,String code){
        Map<String,String> map = new HashMap<>();
        map.put("ACCOUNT",phone);
        map.put("CODE",code);
        map.put("CODE_TYPE","tencent_sms");
        map.put("AREA",regionCode.getText().toString().replace("+",""));
        new LoverLoad<UserEntity>().setInterface("/loveruser/verifyCodeSecurityLogin")
                .setListener(UserEntity.class, result -> {
                    // On success the user is handed to UserManager before MainActivity is
                    // launched. This screen then finishes, and the login state is recorded under
                    // "PHOTOVC". On failure the server description is shown as a toast.
                    if(result.isSuccess()){
                        UserManager.getManager().login(result.getData());
                        LaunchManager.activity(this,MainActivity.class);
                        finish();
                        AppSetting.recordLoginState("PHOTOVC");
                    }else {
                        XToast.confusing(result.getDesc());
                    }
                })
                .get(map,true);
    }
    /**
     * Locks the send button and phone field for 60 seconds with 1-second ticks. The counter lives
     * in the button text: each onTick parses it and subtracts one, so "60" becomes "59", then
     * "58", and so on. The text must therefore stay numeric for the whole countdown.
     */
    private void timing(){
        button.setText("60");
        setEnabled(false);
        time = new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((Integer.parseInt(button.getText().toString())-1) +"");
            }
            @Override
            public void onFinish() {
                button.setText("发送验证码");
                setEnabled(true);
                time.cancel();
                time = null;
            }
        }.start();
    }
    /**
     * Disabling the phone field during the countdown keeps the number from being edited while the
     * sent code is pending.
     */
    private void setEnabled(boolean isClickable){
        button.setEnabled(isClickable);
        button.setClickable(isClickable);
        etUsername.setEnabled(isClickable);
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
    protected void onDestroy() {
        // Cancels a running countdown so no later tick touches the views of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }

}
