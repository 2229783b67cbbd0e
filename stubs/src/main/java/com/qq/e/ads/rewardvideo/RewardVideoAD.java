// Stand-in for the GDT ad SDK (not served): a rewarded video that always fills unless
// setFill(false), plays at once when shown and always grants the reward. Every callback is
// posted on the main looper, so it arrives after the call returns.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    private static volatile boolean sFill = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /** Test switch: false makes loadAD report onError(AdError(-1, "no ad")). Default true. */
    public static void setFill(boolean fill) {
        sFill = fill;
    }

    /** Posts onADLoad then onVideoCached, or onError(-1, "no ad") when fill is off. */
    public void loadAD() {
        if (!sFill) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(-1, "no ad"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                shown = false;
                listener.onADLoad();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    /**
     * Once per load: posts onADShow, onADExpose, onVideoComplete, onReward, onADClose. Does
     * nothing before onADLoad or when this load was already shown.
     */
    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADExpose();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> reward = new HashMap<String, Object>();
                listener.onReward(reward);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }

    private void post(Runnable step) {
        if (listener != null) {
            handler.post(step);
        }
    }
}
