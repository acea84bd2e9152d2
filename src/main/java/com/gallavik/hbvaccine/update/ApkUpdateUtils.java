package com.gallavik.hbvaccine.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装包的读取、比较与安装
 */
public class ApkUpdateUtils {

    /**
     * The package info of the archive at path; null when it doesn't parse.
     */
    public static PackageInfo getApkInfo(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    /**
     * True when the archive is this app's package with a higher versionCode than the installed one.
     */
    public static boolean compare(PackageInfo apkInfo, Context context) {
        if (apkInfo == null) {
            return false;
        }
        return context.getPackageName().equals(apkInfo.packageName)
                && apkInfo.versionCode > AppVersion.getVersionCode(context);
    }

    /**
     * Hands the archive's file to the system installer as a content URI of the app's FileProvider.
     */
    public static void startInstall(Context context, Uri uri) {
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
