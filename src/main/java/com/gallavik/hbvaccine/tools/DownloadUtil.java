/*
 * Downloads a URL with OkHttp on a background call and streams the body into a file, reporting
 * progress and the outcome through an OnDownloadListener. A lazily made shared instance owns one
 * client and one main-thread Handler. done posts the final callback through that Handler, and no
 * path calls it more than once per download.
 */
package com.gallavik.hbvaccine.tools;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件下载：把url的内容写到给定的文件
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Downloads url into exactly destFile. onDownloading gets the percent on the download thread
     * (each time it changes); onDownloadSuccess and onDownloadFailed run on the main thread.
     */
    public void download(String url, final String destFile, final OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status counts as a failure, and nothing is written to destFile.
                if (!response.isSuccessful()) {
                    done(false);
                    return;
                }
                // contentLength is -1 when the server sends no length; the check at the progress
                // line then reports 0 throughout.
                long total = response.body().contentLength();
                InputStream is = response.body().byteStream();
                OutputStream os = null;
                try {
                    // Opens destFile for writing from the start, replacing any earlier content.
                    os = new FileOutputStream(destFile);
                    byte[] buf = new byte[1024];
                    long sum = 0;
                    // Starts below every possible percent, so the first chunk always triggers a
                    // report, even at 0.
                    int last = -1;
                    for (int len; (len = is.read(buf)) != -1; ) {
                        os.write(buf, 0, len);
                        sum += len;
                        // For a 2048-byte body, the two 1024-byte reads give 50 and then 100.
                        // Multiplying before dividing keeps the integer percent from staying at 0
                        // until the end.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            listener.onDownloading(progress);
                        }
                    }
                    os.flush();
                } catch (IOException e) {
                    // A read or write error reports failure and skips done(true); the finally
                    // block still closes both streams.
                    done(false);
                    return;
                } finally {
                    is.close();
                    if (os != null) {
                        os.close();
                    }
                }
                done(true);
            }

            private void done(final boolean success) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onDownloadSuccess();
                        } else {
                            listener.onDownloadFailed();
                        }
                    }
                });
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度（百分比）
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
