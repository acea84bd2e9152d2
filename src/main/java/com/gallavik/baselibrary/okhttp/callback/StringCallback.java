package com.gallavik.baselibrary.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Reply of a request as text. All methods run on the main thread, in the order onBefore, then
 * onResponse or onError, then onAfter.
 */
public abstract class StringCallback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
