package com.gallavik.baselibrary.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.gallavik.baselibrary.okhttp.builder.PostFormBuilder;
import com.squareup.okhttp.OkHttpClient;

/**
 * Entry point for form POSTs over one shared OkHttpClient; replies are delivered on the main
 * thread.
 */
public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Runs r on the main thread: at once when already there, else posted in order.
     */
    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
