/*
 * Integer division truncates toward zero, so 119 seconds gives 1 minute.
 */
package app.util;

public final class TimeUtilKt {

    public static final long toMinutes(long seconds) {
        return seconds / 60;
    }
}
