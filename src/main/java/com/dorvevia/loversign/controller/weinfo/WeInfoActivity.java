/*
 * Displays the couple's shared profile and lets each field be edited: both partners' avatars,
 * nicknames, birthdays and genders, plus the start date and a day counter. loadData fetches
 * /loveruser/ourInfo on create and on each pull-to-refresh. handleInfo copies the result into the
 * views and into mOurInfoEntity, which most edit handlers require to be non-null before they act.
 * Each edit goes to its own endpoint through LoverLoad, and changes to the user's own data are
 * also written into UserManager's cached user. Avatar changes run through a picker, a square crop,
 * compression and an upload, and isMineImage carries which avatar is being replaced across those
 * asynchronous steps.
 */
package com.dorvevia.loversign.controller.weinfo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nlf.calendar.Lunar;
import com.yalantis.ucrop.UCrop;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.alertnickname.AlertNicknameActivity;
import com.dorvevia.loversign.controller.detective.dialog.DetectiveCalendarDialog;
import com.dorvevia.loversign.controller.main.dialog.BirthdayDialog;
import com.dorvevia.loversign.controller.relieve.RelieveActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.GenderEntity;
import com.dorvevia.loversign.service.entity.OurInfoEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the swipe-refresh listener so onRefresh can reload the profile; initView registers
 * this activity on the refresh layout.
 */
