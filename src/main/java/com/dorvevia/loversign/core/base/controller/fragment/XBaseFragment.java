package com.dorvevia.loversign.core.base.controller.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page's layout view and its views by id. Not generic, so that pages extending BaseFragment
 * without a type argument still find typed views.
 */
public abstract class XBaseFragment extends Fragment {
    protected View mView;

    public <T extends View> T findViewById(int aId) {
        return mView.findViewById(aId);
    }
}
