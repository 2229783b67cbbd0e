/*
 * Routes caught exceptions to logs and crash reporting. e prints the stack trace and writes it to
 * the Bugly log under tag "~", ignoring null; reportError sends the throwable to Umeng and Bugly,
 * tagging Bugly with the user id while a user is logged in, then posts a crash summary to the
 * server.
 */
package com.dorvevia.loversign.core.config.crash;

import android.os.Build;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

public class XLog {

    public static void e(Throwable throwable){
        if(throwable == null) return;

        throwable.printStackTrace();
        BuglyLog.e("~", "日志输出", throwable);
    }

    public static void reportError(Throwable throwable){
        MobclickAgent.reportError(ActivityManager.getInstance().currentActivity(),throwable);
        if (UserManager.getManager().isLogin()){
            CrashReport.setUserId(UserManager.getManager().getUser().getUSERID());
        }
        CrashReport.postCatchedException(throwable);
        Map<String, String> params = new HashMap<>();
        // The server report holds the text from Utils.collectCrashInfo plus device model, brand
        // and Android release; no listener is set, so the response is not handled.
        params.put("CONTENT", Utils.collectCrashInfo(throwable));
        params.put("SYSTEM_MODEL", Build.MODEL);
        params.put("DEVICE_BRAND", Build.BRAND);
        params.put("SYSTEM_VERSION", Build.VERSION.RELEASE);
        new LoverLoad().setInterface("/config/crashGather").post(params,false);
    }


}
