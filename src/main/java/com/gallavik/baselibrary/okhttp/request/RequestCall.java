/*
 * Wraps one built Request and runs it on the shared client from OkHttpUtils, turning OkHttp's
 * background callbacks into StringCallback calls on the main thread. execute posts onBefore first
 * and then enqueues the call. Both the success path and sendError post a single result call
 * followed by onAfter. Every post goes through runOnMain, so the callback never runs on OkHttp's
 * worker thread.
 */
package com.gallavik.baselibrary.okhttp.request;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.okhttp.callback.StringCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * One built request. execute sends it in the background and calls back on the main thread:
 * onBefore, then onResponse (2xx body) or onError, then onAfter.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        // Posted before the call is enqueued, so onBefore reaches the main-thread queue ahead of
        // any result. Called from the main thread, it runs at once.
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendError(callback, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // For a non-2xx reply the body is closed unread, and the status code is
                    // carried in the error, for example "request failed, response code: 404".
                    if (!response.isSuccessful()) {
                        response.body().close();
                        sendError(callback, new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    // Read here on the worker thread, so only the finished String is handed to the
                    // main thread. An IOException while reading falls to the catch below and
                    // becomes onError.
                    final String body = response.body().string();
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                            callback.onAfter();
                        }
                    });
                } catch (IOException e) {
                    sendError(callback, e);
                }
            }
        });
    }

    private void sendError(final StringCallback callback, final Exception e) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
