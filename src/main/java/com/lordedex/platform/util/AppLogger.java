/*
 * Gives each kind of message a fixed tag and sends the tag and message to one private log method.
 */
package com.lordedex.platform.util;

public class AppLogger {

    public static void logRandom(String message) {
        log("random", message);
    }

    public static void logActivityLifecycle(String message) {
        log("activityLifecycle", message);
    }

    public static void logFragmentLifecycle(String message) {
        log(" fragmentLifecycle", message);
    }

    public static void logMethod(String message) {
        log("method_tag", message);
    }

    public static void logNewTrip(String message) {
        log("new_trip_tag",message);
    }

    public static void log(String message) {
        log("log", message);
    }

    public static void debug(String message) {
        log("debug", message);
    }

    public static void info(String message) {
        log("info", message);
    }

    /**
     * Every public method ends here with its tag; the body is empty, so none of these calls
     * produce output.
     */
    private static void log(String tag, String message) {
    }

}
