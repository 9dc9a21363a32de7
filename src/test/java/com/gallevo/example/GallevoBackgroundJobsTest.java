/*
 * Exercises the SDK's background work through the helpers of ExampleHost, playing the part of the
 * system. runJob calls the job service by tag, as a scheduler would. recognise delivers an
 * activity-recognition result and runs the service that result starts. killProcess drops the
 * process's objects and location listeners, and ShadowSystemClock moves time ahead. Because jobs
 * and callbacks finish on other loopers, each check waits through until. The checks look at three
 * places: the callback lines in CALLBACKS, the SDK's DataStore, and the messages, batches and
 * debug data the server records.
 */
package com.gallevo.example;

import static com.gallevo.example.ExampleHost.CALLBACKS;
import static com.gallevo.example.ExampleHost.call;
import static com.gallevo.example.ExampleHost.context;
import static com.gallevo.example.ExampleHost.drive;
import static com.gallevo.example.ExampleHost.setup;
import static com.gallevo.example.ExampleHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.backend.SdkServer;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Trigger;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.feedback.GallevoFeedback;
import com.gallevo.sdk.services.GallevoJobService;
import com.gallevo.sdk.services.GallevoService;
import com.gallevo.sdk.services.UserActivityService;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.thrift.ZDREventType;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

/** The SDK's background jobs, through the example host. */
@RunWith(RobolectricTestRunner.class)
public class GallevoBackgroundJobsTest extends SdkServerTestBase {
  /** Runs a job of the SDK's job service, as the job scheduler would. */
  private static void runJob(String tag) {
    runJob(tag, new Bundle());
  }

  /**
   * Builds and creates the job service through Robolectric, then calls onStartJob directly with a
   * one-shot job whose trigger is NOW, carrying the tag and extras. The return value is ignored;
   * the work goes on after the call returns.
   */
  private static void runJob(String tag, Bundle extras) {
    Robolectric.buildService(GallevoJobService.class).create().get().onStartJob(new JobParameters() {
      @Override
      public String getTag() {
        return tag;
      }

      @Override
      public Bundle getExtras() {
        return extras;
      }

      @Override
      public JobTrigger getTrigger() {
        return Trigger.NOW;
      }

      @Override
      public boolean isRecurring() {
        return false;
      }
    });
  }

