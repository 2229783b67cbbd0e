/*
 * Hosts the couple list screen: a header animation sized to the screen, two tabs backed by a
 * two-page pager, and shortcuts to the wish manager, the list community page and the sort page.
 * onCreate reads the intent flags first, then builds the views in initView, and only then may open
 * the select-list dialog on top. The tab strip and the pager each push their selection to the
 * other through listeners, which keeps the two in step whichever one the user touches. The
 * "SHOW_INDEX" intent extra picks which page opens first.
 */
package com.dorvevia.loversign.controller.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.dialog.SelectInventoryDialog;
import com.dorvevia.loversign.controller.inventory.fragments.AgreedListingFragment;
import com.dorvevia.loversign.controller.inventory.fragments.InventoryListFragment;
import com.dorvevia.loversign.controller.main.adapter.ViewPagerAdapter;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.wish.WishManagerActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.flyco.tablayout.CommonTabLayout;
import com.dorvevia.loversign.core.view.flyco.tablayout.listener.CustomTabEntity;
import com.dorvevia.loversign.core.view.flyco.tablayout.listener.OnTabSelectListener;
import com.dorvevia.loversign.service.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 情侣清单列表
 */
@FootprintMapping(mapping = R.string.inventory_activity_string)
@LayoutMapping(mapping = R.layout.activity_notes, autoFullScreen = true, statusBarColor = R.color.white)
public class InventoryActivity extends BaseActivity{

    /**
     * Set from the "IS_SHOW_DIALOG" intent extra in onCreate and defaults to false when the extra
     * is absent; when true, SelectInventoryDialog is shown once the views are built.
     */
    boolean IS_SHOW_DIALOG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        IS_SHOW_DIALOG = getIntent().getBooleanExtra("IS_SHOW_DIALOG", false);
        // Views are built before the survey check and the optional dialog, so any dialog opens
        // over a page that is already populated.
        initView();
        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(),"情侣清单");
        if (IS_SHOW_DIALOG){
            new SelectInventoryDialog().show(getXSupportFragmentManager(),"SelectInventoryDialog");
        }
    }

    private InventoryListFragment mInventoryListFragment;
    private AgreedListingFragment  mAgreedListingFragment;
    private TextView onLineTextView;

    private void initView() {
        onLineTextView = findViewById(R.id.onLineTextView);
        LottieAnimationView lottieAnimationView=findViewById(R.id.lottieAnimationView);

        WindowManager wm = ActivityManager.getInstance().currentActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // The animation spans the screen width minus 32dp; for example, a 1080px-wide screen at
        // density 3 gives 1080 - 96 = 984px.
        int width = dm.widthPixels-Utils.dp2px(this,32);
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        layoutParams.width=width;
        // Keeps a 1280:720 aspect ratio through float math, then truncates to int: 984 * 720 /
        // 1280 = 553.5, which becomes 553px.
        layoutParams.height= (int) (width*1f*720/1280);
        // The negative margin pulls the animation 30dp up into the space above it.
        layoutParams.topMargin=-Utils.dp2px(this,30);
        lottieAnimationView.setLayoutParams(layoutParams);

        findViewById(R.id.aCollapsingToolbarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InventoryActivity.this, WishManagerActivity.class));
            }
        });

        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        viewById = findViewById(R.id.searchLinearLayou2);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(InventoryActivity.this,InventoryCommunityActivity.class);
                startActivity(intent);
            }
        });

        title = findViewById(R.id.title);
        Utils.typefaceDinBold(title);
        ViewPager mViewPager = findViewById(R.id.view_pager);

        String[] mTitles =  new String[]{"我的清单","待办清单"};
        //没有图标给资源 id 给 0，有图标自行添加
        int[] mIconUnselectIds = {R.drawable.icon, R.drawable.icon};
        int[] mIconSelectIds = {R.drawable.icon,R.drawable.icon};
        final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        // The loop bound of 2 matches the lengths of the title and icon arrays; adding a tab means
        // growing all three arrays.
        for (int i = 0; i < 2; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        final CommonTabLayout mTabLayout = findViewById(R.id.tl_6);
        mTabLayout.setTabData(mTabEntities);

        List<Fragment> mFragments = new ArrayList<>();
        // The fragment order has to match mTitles, because tab index i and pager page i are
        // treated as the same page.
        mFragments.add(mInventoryListFragment = new InventoryListFragment());
        mFragments.add(mAgreedListingFragment = new AgreedListingFragment());

        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),mFragments));

        // The same index goes to the pager and to the tab strip so they start in step; callers are
        // expected to pass 0 or 1.
        int showIndex = getIntent().getIntExtra("SHOW_INDEX",0);
        mViewPager.setCurrentItem(showIndex);
        mTabLayout.setCurrentTab(showIndex);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Tapping a tab scrolls the pager to that page with animation; tapping the current tab
        // again does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position, true);
            }
            @Override
            public void onTabReselect(int position) {}
        });

        // Swiping the pager moves the tab highlight, the counterpart of the tab listener above.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private TextView title;
    private View viewById;

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.inventory_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the sort item is handled here, by opening AgreedSortActivity; any other item goes
        // to the base class.
        if (item.getItemId() != R.id.sort) return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, AgreedSortActivity.class));
        return true;
    }
}
