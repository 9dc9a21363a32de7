package com.gallevo.sdk.store;

import com.gallevo.sdk.data.DataPoint;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Pages through stored points of one type up to endTime, 2000 per query. The next page starts at
 * the last timestamp of the current page, after the points already returned.
 */
public class DataIterator<T extends DataPoint> implements Iterator {

  private final int pageSize;
  private final DataStore store;
  private final long endTime;
  private final Class<T> dataType;

  public List<T> points;
  private int index = 0;

  public DataIterator(DataStore store, Class<T> dataType, long startTime, long endTime) {
    this.store = store;
    this.dataType = dataType;
    this.endTime = endTime;
    this.pageSize = 2000;
    this.points = store.getDataPoints(dataType, startTime, endTime, this.pageSize);
  }

  // Loads the next page once the current one is used up.
  private boolean ensureBuffered() {
    if (this.points == null) {
      return false;
    }
    // A refill happens only when a non-empty page is used up. An empty page ends the iteration.
    if (this.index == this.points.size() && !this.points.isEmpty()) {
      long lastTimestamp = this.points.get(this.points.size() - 1).timestamp;
      // When lastTimestamp + 1 would reach endTime, the used-up page is kept, and the check below
      // reports no more points.
      if (lastTimestamp + 1 < this.endTime) {
        // The next page starts at lastTimestamp and is read from past the points of this page that
        // share it, so points with that timestamp that did not fit on this page are not skipped.
        int seen = 0;
        for (T point : this.points) {
          if (point.timestamp == lastTimestamp) seen++;
        }
        this.points = this.store.getDataPoints(this.dataType, lastTimestamp, this.endTime, pageSize + seen);
        this.index = seen;
        // A page that holds only points already returned ends the iteration, as an empty page does.
        if (this.index == this.points.size()) {
          this.points.clear();
        }
      }
    }
    return this.index < this.points.size();
  }

  @Override
  public boolean hasNext() {
    // Skipped points are passed over before answering, so a next() after a true hasNext() returns
    // a kept point.
    while (ensureBuffered() && shouldSkip(this.points.get(this.index))) {
      this.index++;
    }
    return ensureBuffered();
  }

  @Override
  public Object next() {
    return nextPoint();
  }

  public T nextPoint(){
    if (!hasNext()) {
      throw new NoSuchElementException("No datapoint to iterate");
    }
    T point = this.points.get(this.index);
    this.index++;
    return point;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Remove not supported when iterating datastore");
  }

  protected boolean shouldSkip(T point) {
    return false;
  }
}