  /** Play services recognises an activity: the stand-in delivers it and the service started runs. */
  private static void recognise(int activity) {
    ActivityRecognition.deliver(context(), new ActivityRecognitionResult(
        new DetectedActivity(activity, 100), System.currentTimeMillis(), SystemClock.elapsedRealtime()));
    // getNextStartedService takes each intent off the queue of started services. Only the intents
    // for UserActivityService are handled here; the others are removed without being run.
    for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
      if (started.getComponent().getClassName().equals(UserActivityService.class.getName())) {
        Robolectric.buildIntentService(UserActivityService.class, started).handleIntent();
      }
    }
  }

  /**
   * A manual drive for driver-2: 40 fixes at 12 m/s, about 480 m in all. Several tests check
   * driver-2 and a distance over 300 against it.
   */
  private static void manualDrive() {
    setup(SdkServer.DEMO_KEY, "driver-2");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(40, 12.0);
    call(c -> Gallevo.stopDrive("trip-1", c));
  }

  @Test
  public void inVehicleThenDrivingStartsADriveAndStopThenWalkingEndsIt() {
    setup(SdkServer.DEMO_KEY, "driver-4");
    recognise(DetectedActivity.IN_VEHICLE);
    drive(60, 12.0);
    assertTrue(CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveStart") && s.endsWith(" null")));
    drive(10, 0.0);
    drive(150, 1.4);
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveEnd"))));
  }

  /** The process dies: its objects and location requests go, its database and preferences stay. */
  private static void killProcess() throws Exception {
    LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    // Removing every listener the shadow holds means later fixes reach only what the next setup
    // registers.
    for (LocationListener listener : shadowOf(manager).getLocationUpdateListeners()) {
      manager.removeUpdates(listener);
    }
    // Clearing these two singletons makes the next setup build new ones, as a new process would.
    for (Field instance : new Field[] {SdkController.class.getDeclaredField("instance"),
        LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
      instance.setAccessible(true);
      instance.set(null, null);
    }
    DataStore.clear();
    SdkPreferences.reset();
  }

  @Test
  public void driveOfAKilledProcessIsResumedOnSetup() throws Exception {
    setup(SdkServer.DEMO_KEY, "driver-6");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(30, 12.0);
    killProcess();
    setup(SdkServer.DEMO_KEY, "driver-6");
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveResume"))));
  }

  @Test
  public void autoDriveOfAProcessKilledMinutesAgoEndsOnSetupAndIsUploaded() throws Exception {
    setup(SdkServer.DEMO_KEY, "driver-11");
    recognise(DetectedActivity.IN_VEHICLE);
    drive(60, 12.0);
    killProcess();
    // Unlike the resume test, eight minutes pass after the kill, so setup ends the automatic drive
    // instead of resuming it. The upload job then has to deliver its summary for driver-11.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(8));
    setup(SdkServer.DEMO_KEY, "driver-11");
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveEnd"))));
    runJob("gallevo_UPLOAD");
    assertTrue(until(() -> server.messages.stream().anyMatch(m -> "driver-11".equals(m.userId)
        && m.dataType == ZDRDataType.TripSummary)));
  }

  @Test
  public void driveRunsTheServiceInTheForegroundWithTheHostsNotification() {
    setup(SdkServer.DEMO_KEY, "driver-8");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(5, 12.0);
    GallevoService service = null;
    // Builds and starts GallevoService from the intent that carries the foreground_notification
    // extra. Its last foreground id has to match id 1 from
    // Notifications.getInDriveNotificationContainer.
    for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedService()) != null; ) {
      if (started.hasExtra("foreground_notification")) {
        service = Robolectric.buildService(GallevoService.class, started).create().startCommand(0, 1).get();
      }
    }
    assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
    assertTrue(Gallevo.getGallevoState().isForegroundService);
  }

  @Test
  public void hardBrakeInADriveIsDetectedAsAnEvent() {
    // With the GPS feature and an accelerometer in place, the drive goes 40 s at 14 m/s, then one
    // second at 7 m/s, a loss of 7 m/s, then 70 s standing. The expected score is 90, against 100
    // for the plain manual drive.
    shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
    shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE))
        .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    setup(SdkServer.DEMO_KEY, "driver-9");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(40, 14.0);
    drive(1, 7.0);
    drive(70, 0.0);
    call(c -> Gallevo.stopDrive("trip-1", c));
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed"))));
    assertTrue(DataStore.getInstance().getEvents(0, Long.MAX_VALUE).stream()
        .anyMatch(e -> e.eventType == ZDREventType.HardBrake));
    assertTrue(CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed") && s.endsWith("score 90")));
  }

  @Test
  public void overSpeedingInADriveIsDetectedAsAnEvent() {
    // 40 fixes at 44 m/s, with only the GPS feature set up.
    shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
    setup(SdkServer.DEMO_KEY, "driver-12");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(40, 44.0);
    call(c -> Gallevo.stopDrive("trip-1", c));
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed"))));
    assertTrue(DataStore.getInstance().getEvents(0, Long.MAX_VALUE).stream()
        .anyMatch(e -> e.eventType == ZDREventType.OverSpeeding));
  }

  @Test
  public void impactOverTheThresholdAtSpeedCallsBackOnAccidentAndUploadsIt() {
    shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    // The range of 78.4 lies above the 39 sent along x below.
    shadowOf(accelerometer).setMaximumRange(78.4f);
    ShadowSensorManager sensors = shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE));
    sensors.addSensor(accelerometer);
    setup(SdkServer.DEMO_KEY, "driver-10");
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(20, 20.0);
    // 100 Hz around now: 1 g at rest, a 4 g impact for half a second; then the car stands.
    long now = SystemClock.elapsedRealtimeNanos();
    // i runs from -1000 to 999: 2000 samples 10 ms apart, covering 10 s before now and 10 s after
    // it. Only i from 0 to 49 carries 39 on x, which is 50 samples, or half a second. z carries
    // 9.81 throughout.
    for (int i = -1000; i < 1000; i++) {
      sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
          .setValues(new float[] {i >= 0 && i < 50 ? 39f : 0f, 0f, 9.81f})
          .setTimestamp(now + i * 10_000_000L).build());
    }
    drive(130, 0.0);
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onAccident"))));
    // No upload job is run here, so the accident summary reaches the server without runJob.
    assertTrue(until(() -> server.messages.stream().anyMatch(m -> m.dataType == ZDRDataType.AccidentSummary)));
  }

  @Test
  public void analysisCallsBackOnDriveAnalyzedWithAScore() {
    manualDrive();
    assertTrue(until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed"))));
    // This drive never changes speed, so a score of 100 is expected.
    assertTrue(CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed") && s.endsWith("score 100")));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void uploadJobSendsTheTripToTheQueue() {
    manualDrive();
    until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed")));
    // Emptying both lists before the upload keeps their indexes in step: the loop below finds the
    // first TripSummary in messages and reads batches at the same index. The until above makes
    // sure that one exists.
    server.messages.clear();
    server.batches.clear();
    runJob("gallevo_UPLOAD");
    assertTrue(until(() -> server.messages.stream().anyMatch(m -> m.dataType == ZDRDataType.TripSummary)));
    int i = 0;
    while (server.messages.get(i).dataType != ZDRDataType.TripSummary) {
      i++;
    }
    assertEquals("driver-2", server.messages.get(i).userId);
    Map<String, Object> summary = ((List<Map<String, Object>>)
        ((Map<String, Object>) server.batches.get(i)).get("data_points")).get(0);
    // The manual drive covers about 480 m, so the distance of the first data point's trip must be
    // over 300.
    assertTrue((Double) ((Map<String, Object>) summary.get("trip")).get("distance") > 300);
  }

  @Test
  public void debugUploadSendsMetricsAndFeedbackToTheServer() {
    setup(SdkServer.DEMO_KEY, "driver-2");
    // A day on, the drive's metric events log the day's metrics.
    ShadowSystemClock.advanceBy(Duration.ofDays(1));
    call(c -> Gallevo.startDrive("trip-1", c));
    drive(40, 12.0);
    call(c -> Gallevo.stopDrive("trip-1", c));
    until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveEnd")));
    String end = CALLBACKS.stream().filter(s -> s.startsWith("onDriveEnd")).findFirst().get();
    // The drive id is the second word of the onDriveEnd line. Waiting for the feedback timestamp
    // makes sure the category is stored before the upload.
    GallevoFeedback.addDriveCategory(end.split(" ")[1], GallevoFeedback.DriveCategory.CAR_DRIVER);
    until(() -> SdkPreferences.getInstance(context()).getFeedbackTimestamp() != null);
    assertTrue(Gallevo.uploadAllDebugDataAndLogs().isSuccess());
    runJob("gallevo_UPLOAD");
    assertTrue(until(() -> server.messages.stream().anyMatch(m -> m.dataType == ZDRDataType.TripFeedback)));
    assertTrue(until(() -> !server.debugData.isEmpty()));
  }

  @Test
  public void cleanupJobRemovesUploadedPoints() {
    manualDrive();
    until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed")));
    runJob("gallevo_UPLOAD");
    // The watermark becomes positive once the upload has run. The drive's 40 fixes give more than
    // 20 points at or below it, and the cleanup job must then remove all of them.
    assertTrue(until(() -> DataStore.getInstance().getClientSnapshot().gpsWatermark > 0));
    long watermark = DataStore.getInstance().getClientSnapshot().gpsWatermark;
    assertTrue(DataStore.getInstance().getGpsPoints(0, watermark).size() > 20);
    runJob("gallevo_CLEANUP");
    assertTrue(until(() -> DataStore.getInstance().getGpsPoints(0, watermark).isEmpty()));
  }

  @Test
  public void locationTurnedOffCallsBackOnLocationSettingsChange() {
    setup(SdkServer.DEMO_KEY, "driver-5");
    // Waits first for the callback that reports location enabled, so the later false can only come
    // from turning location off.
    until(() -> CALLBACKS.contains("onLocationSettingsChange true"));
    shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
        .setLocationEnabled(false);
    assertTrue(until(() -> CALLBACKS.contains("onLocationSettingsChange false")));
  }

  @Test
  public void lameDuckJobUploadsAnotherDriversDataAndDropsItsDatabase() {
    manualDrive();
    until(() -> CALLBACKS.stream().anyMatch(s -> s.startsWith("onDriveAnalyzed")));
    call(Gallevo::teardown);
    // Teardown leaves driver-2's database in place; it is found by prefix, leaving out the journal
    // file. After setup as driver-7, the lame-duck job gets driver-2's id, taken from that name,
    // in its extras. It must upload driver-2's trip and then delete the database.
    String database = Arrays.stream(context().databaseList())
        .filter(n -> n.startsWith("com.gallevo.sdk.db.") && !n.endsWith("-journal")).findFirst().get();
    setup(SdkServer.DEMO_KEY, "driver-7");
    server.messages.clear();
    Bundle extras = new Bundle();
    extras.putString("driver_ids_bundle_key", DataStore.driverIdFromDbName(database));
    runJob("gallevo_lame_duck", extras);
    assertTrue(until(() -> server.messages.stream().anyMatch(m -> "driver-2".equals(m.userId)
        && m.dataType == ZDRDataType.TripSummary)));
    assertTrue(until(() -> !Arrays.asList(context().databaseList()).contains(database)));
  }

  @Test
  public void killSwitchTearsDownOnARefusedKey() {
    setup(SdkServer.DEMO_KEY, "driver-3");
    // With the key revoked, the poller job must tear the SDK down. restore in finally makes the
    // key accepted again whatever happens to the job.
    server.revoke(SdkServer.DEMO_KEY);
    try {
      runJob("gallevo_KILL_SWITCH_POLLER");
      assertTrue(until(() -> !Gallevo.isSDKSetup()));
    } finally {
      server.restore(SdkServer.DEMO_KEY, "demo-app");
    }
  }
}
