/*
 * Registers an account from a phone number, a password and an SMS verification code. The send
 * button checks the phone and password through the proxy, then posts to the send-code endpoint. A
 * successful send starts a 60-second countdown that locks the button and both input fields. The
 * submit button posts the phone, password, code and region to the register endpoint, logs in the
 * returned user, and opens either the match-code screen or the main screen. Both actions first
 * require the terms checkbox; if it is unticked, a dialog offers to tick it and carry on. The
 * region code shown on screen arrives through an event, and both requests read it.
 */
package com.dorvevia.loversign.controller.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.smssdk.SMSSDK;

import com.google.android.material.textfield.TextInputLayout;
import com.mob.MobSDK;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatematch.MatchCodeActivity;
import com.dorvevia.loversign.controller.login.PhotoRegionCodeActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.useragreement.PrivacyActivity;
import com.dorvevia.loversign.controller.useragreement.UserAgreementActivity;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.constant.SystemProperties;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.pin.PinEntryEditText;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.helper.RequestState;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页
 */
@LayoutMapping(mapping = R.layout.activity_register
        ,autoFullScreen = true
        ,statusBarColor = R.color.white)
public final class RegisterActivity extends ProxyActivity<RegisterProxy, XViewModel> {
    /**
     * Holds the running countdown, or null when none is running. sendCode starts a new one only
     * while this is null. onFinish clears it, and onDestroy cancels it.
     */
    private CountDownTimer time;
    /**
     * Shows the region code with a leading plus. Both requests send it with every "+" removed.
     */
    private TextView regionCode;
    private EditText et_username,et_password;
    /**
     * The text of this field is sent as CODE when bt_go is tapped.
     */
    private PinEntryEditText et_repeatpassword;
    private LinearLayout bt_go;
    private TextView button;
    private CheckBox checkbox;
    @Override
    protected RegisterProxy bindProxy() {
        return new RegisterProxy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy pairs this setup with SMSSDK.unregisterAllEventHandler.
        MobSDK.init(getApplicationContext(), ConfigConstant.MOB_KEY, ConfigConstant.MOB_SECRET);
        totalState();
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Both click handlers and submitCode read checkbox when they run. It is assigned here,
        // before initView attaches those handlers.
        checkbox = findViewById(R.id.checkbox);
        initView();
        TextView textView = findViewById(R.id.serviceDeal);
        Utils.typefaceDinBold(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(RegisterActivity.this,UserAgreementActivity.class);
            }
        });
        TextView privacyTextView = findViewById(R.id.privacy);
        Utils.typefaceDinBold(privacyTextView);
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(RegisterActivity.this, PrivacyActivity.class);
            }
        });
    }

    /**
     * Starts the lock that follows a sent code. The button counts down from 60, and the phone and
     * password fields stay disabled until onFinish restores them and the button label.
     */
    private void timing(final TextView aButton){
        aButton.setText("60");
        aButton.setEnabled(false);
        aButton.setClickable(false);
        et_username.setEnabled(false);
        et_password.setEnabled(false);
        time= new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The number comes from the button's own text, minus one per tick, not from
                // millisUntilFinished. For example, "60" becomes "59" on the first tick. Any other
                // write to the button's text while the timer runs would break the parse.
                aButton.setText(String.valueOf(Integer.parseInt(aButton.getText().toString())-1));
            }
            @Override
            public void onFinish() {
                aButton.setText("发送验证码");
                aButton.setEnabled(true);
                aButton.setClickable(true);
                et_username.setEnabled(true);
                et_password.setEnabled(true);
                // Clearing the field lets the next successful sendCode start a fresh countdown.
                time.cancel();
                time = null;
            }
        }.start();
    }

    /**
     * Events of type 187 carry a region code string. It replaces the shown code, which sendCode
     * and submitCode read when they build their requests.
     */
    @EventType(type = 187)
    public void update(String aData) {
        regionCode.setText(aData);
    }

    private void initView() {
        TextInputLayout mTextInputLayout = findViewById(R.id.textInputLayout);
        mTextInputLayout.setPasswordVisibilityToggleEnabled(true);//密码可见
        TextInputLayout mTextInputLayout2 = findViewById(R.id.textInputLayout2);
        mTextInputLayout2.setCounterEnabled(true);//显示字数
        // The 11-character counter applies to the layout holding the second input. Only the first
        // layout gets the password visibility toggle.
        mTextInputLayout2.setCounterMaxLength(11);//最大字数
        regionCode = findViewById(R.id.regionCode);
        regionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                Intent intent = new Intent(RegisterActivity.this, PhotoRegionCodeActivity.class);
                startActivity(intent);
            }
        });
        et_password = findViewById(R.id.et_password);
        et_username = findViewById(R.id.et_username);
        et_repeatpassword = findViewById(R.id.et_repeatpassword);
        button = findViewById(R.id.button);
        Utils.typefaceDinBold(button);

        // A phone number passed under the PHONE extra prefills the account field. A missing or
        // empty extra leaves the field as it is.
        if(getIntent()!=null){
            String phone = getIntent().getStringExtra("PHONE");
            if(!TextUtils.isEmpty(phone)){
                et_username.setText(phone);
            }
        }

        button.setOnClickListener((View aView)->{
            // Without the terms ticked, no code is sent now. The dialog's confirm ticks the box,
            // then runs the same account and password checks and the same send as the path below.
            // The return keeps that path from also running on this tap.
            if(!checkbox.isChecked()){
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
                sweetAlertDialog.setConfirmText("同意");
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismiss();
                    checkbox.setChecked(true);
                        if(proxy.checkAccount(et_username.getText().toString())&&proxy.checkPassword(et_password.getText().toString())){
                            sendCode(et_username.getText().toString());
                        }

                });
                sweetAlertDialog.show();
                return;
            }
            // The && means checkPassword runs only when checkAccount accepts the phone. A rejected
            // account skips the password check and the send.
            if(proxy.checkAccount(et_username.getText().toString())&&proxy.checkPassword(et_password.getText().toString())){
                sendCode(et_username.getText().toString());
            }
        });
         bt_go = findViewById(R.id.bt_go);
        bt_go.setOnClickListener((View aView)->{
            // Passes the account text and the pin field's text as the code. submitCode reads the
            // password itself when it builds the request.
            submitCode(et_username.getText().toString(),et_repeatpassword.getText().toString());
        });
    }

    /**
     * 初始化共享元素动画
     */
    private void ShowEnterAnimation() {
        // From API 21 on, the reveal waits for the shared-element enter transition to finish.
        // Older versions call it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.fabtransition);
            getWindow().setSharedElementEnterTransition(transition);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {

                    // The listener removes itself before revealing, so the reveal runs at most
                    // once for this transition.
                    transition.removeListener(this);
                    animateRevealShow();
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            animateRevealShow();
        }
    }

    public void animateRevealShow() {

    }

    public void animateRevealClose() {

    }

    /**
     * Asks the server to send a verification code to aPhone. AREA is the shown region code with
     * each "+" removed; for example, "+86" becomes "86". SIGN is computed from the phone number
     * alone.
     */
    public void sendCode(String aPhone){
        Map<String,String> map = new HashMap<>();
        map.put("PHONE",aPhone);
        map.put("AREA",regionCode.getText().toString().replace("+",""));
        map.put("SIGN", SystemProperties.getSign(aPhone));
        new LoverLoad<>().setInterface("/loveruser/sendCode").setListener(new LoverLoad.IListener<Object>() {
            @Override
            public void onCallBack(XModel<Object> aT) {
                if(aT.isSuccess()){
                    aT.showDesc();
                    // The description shows on both outcomes. Only a success starts the countdown,
                    // and only when none is running, so a second success during a countdown does
                    // not start another timer.
                    if(time==null){timing(button);}
                }else {
                    aT.showDesc();
                }
            }
        }).post(map, true);
    }

    public void submitCode(final String aPhone, final String aCode){
        Utils.vibrator(this,1);
        // Registration also waits for the terms. Confirming ticks the box and sends the same
        // request as the direct path below, using the phone and code captured when submit was
        // tapped.
        if(!checkbox.isChecked()){
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
            sweetAlertDialog.setConfirmText("同意");
            sweetAlertDialog.setTitleText("温馨提示");
            sweetAlertDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意服务条款？");
            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                sweetAlertDialog1.dismiss();
                checkbox.setChecked(true);
                // A progress dialog covers the request. Both onCallBack and onError dismiss it
                // before anything else.
                final XDialog alertDialog = XDialog.create(this);
                alertDialog.show();
                Map<String,String> map = new HashMap<>();
                map.put("ACCOUNT",aPhone);
                // In this path the password is read when confirm is tapped, not when submit was
                // pressed.
                map.put("PASSWORD",et_password.getText().toString());
                map.put("CODE",aCode);
                map.put("CODE_TYPE","tencent_sms");
                map.put("AREA",regionCode.getText().toString().replace("+",""));
                map.put("SIGN", SystemProperties.getSign(aPhone));
                new LoverLoad<>().setInterface("/loveruser/registerSecurity").setListener(UserEntity.class, new LoverLoad.IListener<UserEntity>() {
                    @Override
                    public void onCallBack(XModel<UserEntity> aT) {
                        alertDialog.dismiss();
                        if(aT.isSuccess()){
                            UserManager.getManager().login(aT.getData());
                            // login runs first, so this check reads the user just stored. A user
                            // with no lover and IS_HAVE_BREAK_UP_EXPERIENCE not "Y" goes to the
                            // match-code screen with "Y". Any other user goes to the main screen.
                            if(!UserManager.getManager().isHaveLovers()&&!"Y".equals(UserManager.getManager().getUser().getIS_HAVE_BREAK_UP_EXPERIENCE())){
                                MatchCodeActivity.launch(RegisterActivity.this,"Y");
                            }else {
                                LaunchManager.activity(RegisterActivity.this, MainActivity.class);
                            }
                        }else {
                            XToast.confusing(aT.getDesc());
                        }
                    }

                    @Override
                    public void onError(RequestState aState) {
                        alertDialog.dismiss();
                        // A request that fails with an error gets a generic network message (网络异常)
                        // instead of a server description.
                        XToast.confusing("网络异常，请稍后重试");
                    }
                }).post(map, false);
            });
            sweetAlertDialog.show();
            return;
        }
        // This direct path builds the same request as the dialog's confirm handler above. A change
        // to its fields, endpoint or routing belongs in both places.
        final XDialog alertDialog = XDialog.create(this);
        alertDialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("ACCOUNT",aPhone);
        map.put("PASSWORD",et_password.getText().toString());
        map.put("CODE",aCode);
        map.put("CODE_TYPE","tencent_sms");
        map.put("AREA",regionCode.getText().toString().replace("+",""));
        map.put("SIGN", SystemProperties.getSign(aPhone));
        new LoverLoad<>().setInterface("/loveruser/registerSecurity").setListener(UserEntity.class, new LoverLoad.IListener<UserEntity>() {
            @Override
            public void onCallBack(XModel<UserEntity> aT) {
                alertDialog.dismiss();
                if(aT.isSuccess()){
                    UserManager.getManager().login(aT.getData());
                    // Same routing as in the dialog path: the match-code screen for a user with no
                    // lover and no "Y" break-up flag, otherwise the main screen.
                    if(!UserManager.getManager().isHaveLovers()&&!"Y".equals(UserManager.getManager().getUser().getIS_HAVE_BREAK_UP_EXPERIENCE())){
                        MatchCodeActivity.launch(RegisterActivity.this,"Y");
                    }else {
                        LaunchManager.activity(RegisterActivity.this, MainActivity.class);
                    }
                }else {
                    XToast.confusing(aT.getDesc());
                }
            }

            @Override
            public void onError(RequestState aState) {
                alertDialog.dismiss();
                XToast.confusing("网络异常，请稍后重试");
            }
        }).post(map, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
        // Cancelling a running countdown stops its ticks and onFinish from touching this
        // activity's views after it is destroyed.
        if(time!=null){time.cancel();}
    }

}
