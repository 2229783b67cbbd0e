/*
 * Hosts the couples-voucher screen: a ViewPager holding a template page and a personal page, kept
 * in step with a bubble navigation bar. Tapping the bar moves the pager, and swiping the pager
 * highlights the matching bar item, so the two stay aligned by index. Once setup is done,
 * UserSurveyDialog's manager is handed this section's name to decide on a survey popup.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.fragments.MineFragment;
import com.dorvevia.loversign.controller.couplesvouchers.fragments.TemplateFragment;
import com.dorvevia.loversign.controller.main.adapter.ViewPagerAdapter;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.bubblenavigation.BubbleNavigationConstraintView;
import com.dorvevia.loversign.core.view.bubblenavigation.listener.BubbleNavigationChangeListener;

import java.util.ArrayList;
import java.util.List;

@LayoutMapping(
        autoFullScreen = true
        , statusBarColor = R.color.white
        , mapping = R.layout.activity_couples_vouchers
)
public class CouplesVouchersActivity extends BaseActivity {
    BubbleNavigationConstraintView    bubbleNavigationConstraintView;
    //主页面
    ViewPager                         mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入情侣券首页");
        // initView runs before the navigation view is looked up. This order works because the
        // pager listener touches bubbleNavigationConstraintView only on a later page change.
        totalState();
        initView();
        bubbleNavigationConstraintView = findViewById(R.id.top_navigation_constraint);
        bubbleNavigationConstraintView.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                // Bar positions map directly to pager indexes, so the bar's item order must match
                // fragmentList's order.
                mViewPager.setCurrentItem(position);
            }
        });
        /**
         * 用户调研的弹窗
         */
        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(),"情侣券");
    }

    private void initView() {
        List<Fragment> fragmentList = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        // Index 0 is the template page and index 1 the personal page, matching the navigation
        // bar's positions.
        fragmentList.add(new TemplateFragment());
        fragmentList.add(new MineFragment());
        // A limit of 3 is more than the two pages, so both fragments stay alive while switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // This is set before the listener is attached, so the first selection does not call into
        // the navigation view, which is still null at this point.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                bubbleNavigationConstraintView.setCurrentActiveItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
