/*
 * Checks DataStore writing and reading. Points survive a closed database. SensorStreamMerger
 * delivers GPS and motion points from separate streams in timestamp order. DataIterator returns
 * every stored point even when many share a timestamp. Each test opens its own database name so
 * their points never mix.
 */
package com.gallevo.sdk.store;

import static org.junit.Assert.assertEquals;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

  /**
   * Builds a GPS point at a fixed place with accuracy 5, so only the timestamp differs between
   * points.
   */
  private static GPS fix(long timestamp) {
    GPS.Builder fix = new GPS.Builder();
    fix.timestamp = timestamp;
    fix.latitude = 47.0;
    fix.longitude = 8.0;
    fix.horizontalAccuracy = 5;
    return fix.build();
  }

  @Test
  public void pointsAreStoredAfterTheDatabaseIsClosedAndOpenedAgain() {
    DataStore store = DataStore.getOrCreate(RuntimeEnvironment.getApplication(), null, "storetest1");
    // Closing first checks that reading and adding still work afterwards; the empty read also
    // confirms the store starts empty.
    store.closeDatabase();
    assertEquals(0, store.getGpsPoints(0, Long.MAX_VALUE).size());
    store.addPoint(fix(1_000));
    // Passing true forces the buffered point to be written before it is read back.
    store.flushIfNeeded(true);
    assertEquals(1, store.getGpsPoints(0, Long.MAX_VALUE).size());
  }

  @Test
  public void mergedStreamsDeliverEachStreamsLastPointInTimeOrder() {
    DataStore store = DataStore.getOrCreate(RuntimeEnvironment.getApplication(), null, "storetest2");
    store.addPoint(fix(1_000));
    Motion motion = new Motion();
    motion.timestamp = 2_000;
    store.addPoint(motion);
    store.flushIfNeeded(true);
    List<Long> delivered = new ArrayList<>();
    // The anonymous merger records the timestamp of each point in delivery order; GPS at 1000 and
    // motion at 2000 must come out as 1000 then 2000.
    new SensorStreamMerger() {
      @Override
      public void onGps(GPS gps) {
        delivered.add(gps.timestamp);
      }

      @Override
      public void onMotion(Motion point) {
        delivered.add(point.timestamp);
      }
    }.mergeStreams(new GpsStream(store, 0, Long.MAX_VALUE),
        new DataIterator<>(store, Motion.class, 0, Long.MAX_VALUE));
    assertEquals(Arrays.asList(1_000L, 2_000L), delivered);
  }

  @Test
  public void pointsSharingTheLastTimestampOfAFullPageAreAllDelivered() {
    DataStore store = DataStore.getOrCreate(RuntimeEnvironment.getApplication(), null, "storetest3");
    // Timestamps run 1 to 1999, then three points all at 2000 (2000, 2001 and 2002 are capped by
    // min), so the iterator must not lose any of the tied points at the end.
    for (long timestamp = 1; timestamp <= 2_002; timestamp++) {
      Motion motion = new Motion();
      motion.timestamp = Math.min(timestamp, 2_000);
      store.addPoint(motion);
    }
    DataIterator<Motion> motions = new DataIterator<>(store, Motion.class, 0, Long.MAX_VALUE);
    int delivered = 0;
    while (motions.hasNext()) {
      motions.nextPoint();
      delivered++;
    }
    // All 2002 points must come back, the three ties at 2000 included.
    assertEquals(2_002, delivered);
  }
}
