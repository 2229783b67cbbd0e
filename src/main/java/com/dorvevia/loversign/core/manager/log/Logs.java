package com.dorvevia.loversign.core.manager.log;

import android.util.Log;

/**
 * Debug log: to logcat, and to the log file once LogManager is initialised. Callers reach d
 * directly or through Companion, as Kotlin callers would.
 */
public final class Logs {
    private static final String TAG = "LoverSign";
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void d(String aMessage) {
            Logs.d(aMessage);
        }
    }

    public static void d(Throwable aThrowable) {
        d(Log.getStackTraceString(aThrowable));
    }

    public static void d(String aMessage) {
        Log.d(TAG, String.valueOf(aMessage));
        LogManager.write(aMessage);
    }
}
