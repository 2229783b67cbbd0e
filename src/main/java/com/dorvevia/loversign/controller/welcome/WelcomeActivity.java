/*
 * Runs the app's entry screen: it sets up an edge-to-edge window, then either continues at once if
 * consent is already stored or first shows a non-cancelable agreement dialog. The shared runnable
 * is the one continuation for both paths. It initializes the third-party SDKs and asks the proxy
 * to show the launch image. The proxy's callback then routes a signed-in user to the home screen
 * and anyone else to password login, and closes this activity.
 */
package com.dorvevia.loversign.controller.welcome;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.controller.catgame.CatHomeActivity;
import com.dorvevia.loversign.controller.login.PwLoginActivity;
import com.dorvevia.loversign.controller.useragreement.PrivacyActivity;
import com.dorvevia.loversign.controller.useragreement.UserAgreementActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.ument.UMentConfig;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.UserEntity;

public class WelcomeActivity extends ProxyActivity<WelcomeProxy, XViewModel>{
    /**
     * Set on the first call to launchToMain so navigation and finish() happen at most once, even
     * if the launch image callback fires again.
     */
    private boolean isLunch = false;

    /**
     * Runs straight from onCreate when the stored setting is already true, otherwise only from the
     * dialog's agree button, so SDK setup waits for consent.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 同意隐私权限
            Tencent.setIsPermissionGranted(true);
            UMentConfig.init(WelcomeActivity.this);
            // 获取Bugly Id
            String BuglyId = "YOUR_BUGLY_APP_ID";
            // 初始化Bugly
            CrashReport.initCrashReport(getApplicationContext(), BuglyId, false);
            // Kept last so navigation and finish() happen after the SDKs are initialised (and a
            // signed-in user's launch image has been shown).
            proxy.showLaunchImage(WelcomeActivity.this::launchToMain);
        }
    };

    @Override protected WelcomeProxy bindProxy() { return new WelcomeProxy(this); }

    @Override protected int getLayoutId() { return R.layout.activity_welcome; }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();

        // From Lollipop the navigation bar becomes transparent and the window draws its own bar
        // backgrounds. From Oreo the layout also extends under both bars and asks for dark bar
        // icons. Older versions fall back to a translucent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The agree button saves this flag as true, so later launches skip the dialog.
        if (AppSetting.getPermissionsSetting()) {
            runnable.run();
        } else {
            showUserAgreement(runnable);
        }
    }

    /**
     * Kept in a field because the button listeners are built before the dialog exists and need it
     * to dismiss it.
     */
    private AlertDialog aAlertDialog = null;
    /**
     * Builds the agreement dialog and turns three titles in the notice into red links. Cancel
     * exits the process; agree records consent and runs aRunnable.
     */
    private void showUserAgreement(Runnable aRunnable) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.user_agreement_layout, new FrameLayout(this));
        TextView contentView = dialogView.findViewById(com.kwad.sdk.R.id.content);
        // Without LinkMovementMethod the ClickableSpans below would be drawn but ignore taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append("请务必阅读并充分理解《用户协议》、《隐私协议》和《第三方SDK目录》各条款式，包括但不限于：为了向您提供及通讯、资料查看，我们需要收集您的设备传感器、操作日志、ICCID、AndroidID、OAID、DHCP、GAID、IMEI、BSSID、MEID、IMSI、SSID、MAC地址、IP、位置、日历、图片、音视频、加速度传感器、WIFI列表、软件安装列表、SD卡设备存储数据读写权限，请注意，我们可能会在应用处于静默状态或后台运行时收集以上信息。以上信息用于定向推送、相关功能服务和精准服务。您可以在设置中查看、变更及回收授权。如您同意，请点击\"同意\"开始接受我们的服务。");
        // Offsets are hard-coded character positions (end exclusive) in the text above: 10–16 is
        // the first bracketed title, 17–23 the second and 24–34 the third. Any edit before or
        // inside them must move all three pairs.
        spannableBuilder.setSpan(new ClickableSpan(){
            @Override public void onClick(@NonNull View widget) {
                LaunchManager.activity(WelcomeActivity.this, UserAgreementActivity.class);
            }
        }, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#D74755")), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickableSpan(){
            @Override public void onClick(@NonNull View widget) {
                LaunchManager.activity(WelcomeActivity.this, PrivacyActivity.class);
            }
        }, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#D74755")), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickableSpan(){
            @Override public void onClick(@NonNull View widget) {
                WebActivity.launch(WelcomeActivity.this, "https://static.example/cat/src/privacy_sdk.html");
            }
        }, 24, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#D74755")), 24, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)contentView).setText(spannableBuilder);
        ((TextView)dialogView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                aAlertDialog.dismiss();
                System.exit(0);
                finish();
            }
        });
        ((TextView)dialogView.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            // Consent is saved before the dialog closes and before the continuation navigates
            // away.
            @Override public void onClick(View v) {
                AppSetting.savePermissionsSetting(true);
                Tencent.setIsPermissionGranted(true);
                XApplication.getApplication().initPermissionsSetting();
                aAlertDialog.dismiss();
                aRunnable.run();
            }
        });
        dialogBuilder.setView(dialogView);
        aAlertDialog = dialogBuilder.create();
        // Not cancelable, so Back or an outside touch cannot skip the choice.
        aAlertDialog.setCancelable(false);
        // The dialog's window exists only after create(), so centering, content sizing and the
        // transparent background are applied here, before show().
        android.view.WindowManager.LayoutParams layoutParams = aAlertDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        aAlertDialog.getWindow().setAttributes(layoutParams);
        aAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        aAlertDialog.show();
    }

    /**
     * Sends a token login only for a signed-in user. On success the returned user is handed to
     * UserManager.alert; a failed response is ignored and does not affect navigation.
     */
    private void tokenLogin() {
        if (UserManager.getManager().isLogin()) {
            new LoverLoad<UserEntity>()
                .setInterface("/loveruser/tokenLogin")
                .setListener(UserEntity.class, aT -> {
                    if (aT.isSuccess()) {
                        UserManager.getManager().alert(aT.getData());
                    }
                }).get(false);
        }
    }

    /**
     * Called back by the proxy. Finishing in both branches keeps Back from returning here.
     */
    private void launchToMain() {
        if (isLunch) return;
        isLunch = true;
        if (UserManager.getManager().isLogin()) {
            // The request is not awaited, so its callback can arrive after this activity has
            // finished.
            tokenLogin();
            LaunchManager.activity(WelcomeActivity.this, CatHomeActivity.class);
        } else {
            LaunchManager.activity(WelcomeActivity.this, PwLoginActivity.class);
        }
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

}
