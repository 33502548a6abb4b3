/*
 * Static entry points for background work plus small app helpers. AsyncTasks run on the shared
 * AsyncTask thread pool, so several can run at once. Runnables run on a static, unbounded cached
 * pool. The class also offers a network check and human-readable sizes.
 */
package com.bririrex.app.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's background work: AsyncTasks on the thread pool, plain tasks on a pool of its own. */
public class TaskExecutor {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // Uses the parallel pool instead of the serial default; an AsyncTask instance can be
        // executed only once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void submit(Runnable task) {
        // The returned Future is dropped, so an exception thrown by task stays inside it and is
        // never reported.
        pool.submit(task);
    }

    /** An activity that is finishing takes no more resume work. */
    public static boolean isBusy(Activity activity) {
        return activity.isFinishing();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String formatSize(long size) {
        // Thresholds are powers of 1024: 1023 gives "1023B", 1536 gives "1.5KB", and 1048576 gives
        // "1.0MB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1048576f);
        return String.format(Locale.US, "%.2fGB", size / 1073741824f);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }
}
