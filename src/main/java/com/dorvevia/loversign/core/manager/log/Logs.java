package com.dorvevia.loversign.core.manager.log;

import android.util.Log;

/**
 * Debug log: to logcat, and to the log file once LogManager is initialised.
 */
public final class Logs {
    private static final String TAG = "LoverSign";

    public static void d(String aMessage) {
        Log.d(TAG, String.valueOf(aMessage));
        LogManager.write(aMessage);
    }
}
