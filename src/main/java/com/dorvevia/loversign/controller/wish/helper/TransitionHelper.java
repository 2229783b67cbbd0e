/*
 * Scales and fades the wish page with ViewPropertyAnimator: startIntroAnim grows it in from 0.85
 * and transparent, animateToMenuState shrinks it to 0.85 and slides it down, startRevertFromMenu
 * undoes that move, and animateMenuOut fades it out, each over 300 ms.
 */
package com.dorvevia.loversign.controller.wish.helper;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The wish page's moves: it grows in when shown, shrinks and slides down while the wish list shows,
 * comes back, or fades out.
 */
public final class TransitionHelper {
    private static final long DURATION = 300;
    private static final float MENU_SCALE = 0.85f;

    private TransitionHelper() {
    }

    public static void startIntroAnim(View aView, AnimatorListenerAdapter aListener) {
        aView.setScaleX(MENU_SCALE);
        aView.setScaleY(MENU_SCALE);
        aView.setAlpha(0f);
        // The start values are set on the view before animating, so the page grows in from 0.85
        // even if it was already at full size.
        aView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).setListener(aListener).start();
    }

    public static void animateToMenuState(View aView, AnimatorListenerAdapter aListener) {
        // Scaling about the default centre pivot leaves a gap of height*(1-0.85)/2 above and
        // below; for a 1000 px view that is 75 px, and moving down by 75 px puts the shrunk page's
        // bottom on the old bottom edge.
        aView.animate().scaleX(MENU_SCALE).scaleY(MENU_SCALE).translationY(aView.getHeight() * (1 - MENU_SCALE) / 2)
                .setDuration(DURATION).setListener(aListener).start();
    }

    public static void startRevertFromMenu(View aView, AnimatorListenerAdapter aListener) {
        aView.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(DURATION).setListener(aListener).start();
    }

    public static void animateMenuOut(View aView) {
        // animate() hands back the same animator for a view, so the listener from an earlier call
        // would stay; passing null stops it firing at the end of the fade.
        aView.animate().alpha(0f).setDuration(DURATION).setListener(null).start();
    }
}
