package com.dorvevia.loversign.controller.welcome;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;

/**
 * The 启动页's proxy: shows the signed-in user's launch image before the app moves on.
 */
public class WelcomeProxy extends AbsProxy {
    /** How long the launch image shows. */
    private static final long LAUNCH_IMAGE_MILLIS = 2000;

    public WelcomeProxy(Activity aContext) {
        super(aContext);
    }

    /**
     * Runs aThen at once, or, for a signed-in user whose launch image is set (SetLaunchActivity,
     * MineFragment), after showing it for LAUNCH_IMAGE_MILLIS.
     */
    public void showLaunchImage(Runnable aThen) {
        String url = AppSetting.getLaunchImageUrl();
        if (!UserManager.getManager().isLogin() || TextUtils.isEmpty(url)) {
            aThen.run();
            return;
        }
        ImageView launchImageView = context.findViewById(R.id.launchImageView);
        launchImageView.setVisibility(View.VISIBLE);
        ImageLoad.loadWelcome(context, url, launchImageView);
        new Handler(Looper.getMainLooper()).postDelayed(aThen, LAUNCH_IMAGE_MILLIS);
    }
}
