// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Own code: only what the app calls.
package com.tencent.android.tpush;

/** Hears every notification that arrives; it decides whether to show it (doNotify). */
public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction xGNotifaction);
}
