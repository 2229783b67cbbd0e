// Stand-in for GSYVideoPlayer (not served): the shared manager; keeps the mute flag in memory.
// A renderer/device, so nothing is played.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private boolean needMute;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /** Test hook: the mute flag last set. */
    public boolean isNeedMute() {
        return needMute;
    }

    /** Nothing plays, so there is nothing to release. */
    public static void releaseAllVideos() {
    }
}
