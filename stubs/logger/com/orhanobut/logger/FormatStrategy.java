// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only what the app calls; output goes to android.util.Log.
package com.orhanobut.logger;

/** Shapes a log line and writes it out. */
public interface FormatStrategy {

    void log(int priority, String tag, String message);
}
