/*
 * Installs an app update, reusing an APK already at a fixed path when it qualifies and downloading
 * one otherwise. onCreate reads MVersionInfo from the "mInfo" extra. A cached APK is installed
 * only if ApkUpdateUtils.compare accepts it and hasSameSignature passes; otherwise the file is
 * deleted. A download then starts if a URL is known. Each progress report starts a short
 * DownloadTask that moves the bar and the percent text. A finished download is signature-checked
 * again before install, and the screen closes after install starts or on failure.
 */
package com.gallavik.hbvaccine.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.tools.DownloadUtil;
import com.gallavik.hbvaccine.tools.FileUtils;
import com.gallavik.hbvaccine.update.ApkUpdateUtils;
import com.gallavik.hbvaccine.update.MVersionInfo;

import java.io.File;
import java.util.Arrays;

/**
 * 更新APK，下载并安装最新APK
 */

public class MyUpdateApkActivity extends Activity {

    TextView mTvNu;
    ProgressBar progressBar;

    private String apkUrl;
    private MVersionInfo mInfo;
    private String apkPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_apk);
        mTvNu = (TextView) findViewById(R.id.tv_nu);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        // One path serves both as the cached APK to reuse and as the download target.
        apkPath = FileUtils.getRootFilePath() + "HbVaccine.apk";

        mInfo = (MVersionInfo) getIntent().getSerializableExtra("mInfo");
        // With no mInfo there is no URL, so only a cached APK can be installed.
        apkUrl = mInfo == null ? null : mInfo.getVersionUrl();

        File f = new File(apkPath);
        if (f.exists()) {//判断存在安装包
            Uri path = Uri.fromFile(f);
            if (path != null) {
                PackageInfo apkInfo = ApkUpdateUtils.getApkInfo(this, path.getPath());
                if (mInfo != null && apkInfo != null) {
                    // If the server's code is newer, for example 12 against a cached 11, apkInfo
                    // is cleared so compare receives null for the outdated file.
                    if (mInfo.getNewVCode() > apkInfo.versionCode) {
                        apkInfo = null;
                    }
                }

                boolean compare = ApkUpdateUtils.compare(apkInfo, this);
                // Both checks must pass to install. Any failure deletes the file so the download
                // below replaces it.
                if (compare && hasSameSignature(apkPath)){
                    ApkUpdateUtils.startInstall(this, path);
                    finish();
                    // Returning here skips the download after a cached install starts.
                    return;
                }else{
                    //不是最新，则删除文件，重新下载
                    FileUtils.deleteFile(apkPath);
                }
            }
        }

        if (apkUrl != null){
            downApk();
        }

    }

    private void downApk() {
        DownloadUtil.get().
                download(apkUrl, apkPath, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        System.out.println("++++下载完成");
                        // The downloaded file is checked again; a mismatched or unreadable APK is
                        // deleted instead of installed.
                        if (!hasSameSignature(apkPath)) {
                            FileUtils.deleteFile(apkPath);
                            Toast.makeText(MyUpdateApkActivity.this, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        Uri uri = Uri.fromFile(new File(apkPath));
                        ApkUpdateUtils.startInstall(MyUpdateApkActivity.this, uri);
                        finish();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // Each progress value gets its own task. Its onProgressUpdate and
                        // onPostExecute run on the main thread, so the bar and text are updated
                        // there.
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Toast.makeText(MyUpdateApkActivity.this, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Returns true only when the archive's package name equals this app's and its signature array
     * equals the installed one element by element. It is false for an unreadable file, an archive
     * with no signatures, or when this package is not found.
     */
    private boolean hasSameSignature(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class DownloadTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mTvNu.setText(integer + "%");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Only the first parameter is used, matching the single value passed to execute.
            publishProgress(params[0]);
            return params[0];
        }
    }
}
