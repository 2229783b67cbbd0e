package com.dorvevia.loversign.core.utils.tool;

/**
 * "Press back again to quit": a press counts as the second when it comes within two seconds of the
 * one before.
 */
public class QuitTimeTool {
    private static final long INTERVAL = 2000;
    private long mLastClick;

    public boolean isClickQuit() {
        long now = System.currentTimeMillis();
        boolean quit = now - mLastClick < INTERVAL;
        mLastClick = quit ? 0 : now;
        return quit;
    }
}
