package com.dorvevia.loversign.core.base.controller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * A screen whose layout comes from {@link LayoutMapping} or {@link #getLayoutId()}.
 */
public abstract class BaseActivity<VM extends XViewModel> extends XBaseActivity {
    private VM mViewModel;

    /**
     * The screen's view model, of the class's type argument.
     */
    @SuppressWarnings("unchecked")
    protected VM getViewModel() {
        if (mViewModel == null) mViewModel = new ViewModelProvider(this).get((Class<VM>) BaseFragment.viewModelClass(getClass()));
        return mViewModel;
    }

    /**
     * The content layout; by default the one that the class's LayoutMapping names, 0 for none.
     */
    protected int getLayoutId() {
        LayoutMapping mapping = getClass().getAnnotation(LayoutMapping.class);
        return mapping == null ? 0 : mapping.mapping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) setContentView(getLayoutId());
        LayoutMapping mapping = getClass().getAnnotation(LayoutMapping.class);
        if (mapping != null) {
            if (mapping.statusBarColor() != 0) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, mapping.statusBarColor()));
            }
            if (mapping.autoFullScreen()) totalState();
        }
    }

    /**
     * Lets the content run behind a transparent status bar with dark icons.
     */
    protected void totalState() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected void topReservedSpace(View aView) {
        Utils.topReservedSpace(aView);
    }

    /**
     * The screen's toolbar as its action bar (the options menu shows there); its back button closes
     * the screen.
     */
    protected void initToolbar(Toolbar aToolbar) {
        setSupportActionBar(aToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aToolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * The refresh spinner in the app's colour.
     */
    protected void initSwipeRefreshLayout(SwipeRefreshLayout aLayout) {
        aLayout.setColorSchemeColors(ContextCompat.getColor(this, com.dorvevia.loversign.R.color.colorPrimary));
    }

    protected void initToolbar(Toolbar aToolbar, String aTitle) {
        initToolbar(aToolbar);
        getSupportActionBar().setTitle(aTitle);
    }

    /**
     * Shows aFragments[aTo] in aContainer (adding it the first time) and hides aFragments[aFrom]
     * (-1 for none): tabs that keep their state while hidden.
     */
    protected void switchFragment(int aContainer, Fragment[] aFragments, int aFrom, int aTo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (aFrom >= 0) transaction.hide(aFragments[aFrom]);
        if (aFragments[aTo].isAdded()) transaction.show(aFragments[aTo]);
        else transaction.add(aContainer, aFragments[aTo]);
        transaction.commitNow();
    }

    /**
     * Closes the screen.
     */
    protected void close() {
        finish();
    }
}
