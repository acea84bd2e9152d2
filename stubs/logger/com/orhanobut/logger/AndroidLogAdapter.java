// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only the setup calls MyApplication makes; the app logs no line through it.
package com.orhanobut.logger;

public class AndroidLogAdapter {

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
