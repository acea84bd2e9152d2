package com.gallavik.hbvaccine.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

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
     * Hands the archive to the system installer.
     */
    public static void startInstall(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
