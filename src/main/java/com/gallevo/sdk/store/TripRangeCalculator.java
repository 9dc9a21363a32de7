package com.gallevo.sdk.store;

import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Works out time ranges from the stored trips, using the trips' start and end timestamps.
 */
public final class TripRangeCalculator {

  static final long MERGE_GAP_MS = TimeUnit.MINUTES.toMillis(10);
  public static final long LOOKBACK_MS = TimeUnit.DAYS.toMillis(3);
  public DataStore store;

  public TripRangeCalculator(DataStore store) {
    this.store = store;
  }

  /**
   * Sums the drive time of the trips starting from the last one.
   *
   * @return the end timestamp minus one of the trip at which the summed drive time exceeds
   * 108000, or 0 if it never does.
   */
  public static long findCutoffTimestamp(ArrayList<Trip> analyzedTrips) {
    // 0 is returned when the summed drive time never passes 108000.
    long cutOffTimestamp = 0;
    int driveTime = 0;
    // Walks from the newest trip back. With drive times 50000, 40000, 30000 (oldest first), the
    // sums are 30000, then 70000, then 120000. That passes 108000 at the oldest trip, so its
    // timestampEnd - 1 is returned.
    for (int i = analyzedTrips.size() - 1; i >= 0; i--) {
      driveTime += analyzedTrips.get(i).driveTime;
      if (driveTime > 108000) {
        cutOffTimestamp = (analyzedTrips.get(i).timestampEnd - 1);
        break;
      }
    }
    return cutOffTimestamp;
  }

  /**
   * @return the earlier of one before the start of the last partial trip and one before the
   * start of the trip that follows the last analyzed trip.
   */
  public long getSafeCutoff(List<Trip> trips) {
    List<PartialTrip> partialTrips =
        store.getDataPoints(PartialTrip.class, 0, System.currentTimeMillis(), -1);
    long safeCutoff;
    if (!partialTrips.isEmpty()) {
      if (partialTrips.size() > 1) {
        SdkLogger.logDebug(partialTrips.size() + " partial trips found. Expected only one");
      }
      // The newest partial trip sets the bound. Subtracting 1 keeps the cutoff strictly before its
      // start.
      safeCutoff = partialTrips.get(partialTrips.size() - 1).timestamp - 1;
    } else {
      safeCutoff = Long.MAX_VALUE;
    }

    long safeCutoffFromAnalyzedTrips = Long.MAX_VALUE;
    for (int i = trips.size() - 1; i >= 0; i--) {
      if (trips.get(i).state == Trip.State.ANALYZED) {
        // If the newest analyzed trip is also the last in the list, no trip follows it, and this
        // bound stays at Long.MAX_VALUE.
        if (i != trips.size() - 1) {
          safeCutoffFromAnalyzedTrips = trips.get(i + 1).timestamp - 1;
        }
        break;
      }
    }

    safeCutoff = Math.min(safeCutoffFromAnalyzedTrips, safeCutoff);
    if (safeCutoff == Long.MAX_VALUE) {
      safeCutoff = -1;
    }
    return safeCutoff;
  }


  /**
   * Collects the gaps, padded by MERGE_GAP_MS, around the trips that started more than
   * LOOKBACK_MS before now.
   */
  public static List<Range> buildRanges(ArrayList<Trip> currentTrips, long cutOffTimestamp, long now) {
    List<Range> ranges = new ArrayList<>(0);
    Range currentRange = new Range();
    long minTimestamp = now - LOOKBACK_MS;
    for (Trip trip : currentTrips) {
      // Assumes trips are sorted by start time. The first trip inside the lookback window ends the
      // scan.
      if (trip.timestamp >= minTimestamp) {
        break;
      }

      // MERGE_GAP_MS is 600000. A trip ending at 1000000 pads the next range start to 1600000. A
      // next trip starting at 2500000 closes the range at 1900000. One starting at 1500000 gives
      // 900000, so no range is added and the two trips merge.
      long newRangeStartTimestamp = trip.timestamp - MERGE_GAP_MS;
      if (currentRange.start < newRangeStartTimestamp) {
        currentRange.end = newRangeStartTimestamp;
        ranges.add(currentRange);
        currentRange = new Range();
      }

      // A trip whose end precedes its start is treated as ending at its start.
      final long tripTimestampEnd =
          trip.timestampEnd < trip.timestamp ? trip.timestamp : trip.timestampEnd;
      currentRange.start = tripTimestampEnd + MERGE_GAP_MS;
    }

    // A cutOffTimestamp of -1 means no cutoff, and the range is bounded by the lookback start
    // alone.
    long safeCutoff = minTimestamp;
    if (cutOffTimestamp != -1) {
      safeCutoff = Math.min(minTimestamp, cutOffTimestamp);
    }

    // Only a non-empty final range is added.
    if (safeCutoff > currentRange.start) {
      currentRange.end = safeCutoff;
      ranges.add(currentRange);
    }

    return ranges;
  }


  public static final class Range {
    public long start;
    public long end;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;

      if (o == null || getClass() != o.getClass()) return false;

      Range range = (Range) o;

      return start == range.start && end == range.end;
    }

    @Override
    public int hashCode() {
      int result = (int) (start ^ (start >>> 32));
      result = 31 * result + (int) (end ^ (end >>> 32));
      return result;
    }

    @Override
    public String toString() {
      return "Range{" +
          "start=" + start +
          ", end=" + end +
          '}';
    }
  }
}
