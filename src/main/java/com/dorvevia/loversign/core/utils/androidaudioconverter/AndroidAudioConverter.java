package com.dorvevia.loversign.core.utils.androidaudioconverter;

import android.content.Context;

import com.dorvevia.loversign.core.utils.androidaudioconverter.callback.ILoadCallback;

import java.io.File;

/**
 * Audio conversion through an FFmpeg executable that the app carries in its files folder. load
 * reports whether that executable is there and can run.
 */
public final class AndroidAudioConverter {
    private static boolean sLoaded;

    public static boolean isLoaded() {
        return sLoaded;
    }

    public static void load(Context aContext, ILoadCallback aCallback) {
        File ffmpeg = new File(aContext.getFilesDir(), "ffmpeg");
        sLoaded = ffmpeg.isFile() && ffmpeg.canExecute();
        if (sLoaded) aCallback.onSuccess();
        else aCallback.onFailure(new Exception("FFmpeg不可用：" + ffmpeg));
    }
}
