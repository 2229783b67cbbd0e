/*
 * Main screen with four tab fragments in one container plus a publish button. TABS and mFragments
 * share indices: tab i's view selects mFragments[i]. selectTab keeps the shown index in mCurrent
 * and the selected state on the tab views. Picker results that arrive here are passed on to each
 * fragment that has been added, and event 172 refreshes the unread badge on the me tab.
 */
package com.dorvevia.loversign.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.fragment.FocusPostsFragment;
import com.dorvevia.loversign.controller.main.fragment.InventoryCommunityFragment;
import com.dorvevia.loversign.controller.main.fragment.MineFragment;
import com.dorvevia.loversign.controller.main.fragment.WeFragment;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.notification.MessageManager;
import com.dorvevia.loversign.core.view.animationdialog.ReleaseMessageDialog;

/**
 * The couple's home: four tabs (us, the list square, followed posts, me) under a bar with the
 * publish button in its middle. Tapping the open list or posts tab again scrolls it to the top.
 */
@LayoutMapping(mapping = R.layout.core_activity_main, statusBarColor = R.color.white)
public class MainActivity extends ProxyActivity<MainProxy, XViewModel> {
    /**
     * This order must match the fragments filled in onCreate: us, square, followed posts, me.
     */
    private static final int[] TABS = {R.id.weTab, R.id.squareTab, R.id.focusTab, R.id.mineTab};
    private final Fragment[] mFragments = new Fragment[TABS.length];
    /**
     * -1 until the first selectTab(0), so that call is not treated as a repeat tap.
     */
    private int mCurrent = -1;
    private TextView mineBadgeTextView;

    @Override
    protected MainProxy bindProxy() {
        return new MainProxy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MineFragment mineFragment = new MineFragment();
        // Only the me tab gets the activity's proxy, and it is set before the fragment is shown.
        mineFragment.setProxy(proxy);
        mFragments[0] = new WeFragment();
        mFragments[1] = new InventoryCommunityFragment();
        mFragments[2] = new FocusPostsFragment();
        mFragments[3] = mineFragment;
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> selectTab(index));
        }
        mineBadgeTextView = findViewById(R.id.mineBadgeTextView);
        findViewById(R.id.releaseTab).setOnClickListener(v ->
                ReleaseMessageDialog.newInstance(mCurrent == 2 ? 1 : 0).show(getSupportFragmentManager(), "ReleaseMessageDialog"));
        selectTab(0);
        // Runs after the badge view is found, since the method writes to it directly.
        updateNotifyMessageCount();
    }

    private void selectTab(int aIndex) {
        // A repeat tap never switches fragments. On the square or followed-posts tab it scrolls to
        // the top; on the other tabs it does nothing.
        if (aIndex == mCurrent) {
            if (mFragments[aIndex] instanceof InventoryCommunityFragment) ((InventoryCommunityFragment) mFragments[aIndex]).goToTop();
            if (mFragments[aIndex] instanceof FocusPostsFragment) ((FocusPostsFragment) mFragments[aIndex]).goToTop();
            return;
        }
        switchFragment(R.id.main_container, mFragments, mCurrent, aIndex);
        for (int i = 0; i < TABS.length; i++) findViewById(TABS[i]).setSelected(i == aIndex);
        mCurrent = aIndex;
    }

    /**
     * Event 172: the count of unread notices changed; the "me" tab shows it.
     */
    @EventType(type = 172)
    public void updateNotifyMessageCount() {
        mineBadgeTextView.setText(String.valueOf(MessageManager.noticeCount));
        mineBadgeTextView.setVisibility(MessageManager.noticeCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A picture picked for a tab (the tabs start the picker through this screen) goes to the tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragments) {
            // Fragments not yet added are skipped, so a tab that was never opened gets no result.
            if (fragment.isAdded()) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
