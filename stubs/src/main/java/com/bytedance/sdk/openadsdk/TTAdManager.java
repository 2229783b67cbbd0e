// Stand-in for the Pangle ad SDK (not served): hands out ad loaders. Feed, full-screen and banner
// loads never fill.
// Rewarded video loads fill unless TTAdSdk.setFillRewardVideoAds(false); the ad plays at once
// when shown and always grants the reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /** The code every failed load reports through the listener's onError. */
    private static final int NO_AD = -1;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative();
    }

    /** Every callback is posted on the main looper, so it arrives after the call returns. */
    private static final class StandInAdNative implements TTAdNative {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
            if (listener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }

        /** Posts onRewardVideoAdLoad(ad) then onRewardVideoCached(ad), or onError(-1, "no ad"). */
        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
            if (listener != null) handler.post(() -> listener.onError(NO_AD, "no ad"));
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            if (listener != null) handler.post(() -> listener.onError(NO_AD, "no ad"));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            if (listener == null) {
                return;
            }
            if (!TTAdSdk.fillRewardVideoAds()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad");
                    }
                });
                return;
            }
            final StandInRewardVideoAd ad = new StandInRewardVideoAd(handler);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoad(ad);
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoCached(ad);
                }
            });
        }
    }

    /**
     * Plays once: the first show posts onAdShow, onVideoComplete, onRewardVerify(true, ...),
     * onRewardArrived(true, ...), onAdClose; later shows do nothing. Each step goes to the
     * listener set when it runs, so the listener may be set after showRewardVideoAd.
     */
    private static final class StandInRewardVideoAd implements TTRewardVideoAd {

        private static final int SHOW = 0;
        private static final int COMPLETE = 1;
        private static final int VERIFY = 2;
        private static final int ARRIVED = 3;
        private static final int CLOSE = 4;

        private final Handler handler;
        private RewardAdInteractionListener listener;
        private boolean shown;

        StandInRewardVideoAd(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            for (int step = SHOW; step <= CLOSE; step++) {
                post(step);
            }
        }

        private void post(final int step) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(step);
                }
            });
        }

        private void deliver(int step) {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            switch (step) {
                case SHOW:
                    l.onAdShow();
                    break;
                case COMPLETE:
                    l.onVideoComplete();
                    break;
                case VERIFY:
                    l.onRewardVerify(true, 1, "reward", 0, "");
                    break;
                case ARRIVED:
                    l.onRewardArrived(true, 0, new Bundle());
                    break;
                default:
                    l.onAdClose();
                    break;
            }
        }
    }
}
