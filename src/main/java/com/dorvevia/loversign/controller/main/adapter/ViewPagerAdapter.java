/*
 * Hands a fixed list of fragments to a pager by position; the page count is the list's size.
 */
package com.dorvevia.loversign.controller.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages that are fragments, one after another.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed, not copied: position i shows element i of this list.
     */
    private final List<? extends Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager aManager, List<? extends Fragment> aFragments) {
        // With this behavior only the page on screen is resumed; the pages beside it stop at
        // started.
        super(aManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = aFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
