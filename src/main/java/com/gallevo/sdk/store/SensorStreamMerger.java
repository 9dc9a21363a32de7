package com.gallevo.sdk.store;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;

/**
 * Delivers GPS and motion points to onGps and onMotion in timestamp order, as long as each stream
 * is itself sorted.
 */
public abstract class SensorStreamMerger {

  public final void mergeStreams(GpsStream gpsStream, DataIterator<Motion> motionStream) {
    // The next element of each stream is kept here until it has been handled.
    GPS nextGps = null;
    Motion nextMotion = null;

    // Merge the two streams in a sorted fashion.
    while (nextGps != null || nextMotion != null || hasMore(gpsStream) || hasMore(motionStream)) {
      // An exhausted or null stream counts as Long.MAX_VALUE, so the other stream always wins.
      long nextGpsTimestamp = Long.MAX_VALUE;
      if (nextGps != null || hasMore(gpsStream)) {
        if (nextGps == null) {
          nextGps = gpsStream.nextGps();
        }
        nextGpsTimestamp = nextGps.timestamp;
      }

      long nextMotionTimestamp = Long.MAX_VALUE;
      if (nextMotion != null || hasMore(motionStream)) {
        if (nextMotion == null) {
          nextMotion = motionStream.nextPoint();
        }
        nextMotionTimestamp = nextMotion.timestamp;
      }

      // On equal timestamps the motion point goes first, because the comparison is strict.
      if (nextGpsTimestamp < nextMotionTimestamp) {
        onGps(nextGps);
        // Handled, so the next element is taken from the stream.
        nextGps = null;
      } else {
        onMotion(nextMotion);
        // Handled, so the next element is taken from the stream.
        nextMotion = null;
      }
    }
  }

  public abstract void onGps(GPS gps);

  public abstract void onMotion(Motion motion);

  // Convenience method for breaking up the stream iteration logic between stream
  // not having more elements and stream being null.
  private static boolean hasMore(DataIterator stream) {
    // A null stream is treated as empty.
    return stream != null && stream.hasNext();
  }
}
