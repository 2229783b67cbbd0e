/*
 * Shows a rewarded video ad through a three-step cascade: a first openadsdk slot, then a second
 * openadsdk slot, then a Tencent RewardVideoAD. Each step is reached when the one before it fails
 * to load, errors during playback, or closes without a reward. Before each load, a loading dialog
 * is shown on the current activity, and it is dismissed once the load succeeds or fails. The
 * reward callbacks write the shared isHaveReward field, and the close callbacks read it: when it
 * is true, the caller's successListener runs and an empty POST is sent to /cat/adCatRecord. Only
 * the Tencent step calls errorListener, so a caller hears of failure only after all three steps
 * have been tried.
 */
package com.dorvevia.loversign.controller.catgame.utils;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance carries a single dialog field and a single reward flag, which all three steps and
 * all their callbacks share and overwrite in turn.
 */
public class AdRewardVideoManager {

    /**
     * Kept as a field so that onADLoad can call showAD on the same object the constructor built;
     * it is assigned before loadAD is called, so the callback always sees it set.
     */
    RewardVideoAD rewardVideoAD = null;
    /**
     * Each step replaces this with a fresh dialog, and callbacks dismiss it and null it out, so a
     * later callback's null check skips a second dismiss.
     */
    private XDialog dialog;
    /**
     * Written by openadsdk onRewardArrived as isRewardValid and by Tencent onReward as true, then
     * read when an ad closes; a later false from onRewardArrived overwrites an earlier true.
     */
    private boolean isHaveReward = false;

    //创建AdNative对象
    private TTAdNative ttAdNative = TTAdSdk.getAdManager()
            .createAdNative(XApplication.getApplication());

