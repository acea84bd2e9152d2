package com.gallavik.hbvaccine.widget;

import android.app.Activity;

/**
 * The status bar tint helper of the systembartint library, under the name the activities import.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
