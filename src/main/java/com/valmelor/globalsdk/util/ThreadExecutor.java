/*
 * Runs work either on a shared cached thread pool, which starts threads on demand and reuses idle
 * ones, or posted to the main looper.
 */
package com.valmelor.globalsdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExecutor {

    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static void runOnIoThread(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
