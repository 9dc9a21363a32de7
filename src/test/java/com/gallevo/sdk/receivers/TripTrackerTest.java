/*
 * Feeds TripTracker a run of GPS points and ends the trip into a DataStore, then checks distance,
 * top speed, drive time and average speed on both the tracker and its trip record.
 */
package com.gallevo.sdk.receivers;

import static org.junit.Assert.assertEquals;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.ZDRTripStartReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripTrackerTest {

  @Test
  public void gpsFixesGiveDistanceAndSpeeds() {
    // Its own database name keeps this test's points apart from the other store tests.
    DataStore store = DataStore.getOrCreate(RuntimeEnvironment.getApplication(), null,
        "trackertest1");
    long start = 1_700_000_000_000L;
    TripTracker tracker = TripTracker.create(start, null, null, null, ZDRTripStartReason.Auto,
        RuntimeEnvironment.getApplication());
    // Five fixes 10 s apart, each 0.0009 degrees (about 100 m) north of the last.
    for (int i = 0; i < 5; i++) {
      GPS.Builder fix = new GPS.Builder();
      fix.timestamp = start + 10_000L * i;
      fix.latitude = 47.0 + 0.0009 * i;
      fix.longitude = 8.0;
      fix.estimatedSpeed = 10.0 + i;
      fix.horizontalAccuracy = 5;
      tracker.updateWithGps(fix.build());
    }
    tracker.endTrip("test", true, store);

    // Four legs of 0.0009 degrees latitude at about 111195 m per degree are 100.08 m each, so 4 ×
    // 100.08 ≈ 400.3 m.
    assertEquals(400.3, tracker.distance, 0.5);
    assertEquals(400.3, tracker.trip.distance, 0.5);
    // The top speed is the largest estimatedSpeed given, 10 + 4 = 14, not one derived from the
    // positions.
    assertEquals(14.0, tracker.maxSpeed, 1e-9);
    // Drive time spans the first to the last point: 4 gaps of 10 s give 40 s.
    assertEquals(40.0, tracker.trip.driveTime, 1e-9);
    // Average speed is distance over drive time: 400.3 / 40 ≈ 10.0 m/s.
    assertEquals(400.3 / 40.0, tracker.trip.averageSpeed, 0.05);
  }
}
