package com.dorvevia.loversign.core.utils.tool;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells whether an app bar is fully open, fully collapsed or in between, and passes each offset on.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State { EXPANDED, COLLAPSED, IDLE }

    private State mState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != mState) {
            mState = state;
            onStateChanged(appBarLayout, state);
        }
        onOffestChanged(appBarLayout, verticalOffset);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffestChanged(AppBarLayout appBarLayout, int verticalOffset);
}
