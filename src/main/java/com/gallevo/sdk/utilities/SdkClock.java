package com.gallevo.sdk.utilities;

import android.os.SystemClock;

import java.util.Date;

/**
 * Container class for the clock.
 */
public final class SdkClock {

  private static ClockSource clock = new SdkClockImpl();

  /**
   * Milliseconds elapsed since UNIX epoch.
   */
  public static long getTimestamp() {
    return clock.getTimestamp();
  }

  /**
   * Utility method for converting milliseconds since boot, SystemClock.elapsedRealTime() to
   * UNIX timestamp.
   */
  public static long toWallClock(long elapsedRealTimeMs) {
    return clock.toWallClock(elapsedRealTimeMs);
  }

  /**
   * Clock interface.
   */
  public interface ClockSource {

    long getTimestamp();

    long toWallClock(long elapsedRealTimeMs);
  }

  /**
   * A clock based on the wall time and the elapsed realtime captured when the class is loaded.
   */
  private static final class SdkClockImpl implements ClockSource {

    /**
     * Both values are captured once, at class load. Later changes to the system time do not shift
     * timestamps. For example, loaded at wall 1000000 and elapsed 500, an elapsed of 2500 maps to
     * 1002000.
     */
    private static long startWallTime = new Date().getTime();
    private static long startElapsed = SystemClock.elapsedRealtime();

    @Override
    public long getTimestamp() {
      return toWallClock(SystemClock.elapsedRealtime());
    }

    @Override
    public long toWallClock(long elapsedRealTimeMs) {
      return startWallTime + (elapsedRealTimeMs - startElapsed);
    }

  }
}
