/*
 * Second step of changing the account's bound phone number: the user picks a region code, requests
 * an SMS code for the new number, then submits the number and code to rebind. sendCode posts to
 * the send-code endpoint. On success it starts a 60-second countdown that locks the send button
 * and the phone field. submitCode sends the rebind request and, on success, posts event 41 and
 * closes the screen. The shared time field is non-null while a countdown runs, so sendCode uses it
 * to avoid a second timer and onDestroy cancels it.
 */
package com.dorvevia.loversign.controller.usersetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.mob.MobSDK;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.login.LoginProxy;
import com.dorvevia.loversign.controller.login.PhotoRegionCodeActivity;
import com.dorvevia.loversign.controller.register.RegisterProxy;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.constant.SystemProperties;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.pin.PinEntryEditText;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

//修改手机号
@LayoutMapping(autoFullScreen = true, mapping = R.layout.change_phone2_layout,statusBarColor = R.color.white)
public final class ChangePhone2Activity extends ProxyActivity<LoginProxy, XViewModel> {

    private TextView button;
    /**
     * Running countdown, or null when none; timing sets it, and onFinish and onDestroy clear it.
     */
    private CountDownTimer time;
    private EditText etUsername;
    private PinEntryEditText etPassword;
    /**
     * Shows the chosen region code such as "+86"; both requests read it back and strip the plus
     * sign.
     */
    private  TextView regionCode;
    private LinearLayout btGo;

    @Override
    protected LoginProxy bindProxy() {
        return new LoginProxy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobSDK.init(getApplicationContext(), ConfigConstant.MOB_KEY, ConfigConstant.MOB_SECRET);
        initView();
        setListener();
        TextInputLayout textInputLayout = findViewById(R.id.textInputLayout);
        textInputLayout.setCounterEnabled(true);
        // The phone field's counter is capped at 11 characters, and the code field gets a
        // show/hide toggle.
        textInputLayout.setCounterMaxLength(11);
        TextInputLayout textInputLayout2 = findViewById(R.id.textInputLayout2);
        textInputLayout2.setPasswordVisibilityToggleEnabled(true);
        totalState();

        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"换绑手机号" + "(2/2)");
    }

    @EventType(type = 187)
    public void update(String contry){
        regionCode.setText(contry);
    }

    private void initView(){
        etUsername =  findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btGo =  findViewById(R.id.bt_go);
        regionCode = findViewById(R.id.regionCode);
        // Tapping the region code opens the region picker; after that, update is the only place in
        // this class that changes regionCode.
        regionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangePhone2Activity.this, PhotoRegionCodeActivity.class));
            }
        });

        btGo.setOnClickListener(view -> {
            // Each tap vibrates once. The number must pass RegisterProxy.checkAccount before it is
            // submitted with the entered code.
            Utils.vibrator(this,1);
            RegisterProxy proxy = new RegisterProxy(this);
            if(proxy.checkAccount(etUsername.getText().toString())){
                submitCode(etUsername.getText().toString(),etPassword.getText().toString());
            }
        });

        button = findViewById(R.id.button);
        Utils.typefaceDinBold(button);
        button.setOnClickListener(view -> {
            // Sending a code needs only a valid number. The button stays disabled during the
            // countdown, so it cannot fire again until onFinish.
            if(proxy.checkAccount(etUsername.getText().toString())){
                sendCode(etUsername.getText().toString());
            }
        });
    }

    public void sendCode(String mobile){
        Map<String, String> aParams = new HashMap<>();
        aParams.put("PHONE",mobile);
        // AREA drops the plus sign, so "+86" is sent as "86"; SIGN is derived from the mobile
        // number alone.
        aParams.put("AREA",regionCode.getText().toString().replace("+",""));
        aParams.put("SIGN", SystemProperties.getSign(mobile));
        new LoverLoad<>().setInterface("/loveruser/sendCode")
                .setListener(new LoverLoad.IListener<Object>() {
                    @Override
                    public void onCallBack(XModel<Object> aT) {
                        if (aT.isSuccess()) {
                            aT.showDesc();
                            // A countdown starts only when none is running, so a second success
                            // cannot create an overlapping timer; the server's message is shown
                            // either way.
                            if (time == null) {
                                timing();
                            }
                        } else {
                            aT.showDesc();
                        }
                    }
                }).post(aParams, true);
    }

    public void submitCode(String mobile, String sms_code) {
        Map<String, String> aParams = new HashMap<>();
        aParams.put("NEW_PHONE", mobile);
        aParams.put("CODE", sms_code);
        // The code type is fixed, and the rebind request goes as a GET, unlike sendCode's POST.
        aParams.put("CODE_TYPE", "tencent_sms");
        aParams.put("AREA",regionCode.getText().toString().replace("+",""));
        new LoverLoad<UserEntity>().setInterface("/loveruser/securitySwitchBindPhone")
                .setListener(UserEntity.class, aT -> {
                    if (aT.isSuccess()) {
                        // Event 41 is the type that UserSettingActivity.refreshBindInfo is
                        // annotated with, so that screen reloads its binding info. The server's
                        // message is shown on both success and failure.
                        EventManager.post(41);
                        ChangePhone2Activity.this.finish();
                    }
                    aT.showDesc();
                }).get(aParams, true);
    }


    //倒计时
    private void timing(){
        button.setText("60");
        setEnabled(false);
        // Ticks every second for 60 seconds. Each tick parses the current label and subtracts one,
        // so the label must hold a number while the timer runs, which the "60" set above ensures.
        time = new CountDownTimer(60000, 1000L) {
            @Override
            public void onTick(long l) {
                button.setText(String.valueOf(Integer.parseInt(button.getText().toString())-1));
            }

            @Override
            public void onFinish() {
                button.setText("发送验证码");
                setEnabled(true);
                // Cancelling and nulling here lets the next successful sendCode start a fresh
                // countdown.
                time.cancel();
                time = null;
            }
        };
        time.start();
    }

    /**
     * Disables the send button and the phone field together, so the number cannot be edited while
     * a code sent to it is pending.
     */
    private void setEnabled(boolean t){
        button.setEnabled(t);
        button.setClickable(t);
        etUsername.setEnabled(t);
    }

    private void setListener(){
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
        // A still-running timer is cancelled so that no tick touches the views after the activity
        // is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }
}
