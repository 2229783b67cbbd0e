package com.dorvevia.loversign;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.lxj.xpopup.XPopup;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.opensource.svgaplayer.SVGAParser;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.dorvevia.loversign.controller.catgame.CatHomeActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.core.base.application.BaseApplication;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.ument.UMentConfig;
import com.dorvevia.loversign.core.manager.activity.listener.ActivityListener;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.log.LogManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.websocket.MessageHandler;
import com.dorvevia.loversign.core.manager.websocket.SendSocketMessageManager;
import com.dorvevia.loversign.core.manager.websocket.WebSocketManager;
import com.dorvevia.loversign.core.manager.websocket.imcore.IMessageListener;
import com.dorvevia.loversign.core.utils.androidaudioconverter.AndroidAudioConverter;
import com.dorvevia.loversign.core.utils.androidaudioconverter.callback.ILoadCallback;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class XApplication extends BaseApplication implements IMessageListener {

    /**
     * Holds the instance set at the start of onCreate. The static helpers below read it through
     * getApplication(), so they need onCreate to have run first.
     */
    private static XApplication sApplication;

    private static WebSocketManager webSocketManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must stay first. Every later call that goes through getApplication() gets this
        // field, which is null until this line runs.
        sApplication = this;

        proxyDebugUrl();

        // The log, ad and push SDKs start here only when the permissions setting is on. Otherwise
        // nothing in this method starts them.
        if(AppSetting.getPermissionsSetting()) initPermissionsSetting();

        Logs.d("路径："+ Utils.getFileRoot(XApplication.getApplication()));

        UMentConfig.initPre(XApplication.getApplication());
        SVGAParser.Companion.shareParser().init(this);
        EventManager.init(XApplication.getApplication());
        // Registers this instance with EventManager, so it has to come after EventManager.init on
        // the line above.
        EventManager.register(this);
        ConfigConstant.initRefreshHead(sApplication);
        registerActivityLifecycleCallbacks(ActivityListener.init());

        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailure(Exception error) {
            }
        });
        // Android only accepts WebView.setDataDirectorySuffix before the first WebView is used in
        // the process. This call has to run before anything here creates a WebView.
        proxyWebView();

        XPopup.setAnimationDuration(240);
        // Static, so one manager serves the whole process. This instance receives its open and
        // message callbacks through IMessageListener.
        webSocketManager = new WebSocketManager.Build().create();
        Logs.d("websocket初始化完成");
    }

    /**
     * Starts logging, then the ad SDKs, then push, in that order.
     */
    public void initPermissionsSetting() {
        LogManager.init(LogManager.LOG_PATH); //日志初始化
        initAd();
        initMob();
    }

    public static void initAd(){
        // If the asset is empty or is not valid JSON, jsonObject stays null. The mediation config
        // then gets null instead of init failing.
        String response = Utils.loadJSONFromAsset(sApplication, ConfigConstant.getCSJAdJsonConfig());
        JSONObject jsonObject = null;
        try {
            jsonObject = TextUtils.isEmpty(response) ? null : new JSONObject(response);
        } catch (JSONException ignored) {}
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(ConfigConstant.getCSJAdAppId())
                .useMediation(true)
                .appName("喵之岛物语")
                .titleBarTheme(1) //标题栏主题
                .allowShowNotify(true) //如果allow_show_notify为true,sdk会在通知栏提示打开应用详情
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .setMediationConfig(new MediationConfig.Builder().setCustomLocalConfig(jsonObject).build())
                .build();
        // The SDK is initialised before start is called. Neither start callback retries; both only
        // log.
        TTAdSdk.init(XApplication.getApplication(), config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logs.d("穿山甲初始化成功");
            }
            @Override
            public void fail(int code, String msg) {
                Logs.d("穿山甲初始化失败"+msg+code);
            }
        });
        GlobalSetting.setEnableCollectAppInstallStatus(false);//关闭应用安装状态采集
        // Initialises the SDK without starting it. It runs after the install-status collection
        // switch above has been set.
        GDTAdSdk.initWithoutStart(XApplication.getApplication(),ConfigConstant.getTencentAdAppId());
    }
    public static void initMob(){
        MobSDK.init(XApplication.getApplication());
        MobPush.setAppForegroundHiddenNotification(true);//应用在前台时隐藏通知
        // Reports the privacy grant as true every time initMob runs.
        MobSDK.submitPolicyGrantResult(true);
        MobPush.addPushReceiver(new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
            }
            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
            }
            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                // When extras carry pushData with a NOTIFICATION_TYPE key, the tap opens
                // CatHomeActivity. If pushData is malformed or lacks that key, nothing opens. If
                // there are no extras or no pushData, the tap opens MainActivity.
                HashMap<String, String> hashMap = mobPushNotifyMessage.getExtrasMap();
                if(hashMap!=null&&hashMap.containsKey("pushData")) {
                    String content = hashMap.get("pushData");
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // 缺少通知类型时抛出异常，不跳转
                        jsonObject.getString("NOTIFICATION_TYPE");
                        mobLaunch(context,new Intent(context, CatHomeActivity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    mobLaunch(context,new Intent(context, MainActivity.class));
                }
            }
            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
            }
            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
            }
        });
    }
    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. setFlags
     * replaces any flags already on the intent. Any failure is printed and swallowed.
     */
    private static void mobLaunch(Context context, Intent intent){
        try {
            if(context instanceof Activity){
                context.startActivity(intent);
            }else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 9.0以上webView在子进程中出现文件冲突的问题，子进程以进程名作为数据目录后缀
     **/
    private void proxyWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Finds the entry whose pid is this process. The main process, whose name equals
                // the package name, keeps the default WebView directory. Every other process gets
                // its own name as the suffix. A null process list lands in the catch and also
                // leaves the default.
                ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // 进程ID号
                    if (appProcess.pid == android.os.Process.myPid()) {
                        if (!getApplicationContext().getPackageName().equals(appProcess.processName)) {
                            WebView.setDataDirectorySuffix(appProcess.processName);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    private void proxyDebugUrl() {
    }

    public static XApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onOpen() {
        // Runs on each socket open callback.
        SendSocketMessageManager.bindType();
    }
    @Override
    public void onMessage(String message) {
        // Every incoming text frame goes to MessageHandler unfiltered.
        MessageHandler.proxyMessage(message);
    }
}
