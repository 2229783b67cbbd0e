// Stand-in for GSYVideoPlayer (not served): playback progress callback (int form).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
