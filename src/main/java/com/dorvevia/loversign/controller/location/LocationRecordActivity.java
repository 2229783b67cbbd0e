/*
 * Shows the paged location history of the user whose id arrives in the launch intent, with a date
 * filter, fold mode, pull-to-refresh, load-more and a banner ad for non-VIP users. Every request
 * goes through loadData, which reads the shared fields PAGE, SELECT_DATE and isInit. Callers set
 * PAGE first, then call loadData, and its callback either replaces the list, appends to it or
 * rolls PAGE back. initView must run before the first loadData, because the callback and the fold
 * switch both use mAdapter and mSwipeRefreshLayout. Tapping a record opens a dialog with a
 * snapshot and a link to a read-only map.
 */
package com.dorvevia.loversign.controller.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.detective.dialog.DetectiveCalendarDialog;
import com.dorvevia.loversign.controller.location.adapter.LocationRecordGroupAdapter;
import com.dorvevia.loversign.controller.location.interfaces.ILocationRecordClickListener;
import com.dorvevia.loversign.controller.map.OnlyReadMapActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LocationRecordEntity;
import com.dorvevia.loversign.service.entity.MapLocationData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_location_record,autoFullScreen = true,statusBarColor = R.color.white)
public class LocationRecordActivity extends BaseActivity {
    /**
     * Intent extra key that holds the user id whose records are shown; every request and the
     * self-or-partner checks read it back from the intent.
     */
    private static final String KEY_USERID = "KEY_USERID";
    private RecyclerView mRecyclerView;
    private LocationRecordGroupAdapter mAdapter;
    /**
     * Starts true and is passed as the second argument of get(); the first reply sets it to false,
     * so only requests sent before any reply carry true.
     */
    private boolean isInit = true;
    /**
     * Zero-based page index shared by the refresh, date, load-more and failure paths; loadData
     * sends whatever value it holds at call time.
     */
    private int PAGE = 0;
    private TextView titleTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Date filter sent as DATE; it keeps this default label until the calendar dialog sets a real
     * date.
     */
    private String SELECT_DATE = "全部";
    /**
     * Mirrors the mode switch so it can be pushed into the adapter.
     */
    private boolean isFold = false;
    private LinearLayout adFrameLayout;

