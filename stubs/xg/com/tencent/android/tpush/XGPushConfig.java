// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Own code: only what the app calls.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;

    /** In debug mode the stand-in logs what it does (tag "XGPush"). */
    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
