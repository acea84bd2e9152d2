// Stand-in for the orhanobut Logger library (com.orhanobut.logger), which no registry serves here.
// Own code: only what the app calls; output goes to android.util.Log.
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

    /** Every line logged goes to each adapter that finds it loggable. */
    static final List<AndroidLogAdapter> adapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        adapters.add(adapter);
    }
}
