/*
 * Keeps two fragments, created once with the activity, and swaps them in a frame through the base
 * class's switchFragment, tracking the shown index in mCurrent. The first tab is selected in
 * onStart rather than onCreate. select also recolours the tab labels and asks the chosen fragment
 * to load.
 */
package com.dorvevia.loversign.controller.collectingstamps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.collectingstamps.fragment.CollectingAllFragment;
import com.dorvevia.loversign.controller.collectingstamps.fragment.CollectingClassificationFragment;
import com.dorvevia.loversign.controller.stampshop.StampShopActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * The user's stamp book: all stamps, or grouped by series, one tab each (each tab loads the book
 * when it is shown); the shop from the menu bar.
 */
@LayoutMapping(mapping = R.layout.activity_collecting_stamps, autoFullScreen = true, statusBarColor = R.color.layout_bg)
public class CollectingStampsActivity extends BaseActivity {
    private final CollectingAllFragment mAllFragment = new CollectingAllFragment();
    private final CollectingClassificationFragment mClassificationFragment = new CollectingClassificationFragment();
    /**
     * Index order must match mTabs: index 0 is the all view and index 1 the series view.
     */
    private final Fragment[] mFragments = {mAllFragment, mClassificationFragment};
    private TextView[] mTabs;
    /**
     * -1 means nothing has been shown yet; on the first select it is passed to switchFragment as
     * the previous index.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar, "我的集邮册");
        findViewById(R.id.shopTextView).setOnClickListener(v -> startActivity(new Intent(this, StampShopActivity.class)));
        mTabs = new TextView[]{findViewById(R.id.allTextView), findViewById(R.id.classificationTextView)};
        for (int i = 0; i < mTabs.length; i++) {
            // Copies the loop index into an effectively final local, so each listener keeps its
            // own tab.
            int tab = i;
            mTabs[i].setOnClickListener(v -> select(tab));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the fragments' views exist from here on, and loadData needs them
        if (mCurrent < 0) select(0);
    }

    private void select(int aTab) {
        // Runs before mCurrent is updated, so switchFragment gets the old index as the one being
        // left.
        switchFragment(R.id.frame_layout, mFragments, mCurrent, aTab);
        mCurrent = aTab;
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab takes the primary colour and the other the secondary text colour.
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == aTab ? R.color.colorPrimary : R.color.text_secondary));
        }
        // Reloads on every selection, including a tap on the tab already shown.
        if (aTab == 0) mAllFragment.loadData();
        else mClassificationFragment.loadData();
    }
}
