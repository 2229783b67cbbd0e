/*
 * Hosts two story fragments in one container and swaps between them with two tab labels. show
 * keeps the index of the visible fragment in mCurrent and marks the matching label as selected.
 * The screen opens on index 0.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.fragment.AllLoverStoryFragment;
import com.dorvevia.loversign.controller.loverstory.fragment.StorySquareFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * Love stories: the couple's own (我们的故事) and the story square (故事广场), as two tabs.
 */
@LayoutMapping(mapping = R.layout.activity_lover_story, statusBarColor = R.color.white, autoFullScreen = true)
public class LoverStoryActivity extends BaseActivity {
    private final Fragment[] mFragments = {new StorySquareFragment(), new AllLoverStoryFragment()};
    /**
     * -1 means nothing is shown yet, so the first show(0) passes the repeat-tap check.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mine = findViewById(R.id.mineTabTextView);
        TextView square = findViewById(R.id.squareTabTextView);
        mine.setOnClickListener(v -> show(0));
        square.setOnClickListener(v -> show(1));
        show(0);
    }

    private void show(int aTab) {
        // Tapping the label that is already selected does nothing, so the fragment is not switched
        // again.
        if (aTab == mCurrent) return;
        switchFragment(R.id.fragmentLayout, mFragments, mCurrent, aTab);
        mCurrent = aTab;
        findViewById(R.id.mineTabTextView).setSelected(aTab == 0);
        findViewById(R.id.squareTabTextView).setSelected(aTab == 1);
    }

    @Override
    public void initToolbar(Toolbar aToolbar) {
        super.initToolbar(aToolbar);
        // The title is cleared, so the toolbar shows no title text when the one-argument form is
        // used.
        getSupportActionBar().setTitle("");
    }

    @Override
    public void initToolbar(Toolbar aToolbar, String aTitle) {
        super.initToolbar(aToolbar, aTitle);
    }
}