    /**
     * Entry point of the cascade; when listener is null, no fallback runs and no outcome is
     * reported.
     */
    public void showAd(AdVideoListener listener) {
        // With no activity in front, no dialog is shown, but the load below still runs.
        if (ActivityManager.getInstance().currentActivity() != null){
            dialog = XDialog.create(ActivityManager.getInstance().currentActivity());
            dialog.show();
        }
        //创建广告请求参数AdSlot
        AdSlot timeAd = new AdSlot.Builder()
                .setCodeId(ConfigConstant.getCSJAdVideoId())
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // onError falls through to the second slot, while onRewardVideoAdLoad and the one-argument
        // onRewardVideoCached both attach the same interaction handling and then show the ad.
        ttAdNative.loadRewardVideoAd(timeAd, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logs.Companion.d("onError");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                // The dialog is dismissed first, so showAdBySecond can create its own without
                // leaving this one on screen.
                if (listener != null) showAdBySecond(listener);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logs.Companion.d("onRewardVideoAdLoad");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                // The listener's own isFallbackStarted lets only one of onAdClose and onVideoError
                // start the second slot for this ad; for example, onVideoError sets it to true, so
                // a later unrewarded onAdClose does nothing.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logs.Companion.d("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logs.Companion.d("onAdVideoBarClick");

                    }

                    @Override
                    public void onAdClose() {
                        Logs.Companion.d("onAdClose");
                        if (listener != null) {
                            // A reward seen at close means success: the caller is told first, then
                            // the record request is posted with an empty map.
                            if (isHaveReward) {
                                listener.successListener();
                                new LoverLoad<String>()
                                        .setInterface("/cat/adCatRecord")
                                        .post(new HashMap(), false);
                            } else if (!isFallbackStarted) {
                                isFallbackStarted = true;
                                showAdBySecond(listener);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logs.Companion.d("onVideoComplete");
                    }

                    // Set once the second slot has been started from this ad.
                    private boolean isFallbackStarted = false;

                    @Override
                    public void onVideoError() {
                        Logs.Companion.d("onVideoError");
                        if (listener != null && !isFallbackStarted) {
                            isFallbackStarted = true;
                            showAdBySecond(listener);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Logs.Companion.d("onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        Logs.Companion.d("onRewardArrived：" + isRewardValid + " - " + rewardType);
                        // This is the only place this ad's handling sets the shared flag, and the
                        // value is used only when onAdClose runs.
                        isHaveReward = isRewardValid;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logs.Companion.d("onSkippedVideo");
                    }
                });
                // The current activity is looked up again here, at show time, rather than reusing
                // the one the dialog was created on.
                ttRewardVideoAd.showRewardVideoAd(ActivityManager.getInstance().currentActivity());
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // This mirrors onRewardVideoAdLoad: it dismisses the dialog, attaches identical
                // close, error and reward handling with its own isFallbackStarted flag, then shows
                // the ad.
                Logs.Companion.d("onRewardVideoCached");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logs.Companion.d("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logs.Companion.d("onAdVideoBarClick");

                    }

                    @Override
                    public void onAdClose() {
                        Logs.Companion.d("onAdClose");
                        if (listener != null) {
                            if (isHaveReward) {
                                listener.successListener();
                                new LoverLoad<String>()
                                        .setInterface("/cat/adCatRecord")
                                        .post(new HashMap(), false);
                            } else if (!isFallbackStarted) {
                                isFallbackStarted = true;
                                showAdBySecond(listener);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logs.Companion.d("onVideoComplete");
                    }

                    // Set once the second slot has been started from this ad.
                    private boolean isFallbackStarted = false;

                    @Override
                    public void onVideoError() {
                        Logs.Companion.d("onVideoError");
                        if (listener != null && !isFallbackStarted) {
                            isFallbackStarted = true;
                            showAdBySecond(listener);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Logs.Companion.d("onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        Logs.Companion.d("onRewardArrived：" + isRewardValid + " - " + rewardType);
                        isHaveReward = isRewardValid;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logs.Companion.d("onSkippedVideo");
                    }
                });
                // The activity is read at show time, as in the load callback above.
                ttRewardVideoAd.showRewardVideoAd(ActivityManager.getInstance().currentActivity());
            }

            // The no-argument cached overload does nothing; the ad is shown from the callbacks
            // that receive the ad object.
            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * The second step works like showAd but uses the second code id and sets no orientation, and
     * all of its fallbacks lead to txAdShow instead of repeating this slot.
     */
    public void showAdBySecond(AdVideoListener listener) {
        if (ActivityManager.getInstance().currentActivity() != null){
            dialog = XDialog.create(ActivityManager.getInstance().currentActivity());
            dialog.show();
        }
        //创建广告请求参数AdSlot
        AdSlot timeAd = new AdSlot.Builder()
                .setCodeId(ConfigConstant.getCSJAdBySecondVideoId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        ttAdNative.loadRewardVideoAd(timeAd, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logs.Companion.d("onError");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                // A load failure here goes straight to the Tencent step, again after the dialog is
                // cleared.
                if (listener != null) txAdShow(listener);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logs.Companion.d("onRewardVideoAdLoad");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                // Here the ad is shown before the interaction listener is attached, the reverse of
                // the order used in showAd.
                ttRewardVideoAd.showRewardVideoAd(ActivityManager.getInstance().currentActivity());
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logs.Companion.d("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logs.Companion.d("onAdVideoBarClick");

                    }

                    // A rewarded close reports success; otherwise the Tencent step is tried,
                    // guarded by this ad's isFallbackStarted.
                    @Override
                    public void onAdClose() {
                        Logs.Companion.d("onAdClose");
                        if (listener != null) {
                            if (isHaveReward) {
                                listener.successListener();
                                new LoverLoad<String>()
                                        .setInterface("/cat/adCatRecord")
                                        .post(new HashMap(), false);
                            } else if (!isFallbackStarted) {
                                isFallbackStarted = true;
                                txAdShow(listener);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logs.Companion.d("onVideoComplete");
                    }

                    // Set once the Tencent ad has been started from this ad.
                    private boolean isFallbackStarted = false;

                    @Override
                    public void onVideoError() {
                        Logs.Companion.d("onVideoError");
                        // A playback error sets the guard, so a later unrewarded close from the
                        // same ad does not start the Tencent ad a second time.
                        if (listener != null && !isFallbackStarted) {
                            isFallbackStarted = true;
                            txAdShow(listener);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Logs.Companion.d("onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        Logs.Companion.d("onRewardArrived：" + isRewardValid + " - " + rewardType);
                        // Same shared-flag write as in the first slot; a valid reward reported by
                        // any earlier step is replaced by this value.
                        isHaveReward = isRewardValid;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logs.Companion.d("onSkippedVideo");
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Logs.Companion.d("onRewardVideoCached");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                ttRewardVideoAd.showRewardVideoAd(ActivityManager.getInstance().currentActivity());
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logs.Companion.d("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logs.Companion.d("onAdVideoBarClick");

                    }

                    @Override
                    public void onAdClose() {
                        Logs.Companion.d("onAdClose");
                        if (listener != null) {
                            if (isHaveReward) {
                                listener.successListener();
                                new LoverLoad<String>()
                                        .setInterface("/cat/adCatRecord")
                                        .post(new HashMap(), false);
                            } else if (!isFallbackStarted) {
                                isFallbackStarted = true;
                                txAdShow(listener);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logs.Companion.d("onVideoComplete");
                    }

                    // Set once the Tencent ad has been started from this ad.
                    private boolean isFallbackStarted = false;

                    @Override
                    public void onVideoError() {
                        Logs.Companion.d("onVideoError");
                        if (listener != null && !isFallbackStarted) {
                            isFallbackStarted = true;
                            txAdShow(listener);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Logs.Companion.d("onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        Logs.Companion.d("onRewardArrived：" + isRewardValid + " - " + rewardType);
                        isHaveReward = isRewardValid;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logs.Companion.d("onSkippedVideo");
                    }
                });
            }

            // The no-argument overload is left empty, as in showAd.
            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * This is the last step and is only reached from showAdBySecond callbacks; it has no further
     * fallback, so every outcome here is reported to the listener when one is given.
     */
    private void txAdShow(AdVideoListener listener) {
        if (ActivityManager.getInstance().currentActivity() != null){
            dialog = XDialog.create(ActivityManager.getInstance().currentActivity());
            dialog.show();
        }
        // The constructor receives whatever activity is current at this moment, and that may
        // differ from the one the dialog was shown on.
        rewardVideoAD = new RewardVideoAD(
                ActivityManager.getInstance().currentActivity(),
                ConfigConstant.getTencentAdVideoId(),
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        if (dialog != null){
                            dialog.dismiss();
                            dialog = null;
                        }
                        // The ad is shown only once it has loaded; showing is never attempted from
                        // onVideoCached.
                        rewardVideoAD.showAD();
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        // Any onReward call counts as a reward, whatever the map holds.
                        isHaveReward = true;
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onADShow() {

                    }

                    @Override
                    public void onADClick() {

                    }

                    @Override
                    public void onADClose() {
                        // On close, a reward means success plus the record request; without one,
                        // errorListener gets a fixed message asking the user to watch the full ad.
                        if (listener != null){
                            if (isHaveReward) {
                                listener.successListener();
                                new LoverLoad<String>()
                                        .setInterface("/cat/adCatRecord")
                                        .post(new HashMap(), false);
                            } else {
                                listener.errorListener("未获得奖励，请观看完整广告");
                            }
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // The dialog is cleared on error, because onADLoad will not run to dismiss
                        // it.
                        if (dialog != null){
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Load and playback errors from the Tencent ad reach the caller with the
                        // message taken from AdError.
                        if (listener != null) listener.errorListener(adError.getErrorMsg());
                    }
                });
        // Loading starts here, and the result arrives through onADLoad or onError.
        rewardVideoAD.loadAD();
    }

    /**
     * successListener follows a rewarded close at any of the three steps; errorListener comes only
     * from the Tencent step, either on error or on a close without a reward.
     */
    public interface AdVideoListener {
        void successListener();

        void errorListener(String msg);
    }
}
