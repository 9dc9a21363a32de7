// Stand-in for Crashlytics (Fabric), whose crash-report servers can't be had here: log lines go to
// Android's log. Only the members the app calls.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
