// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only what the app calls; output goes to android.util.Log.
package com.orhanobut.logger;

public class AndroidLogAdapter {

    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
