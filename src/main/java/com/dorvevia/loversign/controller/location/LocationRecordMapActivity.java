/*
 * Shows the logged-in user's position and the partner's position on a map, with avatar markers, a
 * line between them, a midpoint distance label and a distance text. The user's own position comes
 * from MapLocationManager fixes, which are also sent over the WebSocket. The partner's position
 * comes from the /location/getLocationRecord request (on create, after permission, then every 10
 * seconds) and from location-notify events. Both paths end in changeMineLocation or
 * changeTaLocation, which place a marker and then refresh the distance and the line, so markers,
 * text views and polyline stay in step. Other controls request a fresh partner fix with a
 * 10-second timeout, upload the own fix, switch map style and tilt, and open navigation apps for
 * the partner marker.
 */
package com.dorvevia.loversign.controller.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.amap.api.location.DPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.checkpermission.SafeProtectionActivity;
import com.dorvevia.loversign.controller.location.dialog.LocationStyleDialog;
import com.dorvevia.loversign.controller.location.dialog.UpdateLocationMineDialog;
import com.dorvevia.loversign.controller.location.dialog.UpdateLocationTaDialog;
import com.dorvevia.loversign.controller.location.helper.MapUtil;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.modulelist.dialog.ModuleListDialog;
import com.dorvevia.loversign.controller.welcome.WelcomeActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.config.map.MapLocationManager;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.manager.websocket.WebSocketManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.CoordinateConverter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.custom.LocationTextView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.LocationNotifyEntity;
import com.dorvevia.loversign.service.entity.LocationRecordEntity;
import com.dorvevia.loversign.service.entity.LoverOnLineEntity;
import com.dorvevia.loversign.service.entity.MessageNotifyEntity;
import com.dorvevia.loversign.service.entity.SureRequestLocationEntity;
import com.dorvevia.loversign.service.entity.TianDiMapLocation;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.dorvevia.loversign.core.manager.websocket.MessageHandler;
import com.bytedance.sdk.openadsdk.TTAdConstant;

@LayoutMapping(mapping = R.layout.activity_location_record_map, statusBarColor = R.color.transparent, autoFullScreen = false)
public class LocationRecordMapActivity extends BaseActivity {

    /**
     * Starts this screen from any Context. It passes no extras, because onCreate reads the user
     * and the partner from UserManager and AppSetting instead.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, LocationRecordMapActivity.class));
    }

    /**
     * Handles back itself and consumes the key. If ActivityManager reports this screen as the only
     * one on its stack, finishing alone would leave no screen, so WelcomeActivity is opened right
     * after finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里重写返回键
            if (ActivityManager.getInstance().getStack().size() == 1) {
                finish();
                startActivity(new Intent(this, WelcomeActivity.class));
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Partner user taken from AppSetting's TAINFO in onCreate. Every partner request, image load
     * and record screen uses its user id.
     */
    private UserEntity taUserEntity;
    private NestedScrollView bottomSheet;
    /**
     * Behavior of the bottom function sheet, set by bindBottomSheetBehavior. hide() needs it to be
     * set first.
     */
    private BottomSheetBehavior aBottomSheetBehavior;

    /**
     * Partner avatar bitmap drawn into the partner marker. It starts as the default icon and is
     * replaced once loadUserRoundImage delivers the round avatar.
     */
    private Bitmap taBitmap;
    /**
     * Holds the partner's address text and also the partner's last coordinates. rrawingLine reads
     * those coordinates to draw the line and place the distance marker.
     */
    private LocationTextView it_location;
    /**
     * Same role as it_location, but for the user's own fix from updateMineLocation.
     */
    private LocationTextView mine_location;
    private ImageView meImageView;
    private ImageView taImageView;
    private LinearLayout mineLinearLayout;
    private LinearLayout itLocationLinearLayout;
    ImageView onLineImageView;
    private TencentMap tencentMap;
    private Polyline polyline;
    private Bitmap mineBitmap;
    /**
     * Marker at the midpoint of the line that shows the distance label. It is created once with
     * tag "dis" and only moved afterwards.
     */
    private Marker disMarker;
    private Marker mineMarker;
    private Marker taMarker;
    /**
     * Latest own fix, or null until the first one arrives. The manual upload button checks it and
     * only shows a locating toast while it is null.
     */
    private TianDiMapLocation mineLocation;

    /**
     * Sets the partner online dot. The entity must name the logged-in user as USERID and the
     * current partner as LOVER_USERID. Then "Y" shows online, "N" shows offline, and any other
     * value leaves the icon unchanged. If the entity does not match, or data is missing or the
     * user is logged out, the dot shows offline.
     */
    @EventType(type = 101)
    public void updateLoverIsOnLine(LoverOnLineEntity aEntity) {
        if (aEntity != null && AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null
                && UserManager.getManager().isLogin()
                && UserManager.getManager().getUser().getUSERID().equals(aEntity.getUSERID())
                && AppSetting.extractAppInfo().getTAINFO().getUSERID().equals(aEntity.getLOVER_USERID())) {
            if ("N".equals(aEntity.getLOVER_IS_ON_LINE())) {
                if (onLineImageView != null) {
                    onLineImageView.setImageResource(R.drawable.user_un_online_bg);
                }
            } else if ("Y".equals(aEntity.getLOVER_IS_ON_LINE())) {
                if (onLineImageView != null) {
                    onLineImageView.setImageResource(R.drawable.user_online_bg);
                }
            }
        } else {
            if (onLineImageView != null) {
                onLineImageView.setImageResource(R.drawable.user_un_online_bg);
            }
        }
    }

