/*
 * Shows the user's and the partner's sleep state side by side and lets the user switch their own
 * state. onCreate sets up the views through initView, calls loadData, and starts the weather and
 * drifting-cloud animations. loadData fetches both sleep records from /sign/obtainLoverSleepInfo
 * and passes them to handleView, which stores the response in mWakeUpData and switches each side
 * with changeMineSleepState or changeTaSleepState. Those methods start one-second Timer tickers
 * that redraw the elapsed sleep time from mWakeUpData, and onDestroy cancels the tickers and the
 * looping cloud animator. The bt_go button sends the chosen state to /sign/changeSleepInfo and
 * reloads after each success.
 */
package com.dorvevia.loversign.controller.wakeup;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.config.map.GDMapManager;
import com.dorvevia.loversign.core.config.weather.WeatherManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.WakeUpData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

@FootprintMapping(mapping = R.string.wake_up_activity_string)
public class WakeUpActivity extends BaseActivity {
    /**
     * Toggle button; its click handler decides what to offer from the last stored mWakeUpData.
     */
    private LinearLayout bt_go;
    private ImageView taUserImageView;
    private ObjectAnimator aObjectAnimator;
    private LottieAnimationView weatherLottieAnimationView;
    private TextView taTimeTextView;
    private LottieAnimationView lottieAnimationView2;
    private TextView priceTextView2;
    /**
     * Ticker for the partner's elapsed sleep text; changeTaSleepState cancels any previous one
     * before making a new one, so at most one runs.
     */
    private Timer mTaTimer;
    private GDMapManager mapManager;
    private LottieAnimationView sleepLottieAnimationView;
    /**
     * Ticker for the user's own elapsed sleep text, managed by changeMineSleepState the same way
     * as mTaTimer.
     */
    private Timer mTimer;
    private ImageView mineUserImageView;
    private TextView mineTimeTextView;
    private ImageView nightImageView;
    /**
     * Screen width in pixels, read once in onCreate and used as the cloud layer's travel distance.
     */
    int mScreenWidth;
    private float progress = 0.5f;
    private boolean isShow = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, a 1080 px wide screen makes the cloud target below -(30+1080) = -1110.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        initToolbar(findViewById(R.id.toolbar));
        totalState();
        // The map manager is created before location() is called and is released in onDestroy.
        mapManager = new GDMapManager(this);
        topReservedSpace(findViewById(R.id.topView));
        initView();
        loadData();
        // Puts the weather for the user's own located city on weatherLottieAnimationView; a null
        // location is ignored.
        mapManager.location(aAMapLocation -> {
            if(aAMapLocation == null) return;
            WeatherManager.getInstance().setWeather(aAMapLocation.getCITY(),weatherLottieAnimationView);
        });
        // This local variable hides the field of the same name; both are looked up by
        // R.id.lottieAnimationView2.
        LottieAnimationView lottieAnimationView2 = findViewById(R.id.lottieAnimationView2);
        AppInfoEntity appInfoEntity = AppSetting.extractAppInfo();
        // Partner weather is shown only when the stored app info carries a partner location.
        if(appInfoEntity != null && appInfoEntity.getTALOCATION() != null){
            WeatherManager.getInstance().setWeather(appInfoEntity.getTALOCATION().getCITY(),lottieAnimationView2);
        }
        // Cloud layer drifts off screen to the left and back, endlessly
        ConstraintLayout layout = findViewById(R.id.yun1);
        // A hardware layer lets the long translation animation redraw from a cached layer instead
        // of redrawing the layout's children each frame.
        layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Holds the layout's current translationX; using it as both first and last keyframe brings
        // each cycle back to its starting point, so the loop has no jump.
        float screenWidth = layout.getTranslationX();
        // Keyframes go start, then -(30 + screen width), then start again, moving the clouds fully
        // past the left edge and back.
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationX", screenWidth, -(30+mScreenWidth), screenWidth);
        // One full out-and-back cycle takes 1000 * 60 = 60,000 ms.
        aObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(layout,holder).setDuration(1000*60);
        // -1 is ValueAnimator.INFINITE, so the animation loops until onDestroy cancels it.
        aObjectAnimator.setRepeatCount(-1);
        aObjectAnimator.setInterpolator(new LinearInterpolator());
        aObjectAnimator.start();
        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(),"情侣睡眠");
    }

    /**
     * Called from onCreate, from pull-to-refresh and after every successful state change, so the
     * screen always redraws from a fresh server response.
     */
    final void loadData(){
        new LoverLoad<WakeUpData>().setInterface("/sign/obtainLoverSleepInfo")
                .setListener(WakeUpData.class, aT -> {
                    // The spinner is stopped whether the request succeeded or not.
                    if(mXRefreshLayout != null) mXRefreshLayout.setRefreshing(false);
                    isShow = false;
                    // On failure only the server's message is shown; views and mWakeUpData keep
                    // their previous values.
                    if(aT.isSuccess()){
                        handleView(aT.getData());
                    }else{
                        XToast.confusing(aT.getDesc());
                    }
                })
                .bindRefreshView(mXRefreshLayout)
                .get(true);
    }

    /**
     * Applies a sleep-info response to both halves of the screen.
     */
    private void handleView(WakeUpData aWakeUpData) {
        // Partial responses are ignored, so mWakeUpData never holds a null sleep info; the click
        // handler and both tickers rely on this.
        if(aWakeUpData == null
                || aWakeUpData.getMINE_SLEEP_INFO() == null
                || aWakeUpData.getTA_SLEEP_INFO() == null) return;
        // Stored before the state methods run because the tickers they start read mWakeUpData on
        // each tick.
        mWakeUpData = aWakeUpData;

        // Only the exact string "Y" means asleep; any other value, including null, is treated as
        // awake.
        if("Y".equals(aWakeUpData.getMINE_SLEEP_INFO().getIS_SLEEP())){
            changeMineSleepState(true);
            nightImageView.setImageResource(R.drawable.monitor_pic_day);
            sleepLottieAnimationView.setVisibility(View.VISIBLE);
        }else{
            changeMineSleepState(false);
            sleepLottieAnimationView.setVisibility(View.GONE);
            nightImageView.setImageResource(R.drawable.monitor_pic_night);
            // changeMineSleepState(false) has just hidden the time text; it is shown again only
            // when the latest record has state 2, with the ticker's background and color reset.
            if(aWakeUpData.getMINE_NEW_SLEEP_RECORD() != null
                    && aWakeUpData.getMINE_NEW_SLEEP_RECORD().getSLEEP_STATE() == 2){
                mineTimeTextView.setVisibility(View.VISIBLE);
                // Example: start 23:30:00 and end 08:00:00 the next day give 30,600,000 ms, shown
                // as "8小时30分钟".
                mineTimeTextView.setText("最近一次休息"+getDatePoor(aWakeUpData.getMINE_NEW_SLEEP_RECORD().getEND_SLEEP_TIME(), aWakeUpData.getMINE_NEW_SLEEP_RECORD().getSTART_SLEEP_TIME()));
                mineTimeTextView.setBackground(null);
                mineTimeTextView.setTextColor(ContextCompat.getColor(this,R.color.wake_up_text_color));
            }
        }
        // The partner half follows the same rules as the user's half above.
        if("Y".equals(aWakeUpData.getTA_SLEEP_INFO().getIS_SLEEP())){
            changeTaSleepState(true);
        }else{
            changeTaSleepState(false);
            if(aWakeUpData.getTA_NEW_SLEEP_RECORD() != null
                    && aWakeUpData.getTA_NEW_SLEEP_RECORD().getSLEEP_STATE() == 2){
                taTimeTextView.setVisibility(View.VISIBLE);
                taTimeTextView.setBackground(null);
                taTimeTextView.setTextColor(ContextCompat.getColor(this,R.color.wake_up_text_color));
                taTimeTextView.setText("最近一次休息"+getDatePoor(aWakeUpData.getTA_NEW_SLEEP_RECORD().getEND_SLEEP_TIME(), aWakeUpData.getTA_NEW_SLEEP_RECORD().getSTART_SLEEP_TIME()));
            }
        }
    }

    /**
     * Pull-to-refresh container; loadData stops its spinner and also binds it to the request.
     */
    private XRefreshLayout mXRefreshLayout;
    /**
     * Last complete server response, or null until the first successful load.
     */
    WakeUpData mWakeUpData;
    /**
     * Looks up views and wires listeners; onCreate runs it before loadData because handleView and
     * the callbacks use these fields.
     */
    private void initView() {
        nightImageView = findViewById(R.id.nightImageView);
        sleepLottieAnimationView = findViewById(R.id.sleepLottieAnimationView);
        weatherLottieAnimationView = findViewById(R.id.lottieAnimationView);
        mXRefreshLayout = findViewById(R.id.refresh_layout);
        // A pull gesture simply re-runs loadData.
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        findViewById(R.id.backLinearLayoUt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = findViewById(R.id.title);
        Utils.typefaceStroke(titleTextView,0.8f);
        (titleTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens the sleep record history screen.
                startActivity(new Intent(WakeUpActivity.this,WakeUpRecordActivity.class));
            }
        });

        taTimeTextView = findViewById(R.id.taTimeTextView);
        priceTextView2 = findViewById(R.id.priceTextView2);
        minePriceTextView = findViewById(R.id.priceTextView);
        Utils.typefaceStroke(minePriceTextView,0.8f);
        mineTimeTextView = findViewById(R.id.mineTimeTextView);
        Utils.typeface(priceTextView2);
        Utils.typeface(minePriceTextView);
        lottieAnimationView2 = findViewById(R.id.lottieAnimationView2);
        mineUserImageView = findViewById(R.id.mineUserImageView);
        // The user's own avatar comes from the current user held by UserManager.
        ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(),mineUserImageView);
        AppInfoEntity appInfoEntity = AppSetting.extractAppInfo();
        taUserImageView = findViewById(R.id.taUserImageView);
        // The partner avatar is loaded only when stored app info has partner details.
        if(appInfoEntity != null && appInfoEntity.getTAINFO() != null){
            ImageLoad.loadUserRoundImage(this, appInfoEntity.getTAINFO().getIMAGEPATH(),taUserImageView);
        }
        animationView = findViewById(R.id.lottieAnimationView);
        // Parks the animation at 0.5, the boundary between the asleep segment (0 to 0.5) and the
        // awake segment (0.5 to 1).
        animationView.setProgress(0.5f);
        bt_go = findViewById(R.id.bt_go);
        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load mWakeUpData is null and the click does nothing.
                if(mWakeUpData != null && mWakeUpData.getMINE_SLEEP_INFO() != null){
                    if("Y".equals(mWakeUpData.getMINE_SLEEP_INFO().getIS_SLEEP())){
                        // Slept less than 30 minutes: ask whether to keep the record
                        if(Utils.dateDiff(mWakeUpData.getMINE_SLEEP_INFO().getUPDATETIME(), Utils.date2Str()) < 60000 * 30){
                            // A short sleep offers two choices: "不录入" ends sleep and sends
                            // IS_DELETE "Y", "录入" ends sleep and sends IS_DELETE "N".
                            SweetAlertDialog dialog = new SweetAlertDialog(WakeUpActivity.this, SweetAlertDialog.WARNING_TYPE);
                            dialog.setCancelText("不录入");
                            dialog.setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("IS_SLEEP", "N");
                                map.put("IS_DELETE", "Y");
                                new LoverLoad<Object>()
                                        .setInterface("/sign/changeSleepInfo")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                // The screen reloads only on success, while the
                                                // server message is shown in both cases.
                                                if(aT.isSuccess()) loadData();
                                                aT.showDesc();
                                            }
                                        }).get(map,true);
                            });
                            dialog.setConfirmText("录入");
                            dialog.setTitleText("温馨提示");
                            dialog.setContentText("小签提醒您，本此睡眠时间不足30分钟，是否录入本此睡眠记录？");
                            dialog.setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("IS_SLEEP", "N");
                                map.put("IS_DELETE", "N");
                                new LoverLoad<Object>()
                                        .setInterface("/sign/changeSleepInfo")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                if(aT.isSuccess()) loadData();
                                                aT.showDesc();
                                            }
                                        }).get(map,true);
                            });
                            dialog.show();
                        }else{
                            // A sleep of 30 minutes or more only asks to confirm waking; cancel
                            // just closes the dialog.
                            SweetAlertDialog dialog = new SweetAlertDialog(WakeUpActivity.this, SweetAlertDialog.WARNING_TYPE);
                            dialog.setCancelText("取消");
                            dialog.setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();

                            });
                            dialog.setConfirmText("是的，我醒啦");
                            dialog.setTitleText("温馨提示");
                            dialog.setContentText("是否为您变更睡眠状态为：清醒中?");
                            dialog.setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                Map<String,String> map = new HashMap<>();
                                map.put("IS_SLEEP","N");
                                map.put("IS_DELETE","N");
                                new LoverLoad<Object>()
                                        .setInterface("/sign/changeSleepInfo")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                if(aT.isSuccess()) loadData();
                                                aT.showDesc();
                                            }
                                        }).get(map,true);
                            });
                            dialog.show();
                        }
                    }else{
                        // When awake, confirming sends IS_SLEEP "Y" with no IS_DELETE entry.
                        SweetAlertDialog dialog = new SweetAlertDialog(WakeUpActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setCancelText("取消");
                        dialog.setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();

                        });
                        dialog.setConfirmText("是的，我准备休息啦");
                        dialog.setTitleText("温馨提示");
                        dialog.setContentText("是否为您变更睡眠状态为：入睡中?");
                        dialog.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            Map<String,String> map = new HashMap<>();
                            map.put("IS_SLEEP","Y");
                            new LoverLoad<Object>()
                                    .setInterface("/sign/changeSleepInfo")
                                    .setListener(new LoverLoad.IListener<Object>() {
                                        @Override
                                        public void onCallBack(XModel<Object> aT) {
                                            // After a successful switch to asleep, the screen
                                            // reloads and, on API 23 and later, the system
                                            // exemption prompt opens if the app is not yet exempt
                                            // from battery optimization; both outcomes of the
                                            // WAKE_UP_SLEEP tag check lead to the same steps.
                                            if(aT.isSuccess()) {
                                                loadData();
                                                if(AppSetting.isShowForTag("WAKE_UP_SLEEP")){
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        if (!isIgnoringBatteryOptimizations()) {
                                                            requestIgnoreBatteryOptimizations();
                                                        }
                                                    }
                                                }else{
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        if (!isIgnoringBatteryOptimizations()) {
                                                            requestIgnoreBatteryOptimizations();
                                                        }
                                                    }
                                                }
                                            }
                                            aT.showDesc();
                                        }
                                    })
                                    .get(map,true);
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Returns false when the PowerManager service is unavailable, which makes the caller show the
     * prompt.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    final boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }
    /**
     * Opens the system dialog asking to exempt this package from battery optimization; any
     * exception from startActivity, such as no activity handling the action, is printed and the
     * screen carries on.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private TextView minePriceTextView;
    private LottieAnimationView animationView;

    /**
     * Switches the user's half between asleep (true) and awake (false), including animation,
     * label, avatar rotation and the elapsed-time ticker.
     */
    private void changeMineSleepState(boolean b){
        if(b){
            // Posts the new state under event code 94.
            EventManager.post(94,true);
            // The asleep state plays the first half of the animation; the awake branch plays the
            // second half.
            animationView.setMinProgress(0f);
            animationView.setMaxProgress(0.5f);
            animationView.playAnimation();
            minePriceTextView.setText("我醒了");
            Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            mineUserImageView.setAnimation(rotateAnim);
            mineUserImageView.startAnimation(rotateAnim);
            mineTimeTextView.setVisibility(View.VISIBLE);
            // handleView calls this on every load, so the old ticker is cancelled first to keep
            // tickers from stacking.
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
            // Zero delay and a 1000 ms period: the first tick is immediate. Timer runs on its own
            // thread, so each tick hops to the UI thread before touching views.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Elapsed time is now minus the record's UPDATETIME; a parse
                                // failure is logged and the text keeps its last value.
                                mineTimeTextView.setText("已睡"+getDatePoor(new Date(), Utils.formatToDateUseTimezone(mWakeUpData.getMINE_SLEEP_INFO().getUPDATETIME())));
                                mineTimeTextView.setBackgroundResource(R.drawable.wake_up_time_bg);
                                mineTimeTextView.setTextColor(ContextCompat.getColor(WakeUpActivity.this,R.color.colorPrimary));
                            } catch (ParseException e) {
                                XLog.e(e);
                            }
                        }
                    });
                }
            },0,1000);
        }else{
            // Awake: posts false under the same event code, hides the time text, stops the avatar
            // rotation and drops the ticker.
            EventManager.post(94,false);
            animationView.setMinProgress(0.5f);
            animationView.setMaxProgress(1f);
            animationView.playAnimation();
            minePriceTextView.setText("我要睡了");
            mineTimeTextView.setVisibility(View.GONE);
            mineUserImageView.clearAnimation();
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
        }

    }

    /**
     * Formats the span from the second argument to the first. Both strings pass through
     * formatToDateUseTimezone and must then match yyyy-MM-dd HH:mm:ss.
     */
    public String getDatePoor(String endString, String nowDateString) {
        endString = Utils.formatToDateUseTimezone(endString);
        nowDateString = Utils.formatToDateUseTimezone(nowDateString);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate;
        // Returned unchanged when either string fails to parse, since the inner overload's
        // ParseException is caught here as well.
        String s = "-";
        try {
            endDate = df.parse(endString);
            s = getDatePoor(endDate, nowDateString);
        } catch (ParseException e) {
            XLog.e(e);
        }
        return s;
    }

    /**
     * Splits the millisecond difference endDate minus the parsed second argument into days, hours
     * and minutes; seconds are dropped.
     */
    public String getDatePoor(Date endDate, String nowDateString) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = df.parse(nowDateString);
        // Example: 93,784,000 ms gives day 1, hour 2, minute 3.
        long diff = endDate.getTime() - nowDate.getTime();
        // 1000 * 60 * 60 * 24 = 86,400,000 ms per day; these are int products and stay below
        // Integer.MAX_VALUE.
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = (diff % (1000 * 60 * 60 * 24))/(1000 * 60 * 60);
        long minute = ((diff % (1000 * 60 * 60 * 24))%(1000 * 60 * 60))/(1000 * 60);
        // With whole days the minutes are left out, so 93,784,000 ms gives "1天2小时"; 7,500,000 ms
        // gives "2小时5分钟", and under an hour only minutes show.
        if(day != 0) return day + "天" + hour + "小时";
        // A negative difference truncates toward zero in each part, so -5,400,000 ms gives
        // "-1小时-30分钟".
        if(hour != 0) return hour + "小时" + minute + "分钟";
        return minute + "分钟";

    }


    /**
     * Partner version of changeMineSleepState: the same animation segments, rotation and ticker
     * handling, with its own labels and no event post.
     */
    private void changeTaSleepState(boolean b){
        if(b){
            lottieAnimationView2.setMinProgress(0f);
            lottieAnimationView2.setMaxProgress(0.5f);
            lottieAnimationView2.playAnimation();
            priceTextView2.setText("睡觉中");
            taTimeTextView.setVisibility(View.VISIBLE);
            Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            taUserImageView.setAnimation(rotateAnim);
            taUserImageView.startAnimation(rotateAnim);
            // As with mTimer, any old partner ticker is cancelled before a new one starts.
            if(mTaTimer != null){
                mTaTimer.cancel();
                mTaTimer = null;
            }
            mTaTimer = new Timer();
            mTaTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The partner's UPDATETIME goes through formatToDateUseTimezone
                                // before parsing, as the own ticker does. A ParseException is
                                // only logged.
                                taTimeTextView.setText("已睡"+getDatePoor(new Date(), Utils.formatToDateUseTimezone(mWakeUpData.getTA_SLEEP_INFO().getUPDATETIME())));
                                taTimeTextView.setBackgroundResource(R.drawable.wake_up_time_bg);
                                taTimeTextView.setTextColor(ContextCompat.getColor(WakeUpActivity.this,R.color.colorPrimary));
                            } catch (ParseException e) {
                                XLog.e(e);
                            }
                        }
                    });
                }
            },0,1000);
        }else{
            // Awake: plays the second animation segment, hides the time text and stops the partner
            // ticker.
            lottieAnimationView2.setMinProgress(0.5f);
            lottieAnimationView2.setMaxProgress(1f);
            lottieAnimationView2.playAnimation();
            priceTextView2.setText("清醒中");
            taTimeTextView.setVisibility(View.GONE);
            taUserImageView.clearAnimation();
            if(mTaTimer != null){
                mTaTimer.cancel();
                mTaTimer = null;
            }
        }
    }



    @Override
    protected int getLayoutId() {
        // Layout resource for this screen, supplied to BaseActivity.
        return R.layout.activity_wake_up2;
    }

    /**
     * Timer threads and the infinite animator keep running after the activity is gone, so all of
     * them are stopped here along with the map manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTaTimer != null){
            mTaTimer.cancel();
            mTaTimer = null;
        }
        // The cloud animator repeats forever and holds the layout, so it must be cancelled here.
        if(aObjectAnimator != null){
            aObjectAnimator.cancel();
            aObjectAnimator = null;
        }
        // Releases the map manager created in onCreate.
        mapManager.onDestroy();
    }

}