@FootprintMapping(mapping = R.string.we_info_activity_string)
@LayoutMapping(mapping = R.layout.activity_we_info,statusBarColor = R.color.white,autoFullScreen = true)
public class WeInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private TextView nicknameTextView;
    private XNewRefreshLayout swipeRefreshLayout;
    ImageView mineImageView;
    ImageView taImageView;
    private TextView mineGenderValueTextView,taGenderValueTextView;
    /**
     * True until the first ourInfo response arrives. loadData passes it to get, so only the first
     * request is made with true and later refreshes with false.
     */
    private boolean isInit = true;
    /**
     * Chooses which avatar an upload replaces. The own-avatar row sets it true and the partner row
     * false just before selectPhoto, and it is read only when the upload finishes in
     * onActivityResult.
     */
    boolean isMineImage = true;
    private ImageView mineGenderImageView,taGenderImageView;
    /**
     * Progress dialog shown from the start of compression until the upload finishes; a new one is
     * created for each crop result.
     */
    XDialog alertDialog;
    /**
     * Last successful ourInfo payload. It is null until the first load succeeds, and the edit rows
     * return early while it is null, so the partner's user id is always available to them.
     */
    OurInfoEntity mOurInfoEntity = null;
    private LinearLayout taNicknameLinearLayout
            ,mineImageLinearLayout,
            nicknameLinearLayout,
            taBirthdayLinearLayout,
            minebirthdayLinearLayout,
            mineGenderLinearLayout,
            taGenderLinearLayout,
            taImageLinearLayout
            ,birthdayLinearLayout;
    private TextView birthdayTextView,minebirthdayTitle,taBirthdayTitle;
    private TextView taNicknameTextView,minebirthdayTextView,taBirthdayTextView;
    /**
     * Counter that proxyLoverDay, the start-date editor and the switch row write into; its format
     * depends on showType.
     */
    TextView day_text;
    /**
     * Counter display mode: 1 is a plain day count, 2 is weeks and days, 3 is years, months and
     * days. Each tap on the switch row advances 1 to 2 to 3 and back to 1.
     */
    private int showType = 1;
    public static int REQUEST_CODE_CROP_IMAGE = 70;

    /**
     * Fetches the couple profile. bindRefreshView ties the request to the swipe layout, and the
     * flag passed to get is isInit.
     */
    private void loadData() {
        new LoverLoad<OurInfoEntity>().setInterface("/loveruser/ourInfo")
                .setListener(OurInfoEntity.class, new LoverLoad.IListener<OurInfoEntity>() {
                    @Override
                    public void onCallBack(XModel<OurInfoEntity> model) {
                        // Cleared on any response, success or failure. A failed first load
                        // therefore still makes the next attempt run with false.
                        isInit = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // On success the views are filled by handleInfo; otherwise the server's
                        // description is shown in a toast and the old values stay.
                        if(model.isSuccess()){
                            handleInfo(model.getData());
                        }else {
                            XToast.confusing(model.getDesc());
                        }
                    }
                })
                .bindRefreshView(swipeRefreshLayout)
                .get(isInit);
    }

    /**
     * Renders one ourInfo payload and must run after initView, since every view it writes is
     * assigned there. Each partner's GOLD_COIN picks the birthday format. "1" parses the stored
     * yyyy-MM-dd date and shows it as a lunar date built from the Lunar library's Chinese year,
     * month and day strings, with a lunar-labelled title. Any other value, including null, goes
     * through Utils.yyyymmdd2yearmonthday with a solar-labelled title.
     */
    private void handleInfo(OurInfoEntity data) {
        // Stored for the edit handlers, which read the partner's user id, birthday and lunar flag
        // from it.
        mOurInfoEntity  = data;
        birthdayTextView.setText(data.getLOVERDATE());

        ImageLoad.loadUserRoundImage(this, data.getMINEIMAGEURL(),mineImageView);
        nicknameTextView.setText(data.getMINENICKNAME());
        if ("1".equals(data.getMINEGOLD_COIN())){
            SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
            Date targetDate = null;
            try {
                targetDate = format.parse(data.getMINEBRITHDAY());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Lunar lunar = Lunar.fromDate(targetDate);
            minebirthdayTextView.setText(lunar.getYearInChinese()+"年"+lunar.getMonthInChinese()+"月"+lunar.getDayInChinese());
            minebirthdayTitle.setText("我的生日(农历)");
        }else {
            minebirthdayTitle.setText("我的生日(公历)");
            minebirthdayTextView.setText(Utils.yyyymmdd2yearmonthday(data.getMINEBRITHDAY()));
        }


        // The partner's half repeats the same avatar, nickname and birthday logic using the TA
        // fields.
        ImageLoad.loadUserRoundImage(this, data.getTAIMAGEURL(),taImageView);
        taNicknameTextView.setText(data.getTANICKNAME());
        if ("1".equals(data.getTAGOLD_COIN())){
            SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
            Date targetDate = null;
            try {
                targetDate = format.parse(data.getTABRITHDAY());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Lunar lunar = Lunar.fromDate(targetDate);
            taBirthdayTextView.setText(lunar.getYearInChinese()+"年"+lunar.getMonthInChinese()+"月"+lunar.getDayInChinese());
            taBirthdayTitle.setText("另一半生日(农历)");
        }else {
            taBirthdayTextView.setText(Utils.yyyymmdd2yearmonthday(data.getTABRITHDAY()));
            taBirthdayTitle.setText("另一半生日(公历)");
        }


        // Gender "1" shows the male label in the man_nickname colour. Every other value, including
        // null or empty, falls to the female label in the woman_nickname colour.
        if ("1".equals(data.getMINEGENDER())) {
            mineGenderValueTextView.setText("男生");
            mineGenderValueTextView.setTextColor(getResources().getColor(R.color.man_nickname));
        } else {
            mineGenderValueTextView.setText("女生");
            mineGenderValueTextView.setTextColor(getResources().getColor(R.color.woman_nickname));
        }
        if ("1".equals(data.getTAGENDER())) {
            taGenderValueTextView.setText("男生");
            taGenderValueTextView.setTextColor(getResources().getColor(R.color.man_nickname));
        } else {
            taGenderValueTextView.setText("女生");
            taGenderValueTextView.setTextColor(getResources().getColor(R.color.woman_nickname));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        // initView runs before loadData, so the refresh layout passed to bindRefreshView and the
        // views the callback fills are already assigned.
        initView();
        loadData();
        // The day-unit tag starts visible because the counter starts in mode 1, a plain day count.
        findViewById(R.id.dayTagTextView).setVisibility(View.VISIBLE);
        // Cycles the lover-day counter between days, weeks and years/months/days
        findViewById(R.id.switchShowLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date is read from AppSetting on each tap. If no app info is returned,
                // the tap does nothing and showType stays as it was.
                AppInfoEntity appInfoEntity = AppSetting.extractAppInfo();
                if(appInfoEntity != null){
                    if(showType == 1){
                        showType = 2;
                        // Modes 2 and 3 hide the unit tag because switchWeek and switchYear embed
                        // their own unit characters; mode 3 shows it again for the plain count.
                        day_text.setText(switchWeek((int)Utils.countLoverData(appInfoEntity.getLOVERDATE())));
                        findViewById(R.id.dayTagTextView).setVisibility(View.GONE);
                    }else if(showType == 2){
                        showType = 3;
                        day_text.setText(switchYear((int)Utils.countLoverData(appInfoEntity.getLOVERDATE())));
                        findViewById(R.id.dayTagTextView).setVisibility(View.GONE);
                    }else if(showType == 3){
                        showType = 1;
                        day_text.setText(""+Utils.countLoverData(appInfoEntity.getLOVERDATE()));
                        findViewById(R.id.dayTagTextView).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * Splits a day count into whole weeks and remaining days and leaves out zero parts. For
     * example, 17 gives 2 weeks and 3 days, "2周3天", and 14 gives "2周". Zero or any negative count
     * gives an empty string, since neither part is then positive.
     */
    public String switchWeek(int day){
        int week = day/7;
        int leftDay = day%7;
        StringBuilder stringBuilder = new StringBuilder();
        if(week>0){
            stringBuilder.append(week+"周");
        }
        if(leftDay>0){
            stringBuilder.append(leftDay+"天");
        }
        return stringBuilder.toString();
    }
    /**
     * Approximates a day count as years of 365 days and months of 30 days, with no calendar or
     * leap-year handling. For example, 400 gives 1 year with 35 days left, then 1 month with 5
     * days left, so "1年1月5天". 365 gives just "1年", 364 gives "12月4天", and 0 gives an empty string.
     */
    public String switchYear(int day){
        int year = day/365;
        int leftDay = day-year*365;
        int month = leftDay/30;
        int leftDay2 = leftDay%30;
        StringBuilder stringBuilder = new StringBuilder();

        if(year>0){
            stringBuilder.append(year+"年");
        }
        if(month>0){
            stringBuilder.append(month+"月");
        }
        if(leftDay2>0){
            stringBuilder.append(leftDay2+"天");
        }

        return stringBuilder.toString();
    }
    /**
     * Looks up the views and wires every edit handler. Several listeners read fields such as
     * birthdayTextView and mineImageView that are assigned further down in this method. That works
     * because no click can run before initView returns.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        mineGenderValueTextView = findViewById(R.id.mineGenderValueTextView);
        taGenderValueTextView = findViewById(R.id.taGenderValueTextView);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the separate menu item is handled, and it opens RelieveActivity. Returning
                // false leaves the event unconsumed.
                if (item.getItemId() == R.id.separate) {
                    startActivity(new Intent(WeInfoActivity.this, RelieveActivity.class));
                }
                return false;
            }
        });
        taBirthdayTitle = findViewById(R.id.taBirthdayTitle);
        minebirthdayTitle= findViewById(R.id.minebirthdayTitle);
        TextView title1TextView = findViewById(R.id.title1);
        TextView title2TextView = findViewById(R.id.title2);
        TextView title4TextView = findViewById(R.id.title4);
        TextView title6TextView = findViewById(R.id.title6);
        TextView title5TextView = findViewById(R.id.title5);
        TextView title8TextView = findViewById(R.id.title8);
        // All section titles, including the two birthday titles whose text handleInfo swaps later,
        // get the same 0.8f stroke.
        Utils.typefaceStroke(title1TextView,0.8f);
        Utils.typefaceStroke(title2TextView,0.8f);
        Utils.typefaceStroke(title4TextView,0.8f);
        Utils.typefaceStroke(title5TextView,0.8f);
        Utils.typefaceStroke(title6TextView,0.8f);
        Utils.typefaceStroke(title8TextView,0.8f);
        Utils.typefaceStroke(taBirthdayTitle,0.8f);
        Utils.typefaceStroke(minebirthdayTitle,0.8f);

        day_text = findViewById(R.id.day_text);
        // The counter, the start line and the start-date editor are set up only when AppSetting
        // returns app info; otherwise they keep their layout defaults.
        AppInfoEntity appInfoEntity = AppSetting.extractAppInfo();
        if (appInfoEntity != null){
            TextView startTime = findViewById(R.id.startTime);
            proxyLoverDay(day_text, appInfoEntity, startTime);
            findViewById(R.id.frame_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is seeded with the start date currently shown in
                    // birthdayTextView.
                    DetectiveCalendarDialog dialog = new DetectiveCalendarDialog(birthdayTextView.getText().toString());
                    dialog.setListener(new DetectiveCalendarDialog.ICalendarListener() {
                        @Override
                        public void onSure(String calendar) {
                            birthdayTextView.setText(calendar);
                            // The picked date is written into the appInfoEntity captured above,
                            // and the counter and start line are then recomputed from it.
                            appInfoEntity.setLOVERDATE(calendar);
                            proxyLoverDay(day_text, appInfoEntity, startTime);
                            day_text.setText(String.valueOf(Utils.countLoverData(appInfoEntity.getLOVERDATE())));
                            startTime.setText("起始日   "+Utils.yyyymmdd2yearmonthday(appInfoEntity.getLOVERDATE())+"   "+Utils.switchWeek(appInfoEntity.getLOVERDATE()));
                            Map<String, String > maps = new HashMap<>();
                            maps.put("LOVERDATE",calendar);
                            // No listener is attached to this request; the views above are already
                            // updated before it is sent.
                            new LoverLoad<>().setInterface("/loveruser/alertLoverDate").get(maps,true);
                        }
                    });
                    dialog.show(getXSupportFragmentManager(),"DetectiveCalendarDialog");
                }
            });
        }
        taBirthdayTextView = findViewById(R.id.taBirthdayTextView);
        mineGenderImageView = findViewById(R.id.mineGenderImageView);
        mineGenderLinearLayout = findViewById(R.id.mineGenderLinearLayout);
        mineGenderLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the user's own gender only the user id is sent; the new gender comes back in
                // the response rather than being chosen on this screen.
                if(mOurInfoEntity==null)return;
                Map<String,String> map = new HashMap<>();
                map.put("ALERT_USERID", UserManager.getManager().getUser().getUSERID());
                new LoverLoad<GenderEntity>().setInterface("/loveruser/alertGender")
                        .setListener(GenderEntity.class, new LoverLoad.IListener<GenderEntity>() {
                            @Override
                            public void onCallBack(XModel<GenderEntity> model) {
                                if(model.isSuccess()){
                                    // The cached user is updated and saved through
                                    // UserManager.alert, so it matches the gender now shown.
                                    UserEntity userEntity = UserManager.getManager().getUser();
                                    userEntity.setGENDER(model.getData().getGENDER());
                                    UserManager.getManager().alert(userEntity);
                                    if ("1".equals(model.getData().getGENDER())) {
                                        mineGenderValueTextView.setText("男生");
                                        mineGenderValueTextView.setTextColor(getResources().getColor(R.color.man_nickname));
                                    } else {
                                        mineGenderValueTextView.setText("女生");
                                        mineGenderValueTextView.setTextColor(getResources().getColor(R.color.woman_nickname));
                                    }
                                }else {
                                    XToast.confusing(model.getDesc());
                                }
                            }
                        }).get(map,true);
            }
        });
        taGenderLinearLayout = findViewById(R.id.taGenderLinearLayout);
        taGenderLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                Map<String,String> map = new HashMap<>();
                // The partner's gender uses the same endpoint with the partner's id from the
                // loaded profile. Only the view is updated here; the cached user is left
                // unchanged.
                map.put("ALERT_USERID", mOurInfoEntity.getTAUSERID());
                new LoverLoad<GenderEntity>().setInterface("/loveruser/alertGender")
                        .setListener(GenderEntity.class, new LoverLoad.IListener<GenderEntity>() {
                            @Override
                            public void onCallBack(XModel<GenderEntity> model) {
                                if(model.isSuccess()){
                                    if ("1".equals(model.getData().getGENDER())) {
                                        taGenderValueTextView.setText("男生");
                                        taGenderValueTextView.setTextColor(getResources().getColor(R.color.man_nickname));
                                    } else {
                                        taGenderValueTextView.setText("女生");
                                        taGenderValueTextView.setTextColor(getResources().getColor(R.color.woman_nickname));
                                    }
                                }else {
                                    XToast.confusing(model.getDesc());
                                }
                            }
                        }).get(map,true);
            }
        });
        taBirthdayLinearLayout = findViewById(R.id.taBirthdayLinearLayout);
        taGenderImageView = findViewById(R.id.taGenderImageView);
        taBirthdayLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                // The dialog starts from the partner's stored birthday and from whether the
                // partner's GOLD_COIN is "1".
                BirthdayDialog dialog = new BirthdayDialog(mOurInfoEntity.getTABRITHDAY(),"1".equals(mOurInfoEntity.getTAGOLD_COIN()));
                dialog.setListener(new BirthdayDialog.ICalendarListener() {
                    @Override
                    public void onSure(int type, String calendar) {
                        Map<String, String > maps = new HashMap<>();
                        maps.put("ALERT_USERID",mOurInfoEntity.getTAUSERID());
                        maps.put("ALERT_BIRTHDAY",calendar);
                        // GOLD_COIN carries the dialog's type as a string. The callback below
                        // treats type 1 as lunar and any other type as solar.
                        maps.put("GOLD_COIN",String.valueOf(type));
                        new LoverLoad<>().setInterface("/loveruser/alertBirthday")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> model) {
                                        if (!model.isSuccess()) {
                                            XToast.confusing(model.getDesc());
                                            return;
                                        }
                                        if (type==1){
                                            SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
                                            Date targetDate = null;
                                            try {
                                                targetDate = format.parse(calendar);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            Lunar lunar = Lunar.fromDate(targetDate);
                                            System.out.println(lunar.getYearInChinese());
                                            System.out.println(lunar.getMonthInChinese());
                                            System.out.println(lunar.getDayInChinese());
                                            taBirthdayTextView.setText(lunar.getYearInChinese()+"年"+lunar.getMonthInChinese()+"月"+lunar.getDayInChinese());
                                            taBirthdayTitle.setText("另一半生日(农历)");
                                        }else {
                                            taBirthdayTextView.setText(Utils.yyyymmdd2yearmonthday(calendar));
                                            taBirthdayTitle.setText("另一半生日(公历)");
                                        }
                                        // Reloads the profile so mOurInfoEntity holds the new
                                        // birthday and flag the next time this dialog opens.
                                        loadData();
                                    }
                                }).get(maps,true);
                    }
                });
                dialog.show(getXSupportFragmentManager(),"CalendarDialog");
            }
        });
        taNicknameTextView = findViewById(R.id.taNicknameTextView);
        taNicknameLinearLayout = findViewById(R.id.taNicknameLinearLayout);
        taNicknameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                Intent intent = new Intent(WeInfoActivity.this, AlertNicknameActivity.class);
                // ALERT_KEY false marks the partner's nickname. alertNickname treats its boolean
                // the same way: true means the user's own nickname.
                intent.putExtra("com.dorvevia.loversign.controller.alertnickname.ALERT_NICKNAME", taNicknameTextView.getText().toString());
                intent.putExtra("com.dorvevia.loversign.controller.alertnickname.ALERT_KEY", false);
                intent.putExtra("com.dorvevia.loversign.controller.alertnickname.ALERT_USERID", mOurInfoEntity.getTAUSERID());
                LaunchManager.filterLover(WeInfoActivity.this, intent);
            }
        });
        taImageView = findViewById(R.id.taImageView);
        taImageLinearLayout = findViewById(R.id.taImageLinearLayout);
        taImageLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                // Set before selectPhoto because the upload callback reads it much later, after
                // the picker, the crop and compression.
                isMineImage = false;
                selectPhoto();
            }
        });
        minebirthdayTextView = findViewById(R.id.minebirthdayTextView);
        nicknameTextView = findViewById(R.id.nicknameTextView);
        minebirthdayLinearLayout = findViewById(R.id.minebirthdayLinearLayout);
        minebirthdayLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                // The own-birthday dialog is seeded from UserManager's cached user rather than
                // from mOurInfoEntity.
                BirthdayDialog dialog = new BirthdayDialog(UserManager.getManager().getUser().getBIRTHDAY(),"1".equals(UserManager.getManager().getUser().getGOLD_COIN()));
                dialog.setListener(new BirthdayDialog.ICalendarListener() {
                    @Override
                    public void onSure(int type, String calendar) {
                        Map<String, String > maps = new HashMap<>();
                        maps.put("ALERT_USERID", UserManager.getManager().getUser().getUSERID());
                        maps.put("ALERT_BIRTHDAY",calendar);
                        maps.put("GOLD_COIN",String.valueOf(type));
                        new LoverLoad<>().setInterface("/loveruser/alertBirthday")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> model) {
                                        if (!model.isSuccess()) {
                                            XToast.confusing(model.getDesc());
                                            return;
                                        }
                                        if (type==1){
                                            SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
                                            Date targetDate = null;
                                            try {
                                                targetDate = format.parse(calendar);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            Lunar lunar = Lunar.fromDate(targetDate);
                                            System.out.println(lunar.getYear());
                                            System.out.println(lunar.getMonth());
                                            System.out.println(lunar.getDay());
                                            System.out.println(lunar.getYearInChinese());
                                            System.out.println(lunar.getMonthInChinese());
                                            System.out.println(lunar.getDayInChinese());
                                            minebirthdayTextView.setText(lunar.getYearInChinese()+"年"+lunar.getMonthInChinese()+"月"+lunar.getDayInChinese());
                                            minebirthdayTitle.setText("我的生日(农历)");
                                        }else {
                                            minebirthdayTextView.setText(Utils.yyyymmdd2yearmonthday(calendar));
                                            minebirthdayTitle.setText("我的生日(公历)");
                                        }
                                        // After a successful update the cached user gets the new
                                        // birthday and lunar flag, and that copy seeds this dialog
                                        // next time.
                                        UserEntity userEntity = UserManager.getManager().getUser();
                                        userEntity.setGOLD_COIN(String.valueOf(type));
                                        userEntity.setBIRTHDAY(calendar);
                                        UserManager.getManager().alert(userEntity);

                                    }
                                }).get(maps,true);
                    }
                });
                dialog.show(getXSupportFragmentManager(),"CalendarDialog");
            }
        });
        nicknameLinearLayout = findViewById(R.id.nicknameLinearLayout);
        nicknameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                Intent intent = new Intent(WeInfoActivity.this, AlertNicknameActivity.class);
                intent.putExtra("com.dorvevia.loversign.controller.alertnickname.ALERT_NICKNAME", nicknameTextView.getText().toString());
                intent.putExtra("com.dorvevia.loversign.controller.alertnickname.ALERT_KEY", true);
                // The own nickname is edited with ALERT_KEY true and the current user's id.
                intent.putExtra("com.dorvevia.loversign.controller.alertnickname.ALERT_USERID", UserManager.getManager().getUser().getUSERID());
                LaunchManager.filterLover(WeInfoActivity.this, intent);
            }
        });
        birthdayLinearLayout = findViewById(R.id.birthdayLinearLayout);
        birthdayLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                // This row's editor sets birthdayTextView and sends the new date; it does not
                // recompute the counter or the start line.
                DetectiveCalendarDialog dialog = new DetectiveCalendarDialog(birthdayTextView.getText().toString());
                dialog.setListener(new DetectiveCalendarDialog.ICalendarListener() {
                    @Override
                    public void onSure(String calendar) {
                        birthdayTextView.setText(calendar);
                        Map<String, String > maps = new HashMap<>();
                        maps.put("LOVERDATE",birthdayTextView.getText().toString());
                        new LoverLoad<>().setInterface("/loveruser/alertLoverDate").get(maps,true);
                    }
                });
                dialog.show(getXSupportFragmentManager(),"DetectiveCalendarDialog");
            }
        });
        mineImageLinearLayout = findViewById(R.id.mineImageLinearLayout);
        mineImageLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOurInfoEntity==null)return;
                isMineImage = true;
                // Same path as the partner avatar but flags the user's own image.
                selectPhoto();
            }
        });
        mineImageView = findViewById(R.id.mineImageView);
        birthdayTextView = findViewById(R.id.birthdayTextView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh calls onRefresh, which reruns loadData.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Writes the plain day count and the start line. The start line joins a fixed label, the
     * formatted start date and Utils.switchWeek's string for that date, with fixed spacing.
     */
    private void proxyLoverDay(TextView day_text, AppInfoEntity appInfoEntity, TextView startTime) {
        day_text.setText(String.valueOf(Utils.countLoverData(appInfoEntity.getLOVERDATE())));
        startTime.setText("起始日   "+Utils.yyyymmdd2yearmonthday(appInfoEntity.getLOVERDATE())+"   "+ Utils.switchWeek(appInfoEntity.getLOVERDATE()));
    }

    /**
     * Asks for storage and camera permission with an explanatory prompt, then opens the picker
     * under RESULT_SELECT_PICTURE_CODE so onActivityResult can recognise its result. The picker
     * opens only when the callback's array has exactly two entries, matching the two permissions
     * requested; any other length does nothing.
     */
    private void selectPhoto() {
        Utils.requestPermission(this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
                permission -> {
                    if(permission.length == 2){
                        Utils.selectPicture(this, 1, RESULT_SELECT_PICTURE_CODE);
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * Request code for the picker result. The crop result arrives under UCrop.REQUEST_CROP, which
     * keeps the two steps apart in onActivityResult.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;

    /**
     * Handles two chained results. A picker result starts a crop of the first selected item. A
     * crop result is compressed and uploaded, and the returned URL is loaded into whichever avatar
     * isMineImage points to. Results whose resultCode is not RESULT_OK match neither branch and
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == RESULT_SELECT_PICTURE_CODE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // A missing or empty selection ends here without cropping.
            if (selectList == null || selectList.size() == 0) {
                return;
            }

            File file = new File(selectList.get(0).getAvailablePath());
            // A path that exists on disk becomes a file Uri; otherwise the path string is parsed
            // as a Uri, which covers content Uris.
            Uri uri = file.exists() ? Uri.fromFile(file) :Uri.parse(selectList.get(0).getAvailablePath());
            // The crop always writes to one fixed file in the cache directory, so each crop
            // replaces the previous output.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped_image"));

            // A 9:9 ratio forces a square crop, and start(this) returns its result here under
            // UCrop.REQUEST_CROP.
            UCrop.of(uri, destinationUri)
                    .withAspectRatio(9,9)
                    .start(this);

        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // The dialog is dismissed on each outcome below: compression failure, upload success
            // and upload failure.
            alertDialog = XDialog.create(this,true);
            alertDialog.show();
            ImageCompress.getInstance().compress(resultUri,(isSuccess, outfile, t) -> {
                if (!isSuccess) {
                    alertDialog.dismiss();
                    XToast.confusing("图片压缩失败");
                    return;
                }
                TencentCosManager.getInstance(WeInfoActivity.this).upload(outfile, model -> {
                    if(model.isSuccess()){
                        // The upload response data is cast to OurInfoEntity, and only the own or
                        // the partner image URL is read from it.
                        OurInfoEntity ourInfoEntity = (OurInfoEntity) model.getData();
                        if (isMineImage){
                            ImageLoad.loadUserRoundImage(WeInfoActivity.this, ourInfoEntity.getMINEIMAGEURL(),mineImageView);
                            UserEntity userEntity = UserManager.getManager().getUser();
                            // For the user's own avatar, the cached user's image path is also
                            // updated and saved.
                            userEntity.setIMAGEPATH(ourInfoEntity.getMINEIMAGEURL());
                            UserManager.getManager().alert(userEntity);
                        }else {
                            ImageLoad.loadUserRoundImage(WeInfoActivity.this, ourInfoEntity.getTAIMAGEURL(),taImageView);
                        }
                        alertDialog.dismiss();
                    }else {
                        alertDialog.dismiss();
                        XToast.confusing("图片上传失败");
                    }
                });
            });
        }
    }

    /**
     * Receives nickname changes delivered as event type 7. Key true updates the own nickname view
     * and the cached user, and key false updates only the partner's view.
     */
    @EventType(type = 7)
    public void alertNickname(boolean key, String nickname){
        if (key) {
            nicknameTextView.setText(nickname);
            UserEntity userEntity = UserManager.getManager().getUser();
            userEntity.setNICKNAME(nickname);
            UserManager.getManager().alert(userEntity);
        }else {
            taNicknameTextView.setText(nickname);
        }
    }

    /**
     * Inflates the menu holding the separate item that the toolbar listener in initView handles;
     * returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.edit_lover_info, menu);
        return true;
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