    /**
     * The order of setup matters here. The login and partner checks run first. Default bitmaps
     * come before any marker can be drawn. mapview is assigned before initView, which reads the
     * map from it and creates distance_text. Both must exist before the marker listener and the
     * polling post near the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to WelcomeActivity before any view or network work starts,
        // because later steps read the current user's id.
        if (!UserManager.getManager().isLogin()) {
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
            return;
        }
        loadNotify();
        // Both avatars start as the bundled default icon, so markers can be rendered before the
        // network images load.
        mineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_icon);
        taBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_icon);
        loverQADescTextView = findViewById(R.id.loverQADescTextView);
        locationPlusLayout = findViewById(R.id.locationPlusLayout);

        AppInfoEntity appInfoEntity = AppSetting.extractAppInfo();
        // Without partner info the screen has nothing to show, so it closes with an error toast.
        if (appInfoEntity == null || appInfoEntity.getTAINFO() == null) {
            finish();
            XToast.show("数据异常，请重试！");
            return;
        }
        taUserEntity = appInfoEntity.getTAINFO();
        onLineImageView = findViewById(R.id.onLineImageView);

        topReservedSpace(findViewById(R.id.topView));
        totalState();

        TextView title2 = findViewById(R.id.title2);

        title2.setText("添加<恋人位置>小组件，提高定位稳定性!");


        loading_progress = findViewById(R.id.loading_progress);
        weizhiImageView = findViewById(R.id.weizhiImageView);
        // The widget card only explains the location widget in a ModuleListDialog. It does not
        // change any location state.
        findViewById(R.id.locationCardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.vibrator(LocationRecordMapActivity.this);
                ModuleListDialog moduleListDialog = new ModuleListDialog();
                moduleListDialog.setTitle("恋人位置");
                moduleListDialog.setDesc("添加<恋人位置>小组件，提高定位稳定性!");
                moduleListDialog.setImageRes(R.drawable.widget_location_icon);
                moduleListDialog.show(getXSupportFragmentManager(), "ModuleListDialog");
            }
        });

        mapview = findViewById(R.id.mapview);
        initView();

        // Manual upload of the own position. After the dialog confirms and fine location is
        // granted, it posts the latest fix with IS_ACTIVE_RENEWAL set to Y to
        // /location/uploadLocation.
        findViewById(R.id.uploadLocationCardView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateLocationMineDialog updateLocationMineDialog = new UpdateLocationMineDialog();
                updateLocationMineDialog.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Utils.requestPermission(LocationRecordMapActivity.this, "喵之岛物语需要使用您的定位权限，为您提供定位服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                // The work is moved to the UI thread because the permission
                                // callback's thread is not fixed, and the toasts and mineLocation
                                // are UI-side state.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mineLocation == null) {
                                            XToast.show("正在定位中..");
                                        } else {
                                            Map<String,String> param = Utils.parseLocation(mineLocation);
                                            param.put("IS_ACTIVE_RENEWAL","Y");
                                            new LoverLoad<>().setInterface("/location/uploadLocation").setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> aT) {
                                                    if(aT.isSuccess()) {
                                                        XToast.show("定位成功，位置已上传") ;
                                                    } else {
                                                        aT.showDesc();
                                                    }
                                                }
                                            }).post(param,true);
                                        }
                                    }
                                });
                            }
                        }, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                });
                updateLocationMineDialog.show(getXSupportFragmentManager(), "UpdateLocationTaDialog");
            }
        });

        // Both track buttons open PositionTrackActivity for today's date. One uses the own user id
        // and the other uses the partner's id, which it reads again from AppSetting.
        findViewById(R.id.mineTrackLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PositionTrackActivity.launch(LocationRecordMapActivity.this, UserManager.getManager().getUser().getUSERID(), Utils.currentDate());
            }
        });

        findViewById(R.id.taTrackLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PositionTrackActivity.launch(LocationRecordMapActivity.this, AppSetting.extractAppInfo().getTAINFO().getUSERID(), Utils.currentDate());
            }
        });


        meImageView = findViewById(R.id.meImageView);
        mine_location = findViewById(R.id.mine_location);
        mineLinearLayout = findViewById(R.id.mineLinearLayout);
        itLocationLinearLayout = findViewById(R.id.itLocationLinearLayout);
        it_location = findViewById(R.id.it_location);
        taImageView = findViewById(R.id.taImageView);
        it_location.setSelected(true);
        mine_location.setSelected(true);
        ImageLoad.loadUserRoundImage(LocationRecordMapActivity.this, UserManager.getManager().getUser().getIMAGEPATH(), meImageView);
        ImageLoad.loadUserRoundImage(LocationRecordMapActivity.this, taUserEntity.getIMAGEPATH(), taImageView);

        // The first partner load passes true, so once the partner marker exists the camera is
        // framed on both users, or on the one that has a position.
        loadData(true);

        TextView title_tag1 = findViewById(R.id.title_tag1);
        TextView title_tag2 = findViewById(R.id.title_tag2);
        Utils.typefaceDinBold(title_tag1);
        Utils.typefaceDinBold(title_tag2);

        // These two items open the location record list for the own user or for the partner.
        findViewById(R.id.mineLocationLinearLayout).setOnClickListener(v -> {
            startActivity(LocationRecordActivity.getLaunchIntent(this, UserManager.getManager().getUser().getUSERID()));
        });

        findViewById(R.id.taLocationLinearLayout).setOnClickListener(v -> {
            startActivity(LocationRecordActivity.getLaunchIntent(this, taUserEntity.getUSERID()));
        });


        // Asks the partner's device for a fresh location. isUpdateLocation blocks a second request
        // while one is pending. The request is a WebSocket message of TYPE 1001 carrying the own
        // USERID. The loading spinner replaces the location and online icons until
        // sureRequestUpdateLocation or the timeout restores them.
        findViewById(R.id.locationCardView2).setOnClickListener(v -> {
            Utils.vibrator(this);
            if (isUpdateLocation) {
                XToast.show("正在请求更新");
                return;
            }
            UpdateLocationTaDialog updateLocationTaDialog = new UpdateLocationTaDialog();
            updateLocationTaDialog.setRunnable(new Runnable() {
                @Override
                public void run() {
                    Utils.requestPermission(LocationRecordMapActivity.this, "喵之岛物语需要使用您的定位权限，为您提供定位服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            isUpdateLocation = true;
                            loading_progress.setVisibility(View.VISIBLE);
                            weizhiImageView.setVisibility(View.GONE);
                            onLineImageView.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("TYPE", 1001);
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("USERID", UserManager.getManager().getUser().getUSERID());
                                jsonObject.put("MESSAGE", jsonObject1);
                                if (WebSocketManager.getInstance() != null) {
                                    WebSocketManager.getInstance().send(jsonObject.toString());
                                }
                            } catch (Exception e) {
                                XLog.e(e);
                            }
                            // Any earlier timeout timer is cancelled first, so only one timeout
                            // can fire for the current request.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();

                            // Runs on the Timer's own thread, so the UI reset is posted to the UI
                            // thread. If no confirmation arrives within 10000 ms, the pending flag
                            // and the icons are reset and a timeout toast is shown.
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isUpdateLocation = false;
                                            loading_progress.setVisibility(View.GONE);
                                            weizhiImageView.setVisibility(View.VISIBLE);
                                            onLineImageView.setVisibility(View.VISIBLE);
                                            XToast.show("请求定位超时，请稍后再试");
                                            timer.cancel();
                                            timerTask.cancel();
                                        }
                                    });
                                }
                            };
                            timer.schedule(timerTask, 10000);

                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            });
            updateLocationTaDialog.show(getXSupportFragmentManager(), "UpdateLocationTaDialog");

        });

        bottomSheet = findViewById(R.id.functionSheet);
        bindBottomSheetBehavior(bottomSheet);
        // Starts partner polling. The first run comes after 100 * 100 = 10000 ms, and action then
        // re-posts itself every 10 * 1000 ms until onDestroy removes it.
        distance_text.postDelayed(action, 100 * 100);
        requestPermissions();

        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(), "情侣定位");

        // Each avatar callback swaps in the loaded bitmap and redraws the existing marker with
        // false, so the camera does not move. The partner redraw also needs taTime, because the
        // marker label shows the record time.
        loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), aBitmap -> {
            runOnUiThread(() -> {
                mineBitmap = aBitmap;
                if (mineMarker != null && mineMarker.getPosition() != null) {
                    changeMineLocation(false, mineMarker.getPosition(), Utils.date2Str());
                }
            });
        });
        loadUserRoundImage(this, taUserEntity.getIMAGEPATH(), aBitmap -> {
            runOnUiThread(() -> {
                taBitmap = aBitmap;
                if (taMarker != null && taMarker.getPosition() != null && !TextUtils.isEmpty(taTime)) {
                    changeTaLocation(false, taMarker.getPosition(), taTime);
                }
            });
        });

        // Only the marker tagged "ta" (the partner) opens the navigation chooser. The "mine" and
        // "dis" markers fall through with false.
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if ("ta".equals((String) marker.getTag())) {
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String aItem) {
                            if ("导航到这里".equals(aItem)) {
                                // Offers only navigation apps that MapUtil finds installed,
                                // checked by package name. With none installed it shows a toast
                                // and stops there. The chosen label is matched back to the app in
                                // the switch below.
                                List<String> apps = new ArrayList<>();
                                if (MapUtil.checkMapAppsIsExist(LocationRecordMapActivity.this, "com.autonavi.minimap")) {
                                    apps.add("使用高德导航");
                                }
                                if (MapUtil.checkMapAppsIsExist(LocationRecordMapActivity.this, "com.baidu.BaiduMap")) {
                                    apps.add("使用百度导航");
                                }
                                if (MapUtil.checkMapAppsIsExist(LocationRecordMapActivity.this, "com.google.android.apps.maps")) {
                                    apps.add("使用谷歌导航");
                                }
                                if (MapUtil.checkMapAppsIsExist(LocationRecordMapActivity.this, "com.tencent.map")) {
                                    apps.add("使用腾讯导航");
                                }
                                if (apps.size() == 0) {
                                    XToast.show("你尚未安装地图哦！");
                                    return;
                                }

                                new ChooseDialog(new ChooseDialog.IClick() {
                                    @Override
                                    public void onClick(String aItem) {
                                        switch (aItem) {
                                            case "使用高德导航":
                                                MapUtil.openGaoDe(LocationRecordMapActivity.this, marker.getPosition());
                                                break;
                                            case "使用百度导航":
                                                MapUtil.openBaidu(LocationRecordMapActivity.this, marker.getPosition());
                                                break;
                                            case "使用谷歌导航":
                                                MapUtil.openGoogle(LocationRecordMapActivity.this, marker.getPosition());
                                                break;
                                            case "使用腾讯导航":
                                                MapUtil.openTencent(LocationRecordMapActivity.this, marker.getPosition());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, apps.toArray(new String[apps.size()])).show(getXSupportFragmentManager(), "ChooseDialog");
                            }
                        }
                    }, "导航到这里").show(getXSupportFragmentManager(), "ChooseDialog");
                }
                return false;
            }
        });
    }

    /**
     * Once fine location is granted, this starts the own location updates, posts event 196, and
     * reloads the partner record with false. That reload refreshes the distance text without
     * moving the camera.
     */
    private void requestPermissions() {
        Utils.requestPermission(this, "喵之岛物语需要使用您的定位权限，为您提供定位服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                updateMineLocation();
                EventManager.post(196);
                loadData(false);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mapview.onStart();
    }

    /**
     * Kept so onDestroy can stop location updates. Each call to updateMineLocation replaces it
     * with a new manager.
     */
    private MapLocationManager xLocationManager;
    /**
     * Subscribes to own location fixes. Each non-null fix updates mine_location, redraws the own
     * marker and line, and sends the coordinates to the partner over the WebSocket.
     */
    private void updateMineLocation() {
        xLocationManager = new MapLocationManager(this);
        xLocationManager.location(aMTLocation -> {
            // Fixes can arrive after the screen closes, so they are dropped once the activity is
            // finishing or destroyed. This check runs before any view is touched.
            if(isFinishing() || isDestroyed()) return;
            runOnUiThread(() -> {
                if (aMTLocation == null) {
                    // A null fix only changes the text when both fine and coarse location are
                    // denied. Otherwise the previous text stays.
                    if (ActivityCompat.checkSelfPermission(LocationRecordMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LocationRecordMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        mine_location.setText("未授权定位权限");
                    }
                    return;
                }
                mineLocation = aMTLocation;
                // The raw fix goes through CoordinateConverter.wgs84ToGcj02. latLngWgs84 holds
                // those converted values, which is why mine_location is marked "gcj02".
                double[]  result = CoordinateConverter.wgs84ToGcj02(aMTLocation.getLATITUDE(), aMTLocation.getLONGITUDE());
                LatLng mDestinationLatLngGcj02 = new LatLng(result[0], result[1]);
                LatLng latLngWgs84 = new LatLng(mDestinationLatLngGcj02.latitude, mDestinationLatLngGcj02.longitude);

                mine_location.setLatitude(latLngWgs84.getLatitude());
                mine_location.setLongitude(latLngWgs84.getLongitude());
                mine_location.setText(aMTLocation.getADDRESS());
                mine_location.setLOCATIONDETAIL("gcj02");


                // isMineInit is true only for the first fix, so only that fix frames the camera
                // through calculate(). Later fixes only update the distance text.
                changeMineLocation(isMineInit, latLngWgs84, Utils.date2Str());
                isMineInit = false;
                JSONObject mJsonObject = new JSONObject();

                try {
                    mJsonObject.put("TYPE", MessageHandler.LOCATION_NOTIFY_CODE);
                    JSONObject message = new JSONObject();
                    message.put("USERID", UserManager.getManager().getUser().getUSERID());
                    message.put("LATITUDE",mDestinationLatLngGcj02.latitude);
                    message.put("LONGITUDE",mDestinationLatLngGcj02.longitude);
                    mJsonObject.put("MESSAGE", message);
                    if (WebSocketManager.getInstance() != null) {
                        WebSocketManager.getInstance().send(mJsonObject.toString());
                    }
                } catch (Exception e) {
                    XLog.e(e);
                }
            });
        });
    }

    /**
     * Partner position pushed while the screen is open. Both values are parsed as decimal strings,
     * and a parse error is caught and only printed. The current time is used as the label, and the
     * camera is not moved.
     */
    @EventType(type = 103)
    public void locationNotify(LocationNotifyEntity aEntity) {
        try {
            if (aEntity != null && !TextUtils.isEmpty(aEntity.getLATITUDE()) && !TextUtils.isEmpty(aEntity.getLONGITUDE())) {
                LatLng latLng = new LatLng(Double.parseDouble(aEntity.getLATITUDE()), Double.parseDouble(aEntity.getLONGITUDE()));
                it_location.setLatitude(latLng.latitude);
                it_location.setLongitude(latLng.longitude);
                changeTaLocation(false, latLng, Utils.date2Str());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from sending a partner location request until the confirmation or the 10-second timeout
     * resets it.
     */
    boolean isUpdateLocation = false;
    Timer timer;
    TimerTask timerTask;

    public void bindBottomSheetBehavior(NestedScrollView aBottomSheet) {
        aBottomSheetBehavior = BottomSheetBehavior.from(aBottomSheet);
    }

    /**
     * Confirmation for the pending partner location request. It clears the pending state, cancels
     * the timeout timer and task so they do not fire later, and shows the server's message if
     * there is one.
     */
    @EventType(type = 202)
    public void sureRequestUpdateLocation(SureRequestLocationEntity aEntity) {
        isUpdateLocation = false;
        loading_progress.setVisibility(View.GONE);
        weizhiImageView.setVisibility(View.VISIBLE);
        onLineImageView.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (aEntity != null) {
            try {
                XToast.show(aEntity.getREQUEST_MESSAGE());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads page 0 of the partner's location records and feeds the first entry to proxyTaLocation.
     * An empty list shows the no-update text. A failed response changes nothing. isCalculate
     * decides whether the camera is reframed.
     */
    private void loadData(boolean isCalculate) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(0));
        params.put("SHOW_USERID", taUserEntity.getUSERID());
        new LoverLoad<LocationRecordEntity>()
                .setInterface("/location/getLocationRecord")
                .setListener(LocationRecordEntity.class, aT -> {
                    if (aT.isSuccess()) {
                        if (aT.getData().getDATAS() != null && aT.getData().getDATAS().size() > 0) {
                            proxyTaLocation(isCalculate, aT.getData().getDATAS().get(0));
                        } else {
                            it_location.setText("未更新定位");
                        }
                    }
                }).get(params, false);
    }

    /**
     * Frames the camera. If either marker or its position is missing, the distance text is cleared
     * and the camera centers on whichever marker exists, at zoom 19 with the current tilt and a
     * bearing of 45. When both markers exist, it shows the straight-line distance and centers on
     * the midpoint at a zoom from Utils.calculateZoon.
     */
    public void calculate() {
        if (mineMarker == null || taMarker == null || mineMarker.getPosition() == null || taMarker.getPosition() == null) {
            distance_text.setText("");
            if (mineMarker != null && mineMarker.getPosition() != null) {
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(mineMarker.getPosition(), 19, angle, 45));
                tencentMap.moveCamera(cu);
            }
            if (taMarker != null && taMarker.getPosition() != null) {
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(taMarker.getPosition(), 19, angle, 45));
                tencentMap.moveCamera(cu);
            }
            return;
        }
        distance_text.setVisibility(View.VISIBLE);
        try {
            com.amap.api.location.CoordinateConverter converter = new com.amap.api.location.CoordinateConverter(this);
            // calculateLineDistance returns meters, and the text shows kilometers with two
            // decimals. For example, 2560 m becomes "相距2.56km".
            float mdpoint = com.amap.api.location.CoordinateConverter.calculateLineDistance(new DPoint(mineMarker.getPosition().getLatitude(), mineMarker.getPosition().getLongitude()), new DPoint(taMarker.getPosition().getLatitude(), taMarker.getPosition().getLongitude()));
            java.text.DecimalFormat myformat = new java.text.DecimalFormat("0.00");
            String str = myformat.format(mdpoint / 1000);
            distance_text.setText("相距" + str + "km");

            // The midpoint is the plain average of the two positions. For example, (30.0, 120.0)
            // and (30.2, 120.4) give (30.1, 120.2). Despite the variable names, log holds the
            // latitude and lat holds the longitude.
            double log = (mineMarker.getPosition().getLatitude() + taMarker.getPosition().getLatitude()) / 2;
            double lat = (taMarker.getPosition().getLongitude() + mineMarker.getPosition().getLongitude()) / 2;

            LatLng latLng = new LatLng(log, lat);
            float dZoon = Utils.calculateZoon(mdpoint);
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, dZoon, angle, 45));
            tencentMap.moveCamera(cu);
        } catch (Exception e) {
            XLog.e(e);
        }

    }

    /**
     * Updates only the distance text, leaving the camera alone. Marker updates that must not move
     * the view use this.
     */
    private void calculateLocation() {
        if (mineMarker == null || taMarker == null || distance_text == null) {
            return;
        }

        com.amap.api.location.CoordinateConverter converter = new com.amap.api.location.CoordinateConverter(this);
        float mdpoint = com.amap.api.location.CoordinateConverter.calculateLineDistance(new DPoint(mineMarker.getPosition().getLatitude(), mineMarker.getPosition().getLongitude()), new DPoint(taMarker.getPosition().getLatitude(), taMarker.getPosition().getLongitude()));
        java.text.DecimalFormat myformat = new java.text.DecimalFormat("0.00");
        String str = myformat.format(mdpoint / 1000);

        distance_text.setText("相距" + str + "km");
    }

    /**
     * Wires the toolbar, the distance text, the style button and the tilt button, and sets up the
     * map. It must run after mapview is assigned, and it sets tencentMap, which later code uses
     * without a null check.
     */
    private void initView() {
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        // The toolbar navigation button closes the screen the same way as the back key, including
        // opening WelcomeActivity when this is the only screen on the stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里重写返回键
                if (ActivityManager.getInstance().getStack().size() == 1) {
                    finish();
                    startActivity(new Intent(LocationRecordMapActivity.this, WelcomeActivity.class));
                } else {
                    finish();
                }
            }
        });

