/*
 * Two DiaryListFragment instances are built once, one per owner ID: the user first, the partner
 * second. Tab taps call show, which swaps the fragment in fragmentLayout through switchFragment
 * and marks the matching tab selected. mCurrent starts at -1, so the first show(0) passes the
 * guard, and -1 goes to switchFragment as the previous index.
 */
package com.dorvevia.loversign.controller.creatediary;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.fragment.DiaryListFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;

/**
 * The couple's diaries: the user's own (我的日记) and the partner's (TA的日记), as two tabs.
 */
@LayoutMapping(mapping = R.layout.activity_diary, statusBarColor = R.color.white, autoFullScreen = true)
public class DiaryActivity extends BaseActivity {
    /**
     * Index 0 is the user's list and index 1 the partner's, matching the tab indices used by show.
     */
    private final Fragment[] mFragments = new Fragment[2];
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "日记");
        // The owner order must stay aligned with the tab order: USERID for tab 0, LOVERID for tab
        // 1.
        String[] owners = {UserManager.getManager().getUser().getUSERID(), UserManager.getManager().getUser().getLOVERID()};
        for (int i = 0; i < 2; i++) {
            DiaryListFragment fragment = new DiaryListFragment();
            fragment.setUSERID(owners[i]);
            mFragments[i] = fragment;
        }
        findViewById(R.id.mineTabTextView).setOnClickListener(v -> show(0));
        findViewById(R.id.taTabTextView).setOnClickListener(v -> show(1));
        show(0);
    }

    private void show(int aTab) {
        // Tapping the tab already shown does nothing, so the fragment is not switched again.
        if (aTab == mCurrent) return;
        switchFragment(R.id.fragmentLayout, mFragments, mCurrent, aTab);
        mCurrent = aTab;
        findViewById(R.id.mineTabTextView).setSelected(aTab == 0);
        findViewById(R.id.taTabTextView).setSelected(aTab == 1);
    }
}
