package com.dorvevia.loversign.service.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for work that must not run on the main thread.
 */
public final class ThreadManager {
    private static final ThreadManager sInstance = new ThreadManager();
    private final ExecutorService mCachePool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public void runCacheThread(Runnable aRunnable) {
        mCachePool.execute(aRunnable);
    }
}
