// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only what the app calls; output goes to android.util.Log.
package com.orhanobut.logger;

/** Where a formatted line goes; PrettyFormatStrategy uses android.util.Log when none is given. */
public interface LogStrategy {

    void log(int priority, String tag, String message);
}
