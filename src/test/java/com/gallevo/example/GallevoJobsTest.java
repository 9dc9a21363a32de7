/*
 * Runs the SDK's public calls end to end through ExampleHost against the SdkServer that
 * SdkServerTestBase starts once per class. Every test first calls setup with a driver id. `call`
 * hands an SDK method a callback and returns an outcome read through isSuccess or getErrorCode.
 * `until` polls a condition and reports whether it came true. CALLBACKS collects the host's
 * callback lines as space-separated strings. After each test the base tears the SDK down and
 * clears CALLBACKS, so the next test starts with no SDK set up and an empty log.
 */
package com.gallevo.example;

import static com.gallevo.example.ExampleHost.CALLBACKS;
import static com.gallevo.example.ExampleHost.call;
import static com.gallevo.example.ExampleHost.context;
import static com.gallevo.example.ExampleHost.drive;
import static com.gallevo.example.ExampleHost.setup;
import static com.gallevo.example.ExampleHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.backend.SdkServer;

import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoErrorCode;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's public calls, each through the example host. */
@RunWith(RobolectricTestRunner.class)
public class GallevoJobsTest extends SdkServerTestBase {
  @Test
  public void setupSucceedsWithAKnownKeyOnly() {
    // The unknown key fails with INVALID_SDK_KEY and leaves the SDK not set up, so the later
    // success shows that only a known key changes that state.
    assertEquals(GallevoErrorCode.INVALID_SDK_KEY, setup("unknown-key", "driver-1").getErrorCode());
    assertFalse(Gallevo.isSDKSetup());
    assertTrue(setup(SdkServer.DEMO_KEY, "driver-1").isSuccess());
    assertTrue(Gallevo.isSDKSetup());
  }

  @Test
  public void manualDriveCallsBackStartThenEndWithItsDistance() {
    setup(SdkServer.DEMO_KEY, "driver-1");
    // The drive in between supplies movement, so the end callback has a distance to report.
    assertTrue(call(c -> Gallevo.startDrive("trip-1", c)).isSuccess());
    drive(30, 12.0);
    assertTrue(call(c -> Gallevo.stopDrive("trip-1", c)).isSuccess());
    // Callbacks arrive asynchronously, so the test polls for an onDriveEnd line rather than
    // reading CALLBACKS right away.
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveEnd"))));
    String end = CALLBACKS.stream().filter(s -> s.startsWith("onDriveEnd")).findFirst().get();
    // Token 1 of the end line is the drive's id and links it to the start line; for "onDriveEnd d7
    // 310" the start line must be "onDriveStart d7 trip-1" and sit earlier in the list.
    int start = CALLBACKS.indexOf("onDriveStart " + end.split(" ")[1] + " trip-1");
    assertTrue(start >= 0 && start < CALLBACKS.indexOf(end));
    // Token 2 is the reported distance as an integer, which must be above 250.
    assertTrue(Integer.parseInt(end.split(" ")[2]) > 250);
  }

  @Test
  public void mockAccidentCallsBackOnAccident() {
    setup(SdkServer.DEMO_KEY, "driver-1");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(10, 12.0);
    // The accident is raised while a drive is running, and the HIGH confidence must come back
    // unchanged in the onAccident line.
    assertTrue(call(c -> Gallevo.triggerMockAccident(context(), GallevoAccidentConfidence.HIGH, c)).isSuccess());
    assertTrue(until(() -> CALLBACKS.contains("onAccident HIGH")));
  }

  @Test
  public void stopDriveNeedsTheTrackingIdOfTheRunningDrive() {
    setup(SdkServer.DEMO_KEY, "driver-1");
    call(c -> Gallevo.startDrive("trip-1", c));
    // A second start succeeds while trip-1 runs, and afterwards only trip-2 can be stopped: the
    // old id gets INVALID_TRACKING_ID, and stopping again once nothing runs gets NO_MANUAL_DRIVE.
    assertTrue(call(c -> Gallevo.startDrive("trip-2", c)).isSuccess());
    assertEquals(GallevoErrorCode.INVALID_TRACKING_ID, call(c -> Gallevo.stopDrive("trip-1", c)).getErrorCode());
    assertTrue(call(c -> Gallevo.stopDrive("trip-2", c)).isSuccess());
    assertEquals(GallevoErrorCode.NO_MANUAL_DRIVE, call(c -> Gallevo.stopDrive("trip-2", c)).getErrorCode());
  }

  @Test
  public void teardownThenWipeOutLeaveNoDatabase() {
    setup(SdkServer.DEMO_KEY, "driver-1");
    // wipeOut is refused while the SDK is still set up, so teardown has to come first.
    assertEquals(GallevoErrorCode.GALLEVO_SDK_NOT_TORN_DOWN, call(c -> Gallevo.wipeOut(context(), c)).getErrorCode());
    assertTrue(call(Gallevo::teardown).isSuccess());
    assertTrue(call(c -> Gallevo.wipeOut(context(), c)).isSuccess());
    // Success is checked on disk: no database named with the SDK's prefix may remain in the
    // context.
    assertFalse(Arrays.stream(context().databaseList()).anyMatch(n -> n.startsWith("com.gallevo.sdk.db.")));
  }
}
