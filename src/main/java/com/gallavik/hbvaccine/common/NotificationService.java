/*
 * Counts unseen push notifications in a private preferences file named "notification" under the
 * key "count". add increments the count, getCount reads it with 0 as default, and deleteAll
 * removes it.
 */
package com.gallavik.hbvaccine.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 收到但还未查看的推送通知，存在手机上（只记条数）
 */
public class NotificationService {

    private SharedPreferences preferences;

    private NotificationService(Context context) {
        // The application context keeps no Activity alive, and every instance reads the same file,
        // so fresh instances agree.
        preferences = context.getApplicationContext().getSharedPreferences("notification", Context.MODE_PRIVATE);
    }

    /**
     * Holds nothing but the preferences, so each call may hand out a fresh one.
     */
    public static NotificationService getInstance(Context context) {
        return new NotificationService(context);
    }

    /**
     * 收到一条通知
     */
    public void add() {
        preferences.edit().putInt("count", getCount() + 1).commit();
    }

    public int getCount() {
        return preferences.getInt("count", 0);
    }

    /**
     * 通知已查看，全部清除
     */
    public void deleteAll() {
        preferences.edit().remove("count").commit();
    }
}
