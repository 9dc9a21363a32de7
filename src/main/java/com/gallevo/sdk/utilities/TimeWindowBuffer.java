package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.Timestamped;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A datapoint collection, ordered by timestamp from newest to oldest, with a horizon. As new
 * datapoints are added, older ones are removed if the timestamp difference is greater than the
 * horizon. The horizon is determined by the newest entry which constitutes {@code headTimestamp}
 * and any item whose timestamp is less than (headTimestamp - horizon) is removed from the buffer.
 *
 * @param <TDataPoint> Type of the stored datapoints.
 */
public final class TimeWindowBuffer<TDataPoint extends Timestamped> {
  private final Class<? extends TDataPoint> elementClass;
  private int windowMillis;
  private LinkedList<TDataPoint> points;

  public TimeWindowBuffer(int windowSec, Class<TDataPoint> elementClass) {
    // This is int arithmetic, so windowSec must stay below 2147484 or the product overflows.
    this.windowMillis = windowSec * 1000;
    this.elementClass = elementClass;
    points = new LinkedList<TDataPoint>();
  }

  /**
   * adds point to the right position based on timestamp.
   */
  public final synchronized void add(TDataPoint item) {
    if (item == null) {
      IllegalStateException ex = new IllegalStateException("Null datapoint: " + elementClass.getName());
      return;
    }
    // Stops at the first point not newer than item. An equal timestamp is inserted before the
    // existing one, which keeps newest-first order. For example, adding 20 to [30,20,10] gives
    // [30,20(new),20,10].
    ListIterator<TDataPoint> itr = points.listIterator();
    int i = 0;
    while (itr.hasNext() && itr.next().getTimestamp() > item.getTimestamp()) {
      i++;
    }
    points.add(i, item);
    // The window is measured from the newest point. With a 5000 ms window and a head of 12000,
    // points before 7000 are removed and a point at exactly 7000 stays. An item older than the
    // window is dropped as soon as it is added.
    long minTimestamp = points.getFirst().getTimestamp() - windowMillis;
    try {
      while (points.getLast().getTimestamp() < minTimestamp) {
        points.removeLast(); // Remove elements from the buffer tail
      }
    } catch (NoSuchElementException e) {
      SdkLogger.logDebug("Illegal state: " + e.getMessage());
    }
  }

  /**
   * Returns the internal list, not a copy.
   */
  public final synchronized LinkedList<TDataPoint> getItems() {
    return points;
  }

  public final synchronized List<TDataPoint> getInRangeInclusive(long startTs, long endTs) {
    return getInRange(startTs, endTs, true, true);
  }

  /**
   * Returns points between startTs and endTs, oldest first, which reverses the stored order. Each
   * bound can be excluded. The scan stops at the first point older than startTs.
   */
  public final synchronized List<TDataPoint> getInRange(long startTs, long endTs,
                                                        boolean includingLeft,
                                                        boolean includingRight) {
    List<TDataPoint> result = new ArrayList<TDataPoint>();
    for (TDataPoint dp : points) {
      if (dp.getTimestamp() < startTs) {
        break; // since LinkedList is ordered by timestamps
      }
      if (dp.getTimestamp() <= endTs
          && (includingLeft || dp.getTimestamp() != startTs)
          && (includingRight || dp.getTimestamp() != endTs)) {
        result.add(0, dp);
      }
    }
    return result;
  }
}
