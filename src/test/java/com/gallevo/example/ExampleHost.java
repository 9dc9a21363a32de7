/*
 * Hosts the SDK under Robolectric and holds the steps its tests share. A dynamically registered
 * Receiver prints every SDK callback and appends a line to CALLBACKS, and the tests match on the
 * format of those lines. call hands an SDK operation a callback and waits through until, which
 * keeps idling all loopers. setup prepares the device (permission, device id, battery) and
 * registers the receiver before it sets the SDK up. drive feeds the location manager one GPS fix
 * per simulated second. run goes through one full session in order: setup, start, drive, mock
 * accident, stop, wait for the drive end, teardown.
 */
package com.gallevo.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import app.backend.SdkServer;

import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.AnalyzedDriveInfo;
import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoLocationSettingsResult;
import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An example host of the Gallevo SDK, under Robolectric with the SDK server replacement on
 * 127.0.0.1: it sets the SDK up, drives a short manual drive with GPS fixes given to the location
 * stand-in, fires a mock accident, stops the drive and tears the SDK down, printing each callback.
 * Run: mvn -B test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
  /**
   * Written by Receiver on whichever thread delivers the broadcast, and read by streams in the
   * tests, hence the copy-on-write list. It is static, so it holds the lines of every test that
   * has run before in the same class; nothing here clears it.
   */
  static final List<String> CALLBACKS = new CopyOnWriteArrayList<>();

  /** The host's receiver of the SDK's callbacks: it prints and keeps each. */
  public static class Receiver extends GallevoBroadcastReceiver {
    private static void print(String callback) {
      System.out.println("callback: " + callback);
      CALLBACKS.add(callback);
    }

    @Override
    public void onAccident(Context context, AccidentInfo info) {
      print("onAccident " + info.confidence);
    }

    @Override
    public void onDriveAnalyzed(Context context, AnalyzedDriveInfo info) {
      // Tests match the ending "score N" to check a drive's score.
      print("onDriveAnalyzed " + info.driveId + " score " + info.score.gallevoScore);
    }

    @Override
    public void onDriveEnd(Context context, EstimatedDriveInfo info) {
      // The drive id is the second word, which the tests get with split(" ")[1].
      print("onDriveEnd " + info.driveId + " " + Math.round(info.distanceMeters) + " m");
    }

    @Override
    public void onDriveResume(Context context, DriveResumeInfo info) {
      print("onDriveResume " + info.driveId);
    }

    @Override
    public void onDriveStart(Context context, DriveStartInfo info) {
      // An automatic drive has no tracking id, which makes the line end in " null".
      print("onDriveStart " + info.driveId + " " + info.trackingId);
    }

    @Override
    public void onLocationPermissionsChange(Context context, boolean granted) {
      print("onLocationPermissionsChange " + granted);
    }

    @Override
    public void onLocationSettingsChange(Context context, GallevoLocationSettingsResult result) {
      // Tests wait for exactly "onLocationSettingsChange true" or "onLocationSettingsChange
      // false".
      print("onLocationSettingsChange " + result.isSuccess());
    }
  }

  /** The host's notifications for the SDK's foreground service. */
  public static class Notifications implements GallevoNotificationProvider {
    @Override
    public GallevoNotificationContainer getInDriveNotificationContainer(Context context) {
      // Id 1 is the in-drive notification. The foreground test expects this id, and the
      // maybe-in-drive notification below uses 2.
      return new GallevoNotificationContainer(1,
          new Notification.Builder(context, "drive").setContentTitle("Driving").build());
    }

    @Override
    public GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context) {
      return new GallevoNotificationContainer(2,
          new Notification.Builder(context, "drive").setContentTitle("Maybe driving").build());
    }
  }

  static Context context() {
    // The Robolectric application, which every helper uses as its context.
    return RuntimeEnvironment.getApplication();
  }

  /** Runs the loopers (the main one and the SDK's) until the condition holds; false after 20 s. */
  static boolean until(BooleanSupplier condition) {
    // 2000 rounds with a 10 ms sleep each give about 20 seconds plus the idling time. The
    // condition is checked before each round, so one that already holds returns at once.
    for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
      idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // On interrupt it returns false without checking the condition again.
        return false;
      }
    }
    return condition.getAsBoolean();
  }

  static void idle() {
    // Idling every looper Robolectric knows of also runs the messages queued on the SDK's own
    // threads, not just the main one.
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      shadowOf(looper).idle();
    }
  }

  /** Makes an SDK call and waits for its result. */
  static GallevoOperationResult call(Consumer<GallevoOperationCallback> sdkCall) {
    // A one-element array, so the lambda can store the result. If nothing arrives before until
    // gives up, the result of until is ignored and null is returned.
    GallevoOperationResult[] result = new GallevoOperationResult[1];
    sdkCall.accept(r -> result[0] = r);
    until(() -> result[0] != null);
    return result[0];
  }

  /** Grants location, registers the receiver and sets the SDK up for a driver. */
  static GallevoOperationResult setup(String sdkKey, String driverId) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION);
    // Gives the device an ANDROID_ID.
    Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    // As a sticky broadcast, it is returned by any later registerReceiver for
    // ACTION_BATTERY_CHANGED, with a level of 80 out of a scale of 100.
    context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    IntentFilter filter = new IntentFilter();
    for (String action : new String[] {"drive_start", "drive_end", "drive_analyzed",
        "drive_resume", "accident", "location_permission_change", "location_setting_change"}) {
      // Each action gets the SDK's package prefix, so the receiver sees all seven callback kinds.
      filter.addAction("com.gallevo.sdk." + action);
    }
    context().registerReceiver(new Receiver(), filter);
    return call(c -> Gallevo.setup(context(), new GallevoConfiguration(sdkKey, driverId),
        Receiver.class, Notifications.class, c));
  }

  /** Gives the location stand-in one GPS fix a second, moving north at the speed (m/s). */
  static void drive(int seconds, double speed) {
    LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    for (int i = 0; i < seconds; i++) {
      // Advancing the main looper one second first moves the clock forward, so the fixes are
      // spaced one second apart in time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Location fix = new Location(LocationManager.GPS_PROVIDER);
      Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      // Continues from the last known GPS fix, or starts at 47.0 if there is none. Dividing the
      // metres covered in one second by 111195 gives degrees of latitude: at 12 m/s that is about
      // 0.000108 degrees a fix, and a speed of 0 keeps the position.
      fix.setLatitude(last == null ? 47.0 : last.getLatitude() + speed / 111195.0);
      fix.setLongitude(8.0);
      fix.setSpeed((float) speed);
      fix.setAccuracy(5f);
      fix.setTime(SystemClock.elapsedRealtime());
      fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
      shadowOf(manager).simulateLocation(fix);
      // Runs the SDK's handling of the fix before the next second begins.
      idle();
    }
  }

  @Test
  public void run() throws Exception {
    // Bound to the fixed SdkServer.PORT and stopped in finally, so a failing step does not leave
    // the port taken.
    SdkServer server = new SdkServer(SdkServer.PORT);
    try {
      System.out.println("setup: " + setup(SdkServer.DEMO_KEY, "driver-1").isSuccess());
      System.out.println("startDrive: " + call(c -> Gallevo.startDrive("trip-1", c)).isSuccess());
      // 30 fixes at 12 m/s take the position about 360 m north.
      drive(30, 12.0);
      System.out.println("triggerMockAccident: " + call(c -> Gallevo.triggerMockAccident(context(),
          GallevoAccidentConfidence.HIGH, c)).isSuccess());
      System.out.println("stopDrive: " + call(c -> Gallevo.stopDrive("trip-1", c)).isSuccess());
      // Waits for the drive-end callback so that it is printed before teardown. Nothing is
      // asserted, so only an exception fails this run.
      until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveEnd")));
      System.out.println("teardown: " + call(Gallevo::teardown).isSuccess());
    } finally {
      server.stop();
    }
  }
}
