/*
 * Reads the installed app's own version code and name from the package manager, looking up its own
 * package name.
 */
package com.gallavik.hbvaccine.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本机已安装的版本号与版本名
 */
public class AppVersion {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found reads as version 0, so any archive with a positive
            // versionCode passes ApkUpdateUtils.compare as newer.
            return 0;
        }
    }

    /**
     * null when the package can't be read
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
