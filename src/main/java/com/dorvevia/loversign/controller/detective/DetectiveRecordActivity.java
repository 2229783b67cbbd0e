/*
 * Hosts two swipeable tabs of detective records and device records, both filtered by one shared
 * date. onCreate sends users who are not logged in to the welcome screen before building anything,
 * then builds the views and runs the user survey. initView keeps the ViewPager and the tab strip
 * in step in both directions. It also handles the toolbar menu, which can open the partner's
 * records, a calendar filter or a web help page. When a date is chosen in the calendar, DATE, the
 * title and both fragments are all updated together.
 */
package com.dorvevia.loversign.controller.detective;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.detective.dialog.DetectiveCalendarDialog;
import com.dorvevia.loversign.controller.detective.fragment.DetectiveRecordFragment;
import com.dorvevia.loversign.controller.detective.fragment.DeviceRecordFragment;
import com.dorvevia.loversign.controller.main.adapter.ViewPagerAdapter;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.controller.welcome.WelcomeActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.flyco.tablayout.CommonTabLayout;
import com.dorvevia.loversign.core.view.flyco.tablayout.listener.CustomTabEntity;
import com.dorvevia.loversign.core.view.flyco.tablayout.listener.OnTabSelectListener;
import com.dorvevia.loversign.service.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

@FootprintMapping(mapping = R.string.detective_record_activity_string)
@LayoutMapping(mapping = R.layout.activity_detective_record, statusBarColor = R.color.toolbar_color, autoFullScreen = true)
public class DetectiveRecordActivity extends BaseActivity {

    private ViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    TextView title;
    DetectiveRecordFragment mDetectiveRecordFragment;
    DeviceRecordFragment mDeviceRecordFragment;
    /**
     * Currently chosen filter date; it is null until the calendar dialog is confirmed once, and it
     * seeds the dialog each time it opens.
     */
    private String DATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before totalState and initView, so a logged-out user never gets the
        // views or the survey.
        if (!UserManager.getManager().isLogin()) {
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
            return;
        }
        totalState();
        initView();
        // The survey dialog is attached only after initView has built the views.
        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(), "小侦探");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If this is the last activity on the stack, the welcome screen is opened so that
            // leaving does not exit the app.
            if (ActivityManager.getInstance().getStack().size() == 1) {
                finish();
                startActivity(new Intent(DetectiveRecordActivity.this, WelcomeActivity.class));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        mViewPager = findViewById(R.id.view_pager);

        // The tab titles' order must match the order the fragments are added below, because tab
        // index and page index are used as each other.
        String[] mTitles = {"小侦探", "设备信息"};

        ArrayList<CustomTabEntity> mTabEntries = new ArrayList<>();
        for (int index = 0; index < mTitles.length; index++) {
            mTabEntries.add(new TabEntity(mTitles[index], R.drawable.icon, R.drawable.icon));
        }
        mTabLayout = findViewById(R.id.tl_6);
        mTabLayout.setTabData(mTabEntries);
        // Swiping a page moves the tab highlight, and the tab listener below moves the page,
        // keeping the two in step both ways.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        title = findViewById(R.id.title);
        Utils.typefaceStroke(title, 0.8F);
        // This is the default title; choosing a date in the calendar replaces it with the date.
        title.setText("小侦探助手");
        super.initToolbar(toolbar);

        /** 点击返回键的事件 **/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityManager.getInstance().getStack().size() == 1) {
                    finish();
                    startActivity(new Intent(DetectiveRecordActivity.this, WelcomeActivity.class));
                } else {
                    finish();
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.show) {
                    // Opening the partner's records goes through LaunchManager.filterLogin rather
                    // than a direct intent.
                    LaunchManager.filterLogin(DetectiveRecordActivity.this, TaDetectiveRecordActivity.class);
                } else if (item.getItemId() == R.id.filter) {
                    final DetectiveCalendarDialog calendarDialog = new DetectiveCalendarDialog(DATE);
                    calendarDialog.setListener(new DetectiveCalendarDialog.ICalendarListener() {
                        @Override
                        public void onSure(String date) {
                            // Both fragments get the new date even when only one is on screen;
                            // this relies on both having been created in initView.
                            DATE = date;
                            title.setText(date);
                            mDetectiveRecordFragment.setDATE(DATE);
                            mDeviceRecordFragment.setDATE(DATE);
                        }
                    });
                    calendarDialog.show(getXSupportFragmentManager(),
                            "DetectiveCalendarDialog");
                } else if (item.getItemId() == R.id.info) {
                    // Records a footprint before opening the help page.
                    XBaseActivity.recordFootprint("查看小侦探说明");
                    WebActivity.launch(DetectiveRecordActivity.this,
                            "https://assets.example/html/detective_info.html");
                }
                // Returning false in every branch, including ids not listed here, leaves the click
                // unconsumed.
                return false;
            }
        });

        List<Fragment> mFragments = new ArrayList<>();
        mDetectiveRecordFragment = new DetectiveRecordFragment();
        mDeviceRecordFragment = new DeviceRecordFragment();
        // The two fragments are given distinct keys.
        mDetectiveRecordFragment.setKey("DetectiveRecordActivity.DetectiveRecordFragment");
        mDeviceRecordFragment.setKey("DetectiveRecordActivity.DeviceRecordFragment");
        mFragments.add(mDetectiveRecordFragment);
        mFragments.add(mDeviceRecordFragment);

        // A limit of 2 keeps both pages alive, so a date change sent to either fragment reaches a
        // live page rather than one that was torn down.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.setCurrentItem(0);

        // A second page listener on the same ViewPager, also syncing the tab strip with the
        // current page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the show, filter and info items that the menu listener in initView handles;
        // returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.detective_record_menu, menu);
        return true;
    }
}
