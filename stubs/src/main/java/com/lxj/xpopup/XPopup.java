// Stand-in for XPopup (not served): the global animation duration (stored only) and a Builder
// that passes its settings to a custom popup.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    private static int sAnimationDuration = 300;

    private XPopup() {
    }

    public static void setAnimationDuration(int duration) {
        sAnimationDuration = duration;
    }

    public static int getAnimationDuration() {
        return sAnimationDuration;
    }

    public static class Builder {

        private final Context context;
        private View atView;
        private boolean hasShadowBg = true;
        private boolean destroyOnDismiss;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        /** Hands this builder's settings to popup and returns it; call show() on it. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.applyBuilderOptions(atView, hasShadowBg, destroyOnDismiss);
            return popup;
        }
    }
}
