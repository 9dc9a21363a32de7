/*
 * Counts started activities in a static field updated from lifecycle callbacks, so appState() can
 * be read anywhere without a reference to the application.
 */
package com.lordedex.platform.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordedex.platform.util.LocationHelper;

/**
 * The application: tracks whether any of its activities is started, so receivers can tell
 * foreground from background.
 */
public class Ridesharing extends Application implements Application.ActivityLifecycleCallbacks {

    public enum AppState { FOREGROUND, BACKGROUND }

    private static int startedActivities;

    /**
     * Example: A starts (1), B starts (2), A stops (1), still FOREGROUND; only when B also stops
     * does the count reach 0 and give BACKGROUND.
     */
    public static AppState appState() {
        return startedActivities > 0 ? AppState.FOREGROUND : AppState.BACKGROUND;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startedActivities = 0;
        // Registering in onCreate happens before any activity starts, so each counted start has a
        // matching counted stop.
        registerActivityLifecycleCallbacks(this);
        LocationHelper.init(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
