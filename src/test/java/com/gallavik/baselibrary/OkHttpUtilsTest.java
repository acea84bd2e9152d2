/*
 * Sends a real POST through OkHttpUtils to a local HTTP server and checks that the callback hooks
 * fire in the order before, result, after, all on the main thread, for both a 200 and a 500 reply.
 * The server echoes each request as its method, query string and body, so the recorded reply shows
 * what the client actually sent.
 */
package com.gallavik.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.okhttp.callback.StringCallback;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpUtilsTest {

    /** Records each call and whether it ran on the main thread. */
    static class Recorder extends StringCallback {
        /**
         * Each entry is prefixed "main:" or "bg:" by the looper of the thread it was added on.
         */
        final List<String> calls = new ArrayList<String>();

        private void add(String s) {
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "bg:") + s);
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            add("before");
        }

        @Override
        public void onError(Request request, Exception e) {
            add("error");
        }

        @Override
        public void onResponse(String response) {
            add(response);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            add("after");
        }
    }

    @Test
    public void callbacksRunInOrderOnMainThread() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // has no token, hence the hasNext check.
                Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                String body = in.hasNext() ? in.next() : "";
                byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body).getBytes("UTF-8");
                // Requests to /fail get status 500 so the client takes its error path; every other
                // path gets 200.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, String> params = new HashMap<String, String>();
            params.put("a_id", "7");
            Recorder ok = run(base + "/ok?api_method=x", params);
            // The query stays on the URL while the params go into the form body, so the echo reads
            // "POST api_method=x a_id=7".
            assertEquals("[main:before, main:POST api_method=x a_id=7, main:after]", ok.calls.toString());
            Recorder fail = run(base + "/fail?q=1", new HashMap<String, String>());
            // A 500 reaches onError instead of onResponse, and onAfter still follows it.
            assertEquals("[main:before, main:error, main:after]", fail.calls.toString());
        } finally {
            server.stop(0);
        }
    }

    private Recorder run(String url, Map<String, String> params) throws InterruptedException {
        Recorder r = new Recorder();
        OkHttpUtils.post().url(url).params(params).files(null).build().execute(r);
        // Polls up to 200 × 50 ms, about 10 s, idling the main looper each round so callbacks
        // posted from OkHttp's threads get to run; stops once onAfter is recorded.
        for (int i = 0; i < 200 && !r.calls.contains("main:after"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }
}
