package com.dorvevia.loversign.core.utils.tool;

import android.content.Context;
import android.media.MediaPlayer;

import com.dorvevia.loversign.core.config.crash.XLog;

/**
 * Plays a short sound from the app's raw resources once, releasing the player when it ends.
 */
public class MediaPlayerManager {

    public void play(Context aContext, int aRawRes) {
        try {
            MediaPlayer player = MediaPlayer.create(aContext, aRawRes);
            if (player == null) return;
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            XLog.e(e);
        }
    }
}
