// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Own code: only what the app calls.
package com.tencent.android.tpush;

/** Returned by XGPushManager.onActivityStarted when the activity was opened from a notification. */
public class XGPushClickedResult {

    XGPushClickedResult() {
    }
}
