/*
 * Application that publishes itself in a static field during onCreate and listens to its own
 * activities' lifecycle, remembering whether the latest created activity was rebuilt from saved
 * state.
 */
package com.pdragon.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class UserApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate runs, so static callers such as UpdatePreferences need the application
     * started first.
     */
    private static UserApp curApp;
    private boolean restored;

    public static UserApp curApp() {
        return curApp;
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public boolean isRestored() {
        return restored;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Overwritten on every activity creation: a recreate with saved state sets it, and any
        // fresh launch clears it.
        restored = savedInstanceState != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