    /**
     * Builds the only intent this screen expects; onCreate and the other methods read the user id
     * without a null check, so the extra must be present.
     */
    public static Intent getLaunchIntent(Context context, String userId) {
        Intent intent = new Intent(context, LocationRecordActivity.class);
        intent.putExtra(KEY_USERID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Toolbar toolbar = findViewById(R.id.toolbar);
        super.initToolbar(toolbar);
        adFrameLayout = findViewById(R.id.adFrameLayout);
        // The footprint label depends on whether the shown user id is the logged-in user's own id.
        if (this.getIntent().getStringExtra(KEY_USERID).equals(UserManager.getManager().getUser().getUSERID())){
            recordFootprint("查看自己的定位记录");
        }else{
            recordFootprint("查看恋人的定位记录");
        }
        initView();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId()==R.id.info){
                    XBaseActivity.recordFootprint("查看定位详情");
                    WebActivity.launch(LocationRecordActivity.this, "https://cdn.example/html/location_info.html");
                }
                // Returning false leaves the menu click unconsumed, even after the info page is
                // opened.
                return false;
            }
        });

        this.findViewById(R.id.titleLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current filter so it opens on the selected date.
                DetectiveCalendarDialog dialog = new DetectiveCalendarDialog(SELECT_DATE);
                dialog.setListener(new DetectiveCalendarDialog.ICalendarListener() {
                    @Override
                    public void onSure(String date) {
                        SELECT_DATE = date;
                        // If the picked date is today's date, the title shows a fixed label
                        // instead of the date, but SELECT_DATE still holds the raw date that the
                        // server receives.
                        if (date.equals(Utils.currentDate())){
                            titleTextView.setText("今天");
                        }else {
                            titleTextView.setText(SELECT_DATE);
                        }
                        // A new filter restarts paging from page 0, so the reply replaces the list
                        // instead of appending to it.
                        PAGE = 0;
                        loadData();
                    }
                });
                dialog.show(getXSupportFragmentManager(),"DetectiveCalendarDialog");
            }
        });
        // First request; it runs after initView, so the adapter and refresh view already exist
        // when the callback fires.
        loadData();
        ((SwitchButton) this.findViewById(R.id.modeSwitch)).setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isFold = isChecked;
                // Fold mode changes how every row is bound, so the whole data set is rebound
                // instead of a single item.
                mAdapter.setFold(isFold);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadData(){
        Map<String, String> map = new HashMap<>();
        map.put("PAGE", String.valueOf(PAGE));
        map.put("DATE", SELECT_DATE);
        map.put("SHOW_USERID", this.getIntent().getStringExtra(KEY_USERID));
        // An ad is requested on every loadData call for non-VIP users, including each refresh and
        // each load-more page.
        if(!UserManager.getManager().isVip()) {
            loadAd();
        }
        // Captures the page this request was sent for, because PAGE may change before the reply
        // arrives. For example, if page 2 is in flight and the user pulls to refresh, PAGE becomes
        // 0 and the late page-2 reply is dropped.
        final int requestPage = PAGE;
        new LoverLoad<LocationRecordEntity>()
                .setInterface("/location/getLocationRecord")
                .setListener(LocationRecordEntity.class, new LoverLoad.IListener<LocationRecordEntity>() {
                    @Override
                    public void onCallBack(XModel<LocationRecordEntity> xModel) {
                        isInit = false;
                        // A reply for a later page sent before the list was reset is dropped.
                        if (requestPage > 0 && requestPage != PAGE) return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (xModel.isSuccess()) {
                            // The branch uses the page the request was sent for.
                            if (requestPage == 0) {
                                // Reads the timestamp stored by the previous page-0 load for this
                                // user, then overwrites it with the current time. The adapter
                                // therefore receives the previous load's time, not the current
                                // one. The key is the class name joined with the shown user id, so
                                // each viewed user has a separate record.
                                String dateNew = AppSetting.getDateNew(LocationRecordActivity.class.getName() + getIntent().getStringExtra(KEY_USERID));
                                AppSetting.saveDateNew(LocationRecordActivity.class.getName() + getIntent().getStringExtra(KEY_USERID), Utils.date2Str());
                                mAdapter.setDateNew(dateNew);
                                mAdapter.setNewData(Utils.switchLocationGroup(xModel.getData().getDATAS()));
                            } else {
                                // End of data is detected by size: if appending the grouped page
                                // adds no entries, load-more is marked finished. Otherwise it is
                                // marked complete so further pages can be requested.
                                int before = mAdapter.getData().size();
                                mAdapter.addData(Utils.switchLocationGroup(xModel.getData().getDATAS()));
                                if (mAdapter.getData().size() == before) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A failed load-more rolls PAGE back, so the next load-more asks for
                            // the same page again. For example, PAGE 3 fails, PAGE becomes 2, and
                            // the next scroll increments it back to 3. A failed page-0 load only
                            // shows the message.
                            if (requestPage > 0) {
                                PAGE = requestPage - 1;
                                mAdapter.loadMoreFail();
                            }
                            XToast.confusing(xModel.getDesc());
                        }
                    }
                })
                .bindRefreshView(mSwipeRefreshLayout)
                .get(map, isInit);
    }

    private void initView(){
        titleTextView = this.findViewById(R.id.title);
        Utils.typefaceStroke(titleTextView,0.8f);
        mRecyclerView = this.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocationRecordGroupAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The adapter gets the shown user id before any data arrives.
        mAdapter.setUserId(getIntent().getStringExtra(KEY_USERID));
        mAdapter.setListener(new ILocationRecordClickListener() {
            @Override
            public void onClick(final LocationRecordEntity.LocationEntity locationEntity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LocationRecordActivity.this);
                // The layout is inflated without a parent because the dialog builder takes
                // ownership of it.
                View view = LayoutInflater.from(LocationRecordActivity.this).inflate(R.layout.location_record_show_location_layout, null);
                builder.setView(view);
                XBaseActivity.recordFootprint("查看定位地图 - "+locationEntity.getADDRESS());
                ImageView contentImageView = view.findViewById(R.id.contentImageView);
                // The dialog shows the record's stored image, address and formatted creation time.
                ImageLoad.load(LocationRecordActivity.this,locationEntity.getWIDGET_IMAGE_URL(),contentImageView);
                ImageView headImageView = view.findViewById(R.id.headImageView);
                TextView titleTextView = view.findViewById(R.id.titleTextView);
                TextView timeTextView = view.findViewById(R.id.timeTextView);
                LinearLayout bottomLinearLayout = view.findViewById(R.id.bottomLinearLayout);
                titleTextView.setText(locationEntity.getADDRESS());
                timeTextView.setText(Utils.formatTime(locationEntity.getCREATETIME()));
                bottomLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XBaseActivity.recordFootprint("查看周边详细地图 - "+locationEntity.getADDRESS());
                        // Converts the record into the map screen's model: latitude and longitude
                        // go into the location, the address fills both title and address, and
                        // LOCATIONDETAIL becomes the category.
                        MapLocationData.MapLocationEntity entity = new MapLocationData.MapLocationEntity();
                        MapLocationData.MapLocation location = new MapLocationData.MapLocation();
                        location.setLat(locationEntity.getLATITUDE());
                        location.setLng(locationEntity.getLONGITUDE());
                        entity.setLocation(location);
                        entity.setTitle(locationEntity.getADDRESS());
                        entity.setAddress(locationEntity.getADDRESS());
                        entity.setCategory(locationEntity.getLOCATIONDETAIL());
                        OnlyReadMapActivity.launchOnlyRead(LocationRecordActivity.this, entity);
                    }
                });
                // The avatar is the logged-in user's own image when they view their own records,
                // and otherwise the image path from the stored app info's TAINFO.
                if (LocationRecordActivity.this.getIntent().getStringExtra(KEY_USERID).equals(UserManager.getManager().getUser().getUSERID())) {
                    ImageLoad.loadUserRoundImage(LocationRecordActivity.this, UserManager.getManager().getUser().getIMAGEPATH(), headImageView);
                }else{
                    ImageLoad.loadUserRoundImage(LocationRecordActivity.this, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), headImageView);
                }
                AlertDialog dialog = builder.create();
                // The window background is made transparent, so only the inflated layout's own
                // background is visible around the content.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            }
        });
        // Each load-more request advances PAGE by one before loading; it is bound to the recycler
        // view so the adapter can detect the scroll to the end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                PAGE = PAGE + 1;
                loadData();
            }
        },mRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        initSwipeRefreshLayout(mSwipeRefreshLayout);
        // Pull-to-refresh resets to page 0; together with the requestPage check, this discards
        // replies from load-more requests still in flight.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PAGE = 0;
                loadData();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.location_record_menu, menu);
        return true;
    }

    /**
     * Created on the first loadAd call and reused afterwards, so the slot and container height are
     * set up only once.
     */
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;

    private void loadAd(){
        // Without an ad manager from the SDK, nothing is created and no ad is requested.
        if(TTAdSdk.getAdManager() == null) return;
        if(mTTAdNative == null) {
            float expectExpressWidth = Utils.getScreenWidth(this);
            // 广告高/宽 = 75/300
            float expectExpressHeight = (75 * expectExpressWidth) / (float) 300;
            // The dp width is computed only for logging; the slot sizes below use pixel values.
            float width = Utils.getScreenWidth(this) / getResources().getDisplayMetrics().density; //像素转dp
            Logs.d("width = "+width);
            Logs.d("height = "+expectExpressHeight);
            // The cast assumes the ad container sits in a FrameLayout parent; only the height is
            // changed so the banner fits the computed size.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adFrameLayout.getLayoutParams();
            params.height = (int)expectExpressHeight;
            adFrameLayout.setLayoutParams(params);
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(ConfigConstant.getCSJAdBannerId()) //广告槽位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(Utils.getScreenWidth(this),(int)expectExpressHeight)
                    .setExpressViewAcceptedSize(Utils.getScreenWidth(this),expectExpressHeight) //期望模板广告view的size
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
            requestAd();
        }else{
            requestAd();
        }
    }

    private void requestAd(){
        // Guards against being called before loadAd has created the native ad loader.
        if (mTTAdNative == null) return;
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logs.d("onError:"+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored; only the first ad is used, matching the
                // slot's ad count of 1.
                if(ads == null || ads.size() <= 0)return;
                ads.get(0).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }
                });
                ads.get(0).setDislikeCallback(LocationRecordActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value,boolean enforce) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                View bannerView = ads.get(0).getExpressAdView();
                if (bannerView != null) {
                    // Earlier banners are removed first, because every loadData call can deliver a
                    // new ad into the same container.
                    adFrameLayout.removeAllViews();
                    adFrameLayout.addView(bannerView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
