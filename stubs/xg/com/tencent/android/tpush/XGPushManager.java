// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Own code: only what the app calls, plus deliver(), through which a push "arrives".
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {

    /** Set on the intent that a tap on a stand-in notification starts. */
    static final String EXTRA_CLICKED = "com.tencent.android.tpush.clicked";

    private static XGPushNotifactionCallback callback;
    /** The account pushes are addressed to. */
    private static String account;

    public static void setNotifactionCallback(XGPushNotifactionCallback notifactionCallback) {
        callback = notifactionCallback;
    }

    public static void registerPush(Context context, String pushAccount) {
        account = pushAccount;
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registerPush " + pushAccount);
        }
    }

    /** A result only when the activity's intent came from a tap on a notification. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            return new XGPushClickedResult();
        }
        return null;
    }

    /**
     * A push arrives: it goes to the callback set with setNotifactionCallback, or is shown at once
     * when none is set.
     */
    public static void deliver(Context context, String title, String content, String customContent) {
        if (XGPushConfig.debug) {
            Log.d("XGPush", "push for " + account + ": " + title);
        }
        XGNotifaction notifaction = new XGNotifaction(context, title, content, customContent);
        if (callback != null) {
            callback.handleNotify(notifaction);
        } else {
            notifaction.doNotify();
        }
    }
}