        distance_text = findViewById(R.id.distance_text);
        Utils.typeface(distance_text);

        // Collapses the bottom sheet before opening the style dialog, so the sheet does not cover
        // the map behind it.
        findViewById(R.id.mineStyleLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                LocationStyleDialog locationStyleDialog = new LocationStyleDialog();
                locationStyleDialog.show(getXSupportFragmentManager(), "LocationStyleDialog");
            }
        });

        tencentMap = mapview.getMap();
        if (tencentMap == null) {
            finish();
            return;
        }
        tencentMap.setBuildingEnable(false);

        // Non-VIP users are held to style 1. A saved style other than 1 is reset and saved back as
        // 1, so later launches also start on style 1.
        int currertMapStyle = AppSetting.getMapStyle();
        if(currertMapStyle != 1 && !UserManager.getManager().isVip()) {
            currertMapStyle = 1;
            AppSetting.saveMapStyle(1);
        }

        tencentMap.setMapStyle(currertMapStyle);

        ImageView floatingActionButton = findViewById(R.id.floatingButton);
        // Toggles between a flat view (tilt 0, buildings hidden) and a tilted view (tilt 45,
        // buildings shown). calculate() re-applies the camera so the new tilt takes effect right
        // away.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.vibrator(LocationRecordMapActivity.this);
                if (angle == 0) {
                    tencentMap.setBuildingEnable(true);
                    angle = 45;
                    calculate();
                    floatingActionButton.setImageResource(R.drawable.locationn_2_iconn);
                } else {
                    tencentMap.setBuildingEnable(false);
                    angle = 0;
                    calculate();
                    floatingActionButton.setImageResource(R.drawable.dzhanshi);
                }

            }
        });

        UiSettings uiSettings = tencentMap.getUiSettings();
        uiSettings.setLogoPosition(0);
        // 设置地图缩放手势使能
        uiSettings.setZoomGesturesEnabled(true);
    }

    private MapView mapview = null;

    /**
     * Applies the chosen map style, here sent as event 92, and saves it as the style for the next
     * launch. Unlike initView, it does not check VIP status.
     */
    @EventType(type = 92)
    public void changeLocationStyle(int aStyle) {
        tencentMap.setMapStyle(aStyle);
        AppSetting.saveMapStyle(aStyle);
    }

    /**
     * Camera tilt used by every CameraPosition built in calculate. The tilt button switches it
     * between 0 and 45.
     */
    private float angle = 0.0f;
    private boolean isMineInit = true;

    /**
     * Turns a server record into the partner marker. Records marked "wgs84" are converted with
     * wgs84ToGcj02, and all others are used as stored. it_location is then tagged "gcj02" either
     * way. The record's CREATETIME becomes the marker label.
     */
    private void proxyTaLocation(boolean isCalculate, LocationRecordEntity.LocationEntity entity) {
        if (entity.getLATITUDE() == null || entity.getLONGITUDE() == null) {
            it_location.setText("未更新定位");
            return;
        }
        LatLng latLng = null;
        if ("wgs84".equals(entity.getLOCATIONDETAIL())) {
            double[] result = CoordinateConverter.wgs84ToGcj02(Double.parseDouble(entity.getLATITUDE()), Double.parseDouble(entity.getLONGITUDE()));
            latLng = new LatLng(result[0], result[1]);
        } else {
            latLng = new LatLng(Double.parseDouble(entity.getLATITUDE()), Double.parseDouble(entity.getLONGITUDE()));
        }
        it_location.setLatitude(latLng.getLatitude());
        it_location.setLongitude(latLng.getLongitude());
        it_location.setLOCATIONDETAIL("gcj02");
        it_location.setText(entity.getADDRESS());

        changeTaLocation(isCalculate, latLng, entity.getCREATETIME());

    }

    /**
     * Renders the own marker icon from a layout holding the avatar and the formatted time. The
     * first call adds the marker with tag "mine". Later calls move the existing marker. The
     * distance is then refreshed with or without reframing, and the line is redrawn.
     */
    private void changeMineLocation(boolean isCalculate, LatLng aLatLng, String aCreatetime) {
        if (mineBitmap == null) {
            mineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_icon);
        }
        // The throwaway RelativeLayout is passed only so the inflated view gets layout parameters.
        // With false it is never attached.
        View customMarkView = LayoutInflater.from(this).inflate(R.layout.location_record_user_layout3, new RelativeLayout(this), false);
        ImageView user_image = customMarkView.findViewById(R.id.user_image);
        user_image.setImageBitmap(mineBitmap);
        TextView timeTextView = customMarkView.findViewById(R.id.timeTextView);
        timeTextView.setText(Utils.formatTime(aCreatetime));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(customMarkView);

        if (mineMarker == null) {
            mineMarker = tencentMap.addMarker(new MarkerOptions()
                    .position(aLatLng)
                    .icon(icon)
                    .draggable(false));
            if (mineMarker == null) return;
            mineMarker.setTag("mine");
            mineMarker.showInfoWindow();
        } else {
            if (mineMarker == null) return;
            mineMarker.setPosition(aLatLng);
        }
        if (isCalculate) {
            calculate();
        } else {
            calculateLocation();
        }

        rrawingLine();


    }

    /**
     * Draws the textured line between the coordinates stored in mine_location and it_location, and
     * places the distance label at its midpoint. It returns early while any of the four values is
     * exactly 0, which is the case until both sides have a position.
     */
    private void rrawingLine() {
        if (mine_location.getLongitude() == 0 || mine_location.getLatitude() == 0 || it_location.getLatitude() == 0 || it_location.getLongitude() == 0) {
            return;
        }
        try {
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(new LatLng(mine_location.getLatitude(), mine_location.getLongitude()));
            latLngs.add(new LatLng(it_location.getLatitude(), it_location.getLongitude()));
            // The polyline and the distance marker are each created on the first call and then
            // only updated, so repeated fixes never stack duplicate lines or labels.
            if (polyline == null) {
                polyline = tencentMap.addPolyline(new PolylineOptions()
                        .addAll(latLngs)
                        .lineType(2)
                        //纹理
                        .colorTexture(BitmapDescriptorFactory.fromResource(R.drawable.female_dot))
                        .width(Utils.dp2px(this, 20)));
            } else {
                polyline.setPoints(latLngs);
            }
            View customMarkView = LayoutInflater.from(this).inflate(R.layout.location_record_user_layout4, new RelativeLayout(this), false);
            TextView disTextView = customMarkView.findViewById(R.id.disTextView);
            // The label distance uses the marker positions, not the text view coordinates. It
            // shows "未知" until both markers exist. For example, 850 m shows as "0.85km".
            if (mineMarker == null || taMarker == null || mineMarker.getPosition() == null || taMarker.getPosition() == null) {
                disTextView.setText("未知");
            } else {
                try {
                    com.amap.api.location.CoordinateConverter converter = new com.amap.api.location.CoordinateConverter(this);
                    float mdpoint = com.amap.api.location.CoordinateConverter.calculateLineDistance(new DPoint(mineMarker.getPosition().getLatitude(), mineMarker.getPosition().getLongitude()), new DPoint(taMarker.getPosition().getLatitude(), taMarker.getPosition().getLongitude()));
                    java.text.DecimalFormat myformat = new java.text.DecimalFormat("0.00");
                    String str = myformat.format(mdpoint / 1000);
                    disTextView.setText(str + "km");
                } catch (Exception e) {
                    XLog.e(e);
                }
            }


            BitmapDescriptor dicon = BitmapDescriptorFactory.fromView(customMarkView);
            double log = (mine_location.getLatitude() + it_location.getLatitude()) / 2;
            double lat = (mine_location.getLongitude() + it_location.getLongitude()) / 2;
            LatLng latLng = new LatLng(log, lat);
            if (disMarker == null) {
                disMarker = tencentMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(dicon)
                        .draggable(false));
                if (disMarker != null) {
                    disMarker.setTag("dis");
                    disMarker.showInfoWindow();
                } else {
                    return;
                }
            } else {
                disMarker.setPosition(latLng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record time of the partner's last position. The avatar callback in onCreate reuses it when
     * it redraws the partner marker.
     */
    private String taTime;

    /**
     * Renders the partner marker like changeMineLocation, but with the online style icon and a
     * teal time text. The tag "ta" is what enables the navigation chooser on tap. It stores
     * aCreatetime first so later avatar redraws keep the same label.
     */
    private void changeTaLocation(boolean isCalculate, LatLng aLatLng, String aCreatetime) {
        taTime = aCreatetime;
        if (taBitmap == null) {
            taBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_icon);
        }

        View customMarkView = LayoutInflater.from(this).inflate(R.layout.location_record_user_layout3, new RelativeLayout(this), false);
        ImageView user_image = customMarkView.findViewById(R.id.user_image);
        user_image.setImageBitmap(taBitmap);
        ImageView yangshi = customMarkView.findViewById(R.id.yangshi);
        yangshi.setImageResource(R.drawable.home_icon_online);
        TextView timeTextView = customMarkView.findViewById(R.id.timeTextView);
        timeTextView.setTextColor(Color.parseColor("#2DD1A9"));
        timeTextView.setText(Utils.formatTime(aCreatetime));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(customMarkView);
        if (taMarker == null) {
            taMarker = tencentMap.addMarker(new MarkerOptions()
                    .position(aLatLng)
                    .icon(icon)
                    .draggable(false));
            if (taMarker == null) return;
            taMarker.setTag("ta");
            taMarker.showInfoWindow();
        } else {
            taMarker.setPosition(aLatLng);
        }
        if (isCalculate) {
            calculate();
        } else {
            calculateLocation();
        }
        rrawingLine();
    }

    /**
     * Loads an image as a 28dp circle with full disk caching and hands a Bitmap to the listener. A
     * drawable that is not a BitmapDrawable is replaced by the default icon. Nothing loads once
     * the activity is destroyed, and callers move the result to the UI thread themselves.
     */
    private void loadUserRoundImage(Context context, String imgurl, final ImageLoad.ILoadBitmapListener aRunnable) {
        if (!Utils.isDestroy(this)) {
            RequestOptions options = new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(Utils.dp2px(this, 28), Utils.dp2px(this, 28));
            Glide.with(context).load(imgurl).apply(options).transition(DrawableTransitionOptions.withCrossFade(500)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource != null) {
                        if (aRunnable != null) {
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                aRunnable.onSuccess(bitmap);
                            } else {
                                aRunnable.onSuccess(BitmapFactory.decodeResource(context.getResources(), R.drawable.def_icon));
                            }
                        }
                    }
                }
            });
        }
    }

    private TextView distance_text;

    /**
     * Collapses the bottom sheet. It needs bindBottomSheetBehavior to have run, which onCreate
     * does.
     */
    public void hide() {
        aBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Besides forwarding destroy to the map view, this removes the 10-second polling runnable,
     * cancels any pending request timeout and stops the location manager. Without this, callbacks
     * would keep reaching a closed screen.
     */
    @Override
    protected void onDestroy() {
        if (mapview != null) {
            mapview.onDestroy();
        }
        super.onDestroy();
        if (distance_text != null) {
            distance_text.removeCallbacks(action);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (xLocationManager != null) {
            xLocationManager.onDestroy();
        }
    }

    /**
     * The map view gets pause, resume, start and stop from the activity's own lifecycle methods.
     */
    @Override
    protected void onPause() {
        if (mapview != null) {
            mapview.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapview != null) {
            mapview.onResume();
        }
        super.onResume();

        // The listener is set again on every resume. It opens SafeProtectionActivity, the screen
        // this status card points to.
        locationPlusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafeProtectionActivity.launch(LocationRecordMapActivity.this);
            }
        });

        // The card shows "已生效" only when fine location is granted, background location is granted
        // on Android 10 and later, and battery optimization is ignored for this app on Android 6
        // and later. Missing any one of these shows "未生效". For example, fine location granted but
        // optimizations still active means not in effect.
        int checkGPS = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int checkGPSBackground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) : PackageManager.PERMISSION_GRANTED;
        boolean mPermissionIsOpening = (checkGPS == PackageManager.PERMISSION_GRANTED && checkGPSBackground == PackageManager.PERMISSION_GRANTED) ? false : true;
        boolean mPowerIsTrue = true;
        // Below Android 6 there is no battery optimization setting, so that condition counts as
        // met.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mPowerIsTrue = isIgnoringBatteryOptimizations() ? false : true;
        } else {
            mPowerIsTrue = false;
        }
        if(!mPermissionIsOpening && !mPowerIsTrue) {
            loverQADescTextView.setText("已生效");
            loverQADescTextView.setTextColor(Color.parseColor("#588AF3"));
        } else {
            loverQADescTextView.setText("未生效");
            loverQADescTextView.setTextColor( Color.parseColor("#CAC8C8"));
        }

    }

    @Override
    protected void onStop() {
        if (mapview != null) {
            mapview.onStop();
        }
        super.onStop();
    }


    /**
     * Polling loop for the partner position. It reloads the record without moving the camera and
     * re-posts itself on distance_text every 10 seconds. onDestroy stops it with removeCallbacks.
     */
    final Runnable action = new Runnable() {
        @Override
        public void run() {
            loadData(false);
            distance_text.postDelayed(action, 10 * 1000);
        }
    };

    ProgressBar loading_progress;
    ImageView weizhiImageView;

    /**
     * Reports whether the system exempts this package from battery optimization. It returns false
     * if no PowerManager is available. The API needs Android 6, and onResume checks the version
     * before calling it.
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * Opens the system prompt that asks to exempt this package from battery optimization. Any
     * exception, such as having no activity to handle the intent, is caught and only printed.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ConstraintLayout locationPlusLayout;
    TextView loverQADescTextView;

    /**
     * Asks the server for notify settings at startup. An ad is shown only when the response
     * succeeds and IS_LOCATION_SHOW_AD equals "Y".
     */
    private void loadNotify() {
        new LoverLoad<MessageNotifyEntity>()
                .setInterface("/posts/getNotifyMessage")
                .setListener(MessageNotifyEntity.class, aT -> {
                    if(aT.isSuccess() && aT.getData() != null) {
                        if("Y".equals(aT.getData().getIS_LOCATION_SHOW_AD())) {
                            showAd();
                        }
                    }
                }).get(false);
    }

    /**
     * Requests a muted, vertical full-screen video ad with preload type for the configured slot.
     * It shows the ad only from the cached callback that carries the ad object. Errors and the
     * other callbacks are just logged.
     */
    private void showAd() {
        TTAdSdk.getAdManager().createAdNative(this).loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(ConfigConstant.getCSJAdInsertScreenId())//广告位id
                        .setOrientation(TTAdConstant.VERTICAL)//设置广告视频方向
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMuted(true)
                                .build())
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .build(),
                new TTAdNative.FullScreenVideoAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Logs.d("onError:" + code + " - " + message);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        Logs.d("onFullScreenVideoAdLoad");
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        Logs.d("onFullScreenVideoCached");
                    }

                    // This overload receives the loaded ad, so it is the one that displays it. The
                    // overload without parameters cannot, since it has no ad to show.
                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        Logs.d("onFullScreenVideoCached");
                        if (ad != null) {
                            ad.showFullScreenVideoAd(LocationRecordMapActivity.this);
                        }
                    }
                });
    }


}
