/*
 * Runs the lifecycle of an active drive. The constructor sets up several parts: a local broadcast
 * receiver for GPS, motion, accident, near-accident and activity intents; an always-on battery
 * monitor; a partial-trip loader; and a trip state machine that receives this manager. During a
 * drive the manager holds an optional wake lock, drive-only battery and motion tracking,
 * high-accuracy location updates, a set of event detectors and a snapshot task that reschedules
 * itself. A PartialTrip record is stored when a drive starts. After a restart, resolvePartialTrip
 * either resumes that drive through resumeDrive or closes it offline through endPartialTrip.
 * stopDrive tears down the drive-only parts, saves and broadcasts the finished trip, and deletes
 * the partial record.
 */
package com.gallevo.sdk.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.thrift.EventDetectionConfig;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.AccidentDetector;
import com.gallevo.sdk.detection.DetectorReceiver;
import com.gallevo.sdk.detection.TripDetector;
import com.gallevo.sdk.detection.HardBrakeDetector;
import com.gallevo.sdk.detection.PhoneUseDetector;
import com.gallevo.sdk.events.bridge.TripTrailRecorder;
import com.gallevo.sdk.detection2.TripDetectorManager;
import com.gallevo.sdk.detection2.TripEndDetector;
import com.gallevo.sdk.detection2.TripState;
import com.gallevo.sdk.detection2.TripStateMachine;
import com.gallevo.sdk.metrics.MetricsReceiver;
import com.gallevo.sdk.metrics.events.GpsUsageEvent;
import com.gallevo.sdk.activity.LocationUpdates;
import com.gallevo.sdk.activity.MotionSensor;
import com.gallevo.sdk.activity.SensorProvider;
import com.gallevo.sdk.activity.UserActivityManager;
import com.gallevo.sdk.services.ForegroundServiceManager;
import com.gallevo.sdk.store.DataIterator;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.GpsStream;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.store.SensorStreamMerger;
import com.gallevo.sdk.swig.CDetectorType;
import com.gallevo.sdk.thrift.TripDetectionSdkConfig;
import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.upload.UploadScheduler;
import com.gallevo.sdk.utilities.GpsSpeedEstimator;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.SpeedBandBuilder;
import com.gallevo.sdk.utilities.ThreadAsserts;
import com.gallevo.sdk.utilities.TripUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Starts, resumes and ends active drives from location, motion and activity updates.
 */
public final class TripManager {
  // Announce snapshots every 10 seconds during an active drive
  private static final long snapshotIntervalMs = TimeUnit.SECONDS.toMillis(10);

  /**
   * Fifteen minutes expressed in milliseconds (900000), public for use by other classes.
   */
  public static final long partialTripTimeout = TimeUnit.MINUTES.toMillis(15);

  // Update interval of the location request.
  private static final long locationIntervalMs = TimeUnit.SECONDS.toMillis(1);

  /**
   * Used to keep the Android CPU alive
   */
  private WakeLockHolder wakeLock;

  /**
   * Pairs a partial wake lock with the time it was taken, so that release can report how long the
   * CPU was held. It is an inner class because it uses the manager's context and broadcaster.
   */
  private final class WakeLockHolder {

    /**
     * Null whenever no lock is held. release only acts and broadcasts when this is non-null.
     */
    PowerManager.WakeLock wakeLock;
    long acquiredAt;

    WakeLockHolder() {
      this.wakeLock = null;
    }

    final void acquire() {
      // If the power service is unavailable, the method returns early: no lock is created and
      // acquiredAt is left unchanged.
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      if (pm == null) {
        return;
      }
      // A partial wake lock keeps the CPU running while the screen is off.
      this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
          "com.gallevo.sdk.TripWakeLock");
      if (this.wakeLock != null) {
        this.wakeLock.acquire();
      }
      // Read back in release to compute the held duration. For example, acquired at 1000 and
      // released at 61000 broadcasts 60000.
      this.acquiredAt = SdkClock.getTimestamp();
    }

    final void release() {
      if (this.wakeLock != null) {
        this.wakeLock.release();
        // The held duration goes out as a local broadcast with action "wake_lock_event" and extra
        // "wake_lock_duration".
        Intent intent = new Intent();
        intent.setAction("wake_lock_event");
        intent.putExtra("wake_lock_duration", SdkClock.getTimestamp() - acquiredAt);
        broadcaster.sendBroadcast(intent);
        // Clearing the lock makes a second release call a no-op.
        this.wakeLock = null;
      }
    }
  }

  // State of the ongoing active drive
  TripTracker activeDrive;
  // Last processed snapshot of the ongoing active drive
  public ActiveDriveState tripSnapshot = null;

  // Flag indicating whether this trip manager has been stopped.
  private boolean stopped;

  // Generation timestamp of the last activity data point processed.
  private long lastActivityTime = -1;

  Context context;
  ScheduledExecutorService executorService;

  /**
   * Holds GPS, motion, events, trips and partial trips. The replay streams in resumeDrive and
   * endPartialTrip read from it.
   */
  public DataStore dataStore;

  // Event Receiver components
  private EventReceiver eventReceiver;
  /**
   * Delivers broadcasts only inside the app process. It carries both the inbound sensor intents
   * and the outbound trip start, resume and end intents.
   */
  private LocalBroadcastManager broadcaster;
  public UserActivityManager sensorTracker;
  private MotionSensor motionSensor;
  private LocationUpdates gpsRequest;
  private TripDataLogger tripSaver;
  private final MetricsReceiver metrics;

  // Services that are active only during a drive
  private DetectorReceiver eventDetector;
  /**
   * Non-null only between startHighPowerManagers and stopHighPowerManagers, so its battery updates
   * run only during a drive.
   */
  private BatteryMonitor highPowerTracker;
  /**
   * Lives from construction until stop(), which stops its updates and sets it to null.
   */
  BatteryMonitor cleanupTimer;
  /**
   * stop() sets this to null. onGpsUpdate and onMotionUpdate check for null before forwarding to
   * it.
   */
  public TripStateMachine tripStateMachine;

  /**
   * Created with the construction timestamp. Its beforeTimestamp is the cutoff used when reading a
   * stored partial trip's data.
   */
  private PartialTripLoader partialTripTracker;

  // Task to save a snapshot of the current state of the active drive
  private Runnable snapshotTask;

  /**
   * Builds every long-lived component but does not start the trip state machine.
   * resolvePartialTrip starts it once the stored partial trip has been examined.
   */
  public TripManager(Context context,
              GallevoDriveDetectionMode detectionMode,
              DataStore dataStore, ScheduledExecutorService executorService) {
    SdkPreferences prefs = SdkPreferences.getInstance(context);
    this.context = context;
    this.dataStore = dataStore;
    this.executorService = executorService;
    this.broadcaster = LocalBroadcastManager.getInstance(context);
    this.sensorTracker = SensorProvider.createLocationClient(context);
    this.tripSaver = new TripDataLogger(dataStore.analyticsLogger, prefs);
    this.metrics = new MetricsReceiver(context, dataStore);

    // start detector managers
    TripDetectionSdkConfig config = prefs.getSdkConfig().getTripDetectionConfig();
    // This detector manager is handed to the state machine, which exposes end and type detectors
    // that resumeDrive and stopDrive drive directly.
    TripDetectorManager manager = new TripDetectorManager(context, dataStore, executorService);

    // Falls back to Default when the stored trip detection config does not set an Android start
    // mode.
    TripStartDetectionModeAndroid mode = TripStartDetectionModeAndroid.Default;
    if (config.isSetTripStartDetectionModeAndroid()) {
      mode = config.tripStartDetectionModeAndroid;
    }
    // The machine receives this manager and the executor, along with the detection mode and the
    // start mode.
    this.tripStateMachine = new TripStateMachine(
        detectionMode, this, this.executorService, mode, manager, this.context);

    // Create Event Receiver
    this.eventReceiver = new EventReceiver(this);
    // Lists the actions EventReceiver handles: GPS, motion, the actions DetectorReceiver.actionFor
    // gives for Accident and NearAccident, and activity recognition results.
    IntentFilter eventFilter = new IntentFilter();
    eventFilter.addAction("com.gallevo.sdk.GPS");
    eventFilter.addAction("com.gallevo.sdk.Motion");
    eventFilter.addAction(DetectorReceiver.actionFor(ZDREventType.Accident));
    eventFilter.addAction(DetectorReceiver.actionFor(ZDREventType.NearAccident));
    eventFilter.addAction("com.gallevo.sdk.ActivityRecognitionResult");
    // stop() undoes this registration.
    broadcaster.registerReceiver(this.eventReceiver, eventFilter);

    // Battery updates run from start until this manager is stopped.
    this.cleanupTimer = new BatteryMonitor(this.context, this.dataStore, this.executorService);
    // This always-on monitor is given 3600, while the drive-only monitor in startHighPowerManagers
    // is given 300.
    this.cleanupTimer.startBatteryUpdates(3600);

    // The loader captures the current timestamp at construction, which fixes which stored data
    // counts as belonging to a previous partial trip.
    this.partialTripTracker = new PartialTripLoader(
        this.dataStore, SdkClock.getTimestamp(), this.context, this.executorService);
  }

  /**
   * Idempotent: the drive-only battery monitor is created only when absent, and
   * startMotionTracking also ignores repeat starts.
   */
  private synchronized void startHighPowerManagers() {
    SdkLogger.logDebug("Starting high power managers.");
    if (this.highPowerTracker == null) {
      this.highPowerTracker = new BatteryMonitor(this.context, this.dataStore, this.executorService);
      this.highPowerTracker.startBatteryUpdates(300);
    }
    startMotionTracking();
  }

  /**
   * True when no configuration is stored or foreground optimization is off. In that case drives
   * keep a partial wake lock.
   */
  private boolean isBackgroundMode() {
    GallevoConfiguration configuration = SdkPreferences.getInstance(this.context).getGallevoConfiguration();
    return configuration == null || !configuration.getForegroundOptimization();
  }

  /**
   * Starts event detection during an active drive.
   * It is idempotent, multiple requests to start event
   * detection when it is already enabled are ignored.
   */
  private synchronized void startEventDetection(long startTimestamp) {
    // Builds detectors only when none exist, so a second call with a different timestamp is
    // ignored and the detectors keep the first start timestamp.
    if (this.eventDetector == null) {
      StoredSdkConfig sdkConfig = SdkPreferences.getInstance(this.context).getSdkConfig();
      DetectorReceiver detector = new DetectorReceiver(this.context, this.dataStore, sdkConfig);
      this.eventDetector = detector;
      // Clearing first means the list holds only what the loop below adds, whatever the
      // constructor put in it.
      detector.detectors.clear();
      EventDetectionConfig enabledEvents = detector.config.getEventConfig();
      DeviceCapabilities capabilities = DeviceCapabilities.getInstance(detector.context);
      // Each enabled event type adds a detector only when the device has the sensors it needs.
      // Types without a case here are ignored.
      for (ZDREventType type : enabledEvents.getEventTypes()) {
        switch (type) {
          case Accident:
            if (AccidentDetector.hasRequiredSensors(detector.context)) {
              enabledEvents.getAccidentConfig();
              detector.detectors.add(new AccidentDetector(
                  detector.context, detector.sink, detector.tripStorage, startTimestamp));
            }
            break;
          case PhoneUse:
            if (PhoneUseDetector.hasRequiredSensors(capabilities)) {
              detector.detectors.add(new PhoneUseDetector(
                  startTimestamp, detector.sink, detector.tripStorage));
            }
            break;
          case HardBrake:
            if (HardBrakeDetector.hasRequiredSensors(capabilities)) {
              detector.detectors.add(new HardBrakeDetector(
                  detector.sink, detector.tripStorage, startTimestamp));
            }
            break;
          case AggressiveAcceleration:
            // AggressiveAcceleration and DeviceInMount do not get a Java detector object. They are
            // passed to onDetectorTriggered with a CDetectorType instead.
            detector.onDetectorTriggered(capabilities, CDetectorType.RAPID_ACCELERATION_DETECTOR);
            break;
          case DeviceInMount:
            detector.onDetectorTriggered(capabilities, CDetectorType.MOUNT_DETECTOR);
            break;
          default:
            break;
        }
      }
      // The handler is told the trip started only after the detector list is complete.
      detector.eventHandler.processTripStart(startTimestamp);
      // Live Motion and GPS intents are registered last, once the detector list is filled.
      // stopEventDetection unregisters this receiver.
      detector.tripStorage.registerReceiver(detector, new IntentFilter("com.gallevo.sdk.Motion"));
      detector.tripStorage.registerReceiver(detector, new IntentFilter("com.gallevo.sdk.GPS"));
      SdkLogger.logDebug("Started Event Detection");
    }
  }

  /**
   * Stops event detection for an active drive. It is idempotent. Multiple
   * requests to stop when event detection is not started, are ignored.
   */
  private synchronized void stopEventDetection(long endTimestamp) {
    // Shutdown order matters: each detector gets processTripEnd before the list is cleared, and
    // the receiver stops live points before the handler ends the trip and disables its detectors.
    // Nulling the field lets the next start build a fresh set.
    if (this.eventDetector != null) {
      DetectorReceiver detector = this.eventDetector;
      for (TripDetector eventDetector : detector.detectors) {
        eventDetector.processTripEnd(endTimestamp);
      }
      detector.detectors.clear();
      detector.tripStorage.unregisterReceiver(detector);
      detector.eventHandler.processTripEnd(endTimestamp);
      detector.eventHandler.disableDetectors();
      this.eventDetector = null;
    }
  }

  /**
   * Idempotent: after the first stop the field is null and later calls do nothing.
   */
  public final synchronized void stopMotionTracking() {
    if (motionSensor != null) {
      motionSensor.stop();
      motionSensor = null;
    }
  }

  /**
   * Nulling the request makes the next startLocationUpdates create and start a new request instead
   * of updating this one.
   */
  public final synchronized void stopGpsTracking() {
    if (this.gpsRequest != null) {
      this.gpsRequest.stop();
      this.gpsRequest = null;
    }
  }

  /**
   * Also stops motion tracking, which startHighPowerManagers restarts.
   */
  public final synchronized void stopHighPowerManagers() {
    SdkLogger.logDebug("Stopping high power managers.");
    if (this.highPowerTracker != null) {
      this.highPowerTracker.stopBatteryUpdates();
      this.highPowerTracker = null;
    }
    stopMotionTracking();
  }

  /**
   * Turns GPS saving off in the data store. replayGpsPoints turns it back on.
   */
  public final synchronized void pauseStorage() {
    this.dataStore.setSaveGps(false);
  }

  /*
   * Partial trip related
   */
  public final synchronized void resumeDrive() {
    // Must run on the looper thread, as startDrive and stopDrive also require.
    ThreadAsserts.checkLooperThread();

    // Returns when nothing is stored to resume.
    PartialTrip partialTrip = this.partialTripTracker.loadPartialTrip();
    if (partialTrip == null) {
      return;
    }
    // An existing drive is left running and the stored partial trip is not replayed.
    if (this.activeDrive != null) {
      SdkLogger.logDebug("Tried to resume a drive without stopping the last one");
      return;
    }

    // Puts the foreground service into in-drive mode before any tracking starts.
    ForegroundServiceManager.startForeground(this.context, ForegroundServiceManager.ForegroundMode.IN_DRIVE);

    // Keep the CPU awake during the drive unless foreground optimization is enabled.
    if (isBackgroundMode()) {
      SdkLogger.logDebug("Acquiring wakelock");
      // A holder is created only when none exists, so resuming twice does not stack wake locks.
      if (this.wakeLock == null) {
        this.wakeLock = new WakeLockHolder();
        this.wakeLock.acquire();
      }
    } else {
      SdkLogger.logDebug("NOT Acquiring wakelock");
      // With foreground optimization on, any lock still held is released.
      if (this.wakeLock != null) {
        this.wakeLock.release();
        this.wakeLock = null;
      }
    }

    // Stopping GPS and high-power tracking first means the starts after the replay create fresh
    // components.
    stopGpsTracking();
    stopHighPowerManagers();
    // The drive is rebuilt from the partial trip's start time, tracking id, session id, insurance
    // period and start reason, so it continues the same trip.
    this.activeDrive = TripTracker.create(
        partialTrip.timestamp, partialTrip.trackingId, partialTrip.sessionId,
        partialTrip.insurancePeriod, partialTrip.tripStartReason, this.context);
    // The loader's cutoff marks the end of the data recorded before the restart.
    long gpsStopTime = this.partialTripTracker.beforeTimestamp;

    // For auto-started trips, the state machine's end and type detectors are restarted at the trip
    // start so the replay rebuilds their state. Manual trips skip this.
    if (partialTrip.isAutoStart()) {
      this.tripStateMachine.tripEndDetector.stop();
      this.tripStateMachine.tripEndDetector.start(partialTrip.timestamp);

      this.tripStateMachine.tripTypeDetector.stopTrip(null, false);
      this.tripStateMachine.tripTypeDetector.startTrip(partialTrip.timestamp);
    }

    // Start event detection from the beginning of the partial trip.
    startEventDetection(partialTrip.timestamp);

    // The GPS stream ends one below the motion stream. For example, a cutoff of 5000 reads GPS up
    // to 4999 and motion up to 5000.
    long stopTime = gpsStopTime - 1;

    // Replay the stored points of the partial trip.
    GpsStream gpsStream;
    DataIterator<Motion> motionStream;
    gpsStream = new GpsStream(this.dataStore, partialTrip.timestamp, stopTime);
    motionStream = new DataIterator<>(this.dataStore, Motion.class,
                                                 partialTrip.timestamp, gpsStopTime);
    // The dispatcher sends merged points to the rebuilt drive, to the end and type detectors (null
    // for manual trips), and to the phone-use detectors. eventDetector is non-null here because
    // startEventDetection has just run.
    SensorStreamMerger merger = new DataDispatcher(
               this.activeDrive,
               partialTrip.isAutoStart() ? this.tripStateMachine.tripEndDetector : null,
               partialTrip.isAutoStart() ? this.tripStateMachine.tripTypeDetector : null,
               this.eventDetector.getPhoneUseDetectors());

    // Replays the stored GPS and motion through the dispatcher before live tracking resumes.
    merger.mergeStreams(gpsStream, motionStream);

    // Live motion and high-accuracy location start only after the replay has finished.
    startHighPowerManagers();
    startLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY);

    // Save a snapshot every 10 seconds
    this.snapshotTask = new SnapshotTask(partialTrip.timestamp);
    // The first run builds a snapshot at once and schedules the next one.
    this.snapshotTask.run();

    // Add an event for the section of the trip that was not recorded
    Event timejumpEvent = new Event();
    // The gap event runs from the last replayed GPS point, or from the trip start if there is
    // none, to the cutoff. For example, with a start of 1000, last GPS at 4000 and a cutoff of
    // 9000, it covers 4000 to 9000.
    timejumpEvent.timestamp = partialTrip.timestamp;
    DataPoint lastGps = this.activeDrive.lastGps;
    if (lastGps != null) {
      timejumpEvent.timestamp = lastGps.timestamp;
    }
    timejumpEvent.timestampEnd = gpsStopTime;
    timejumpEvent.eventType = ZDREventType.MissingTripSection;
    this.dataStore.addPoint(timejumpEvent);

    // Broadcast an intent indicating that we have re-started the active drive
    Trip trip = this.activeDrive.trip;
    LocalBroadcastManager b = this.broadcaster;
    Intent intent = new Intent("com.gallevo.sdk.Trip");
    // Uses the same "com.gallevo.sdk.Trip" action as start and end, told apart by the TripResume
    // extra, which carries the gap event with it.
    intent.putExtra("TripResume", trip);
    intent.putExtra("ResumeEvent", timejumpEvent);
    b.sendBroadcast(intent);

    SdkLogger.logDebug("Resumed active drive");
  }

  /**
   * Each task is bound to one drive's start timestamp. It stops rescheduling once there is no
   * active drive or the active drive started at a different time, so a task left from a previous
   * drive dies out.
   */
  private final class SnapshotTask implements Runnable {

    private final long startTimestamp;

    SnapshotTask(long startTimestamp) {
      this.startTimestamp = startTimestamp;
    }

    @Override
    public final void run() {
      // This is the only exit from the rescheduling chain.
      if (TripManager.this.activeDrive == null
          || TripManager.this.activeDrive.trip.timestamp != this.startTimestamp) {
        return;
      }

      // Generate snapshot
      TripManager.this.tripSnapshot = new ActiveDriveState();

      // The trip type is added only when the state machine and its type detector both exist.
      // Otherwise the snapshot keeps its default type.
      TripStateMachine machine = TripManager.this.tripStateMachine;
      if (machine != null && machine.tripTypeDetector != null) {
        TripManager.this.tripSnapshot.tripType =
            TripManager.this.tripStateMachine.tripTypeDetector.getDetectedTripType(false);
      }

      // onGpsUpdate also refreshes this field between ticks.
      TripManager.this.tripSnapshot.activeDrive = TripManager.this.activeDrive.buildActiveDriveInfo();

      // Schedule job to run in 10 seconds
      DriverHandler.postCheckedDelayed(this, snapshotIntervalMs);
    }
  }

  // Starts the trip state machine in the state that matches the stored partial trip
  public final synchronized void resolvePartialTrip() {
    // Chooses the state machine's starting state from the stored partial trip. The listener covers
    // three outcomes: no partial trip, a partial trip to resume, and a partial trip to close.
    PartialTripLoader loader = this.partialTripTracker;
    PartialTripLoader.PartialTripListener listener = new PartialTripLoader.PartialTripListener() {
      @Override
      public final void onPartialTrip(PartialTrip trip) {
        if (trip.isAutoStart()) {
          TripManager.this.tripStateMachine.start(TripState.IN_DRIVE);
          return;
        }
        TripManager.this.tripStateMachine.start(TripState.MANUAL_DRIVE);
      }

      @Override
      public final void onStart() {
        TripStateMachine machine = TripManager.this.tripStateMachine;
        machine.start(machine.getInitialState());
      }

      @Override
      public final void onEnd() {
        TripManager.this.endPartialTrip();
        TripStateMachine machine = TripManager.this.tripStateMachine;
        machine.start(machine.getInitialState());
      }
    };

    PartialTrip partialTrip = loader.loadPartialTrip();
    if (partialTrip == null) {
      listener.onStart();
      return;
    }
    if (partialTrip.isAutoStart()) {
      // Picks one GPS point from those stored between the trip start and one below the cutoff.
      DataPoint point = PartialTripLoader.selectGps(
              loader.store.getGpsPoints(partialTrip.timestamp, loader.beforeTimestamp - 1), false);
      // Measures the gap from the chosen point to the cutoff. With no point, the cutoff value
      // itself is compared.
      long lastPointTimeStamp = (point == null ? loader.beforeTimestamp : (loader.beforeTimestamp - point.timestamp));
      // Five minutes is 300000 ms. For example, a cutoff of 1000000 with a point at 800000 gives
      // 200000, so the trip resumes; a point at 600000 gives 400000, so the trip is ended.
      if (lastPointTimeStamp >= TimeUnit.MINUTES.toMillis(5)) {
        listener.onEnd();
        return;
      }
      listener.onPartialTrip(partialTrip);
      return;
    }
    // Manual partial trips are always resumed, however old their last point is.
    listener.onPartialTrip(partialTrip);
  }

  /**
   * Ends the stored partial trip, replays its data through the detectors and saves it.
   */
  public final synchronized void endPartialTrip() {
    // Rebuilds and saves a finished trip offline, without a TripTracker, from the data stored
    // before the cutoff.
    PartialTripLoader loader = this.partialTripTracker;
    PartialTrip partialTrip = loader.loadPartialTrip();
    if (partialTrip != null) {
      // The cutoff is used as the end of the data window.
      long endTimestamp = loader.beforeTimestamp;
      Trip trip = new Trip(partialTrip);
      LocalBroadcastManager sender = LocalBroadcastManager.getInstance(loader.context);
      SdkPreferences prefs = SdkPreferences.getInstance(loader.context);
      // True only for a non-null, non-empty tracking id. It is passed on to selectGps.
      boolean hasTrackingId = trip.trackingId != null && !"".equals(trip.trackingId);
      // The accurate GPS points are reused for the end point, the speed estimate and the
      // last-point timestamp.
      ArrayList<GPS> points = loader.store.getAccurateGps(partialTrip.timestamp, endTimestamp);
      DataPoint lastPoint = PartialTripLoader.selectGps(points, hasTrackingId);
      // With no point selected, the end equals the start, which makes driveTime zero.
      trip.timestampEnd = lastPoint == null ? trip.timestamp : lastPoint.timestamp;
      double distance = trip.distance = TripUtils.computeDistance(loader.store, trip);
      // Milliseconds become seconds. For example, a 600000 ms trip gives 600.0; a distance of 6000
      // then gives an average speed of 10 distance units per second.
      double driveTime = (trip.timestampEnd - trip.timestamp) / 1000.0;
      trip.driveTime = driveTime;
      trip.tripEndReason = "PartialTrip";
      // Skips the division for a zero-length trip, leaving averageSpeed as constructed.
      if (driveTime != 0.0) {
        trip.averageSpeed = distance / driveTime;
      }
      // Defaults to the trip end and moves to the last accurate point when there is one.
      long lastGpsTimestamp = trip.timestampEnd;
      if (!points.isEmpty()) {
        lastGpsTimestamp = points.get(points.size() - 1).timestamp;
      }
      // Two usage events are sent: one for the trip window with its GPS count, and one from the
      // trip end to the last GPS point, which can span zero.
      GpsUsageEvent.broadcastEvent(loader.context, GpsUsageEvent.TripPhase.inTrip, trip.timestampEnd - trip.timestamp,
          trip.tripStartReason.name(), loader.store.getGpsPoints(trip.timestamp, trip.timestampEnd).size());
      GpsUsageEvent.broadcastEvent(loader.context, GpsUsageEvent.TripPhase.afterTripEnd, lastGpsTimestamp - trip.timestampEnd,
          trip.tripEndReason, loader.store.getGpsPoints(trip.timestampEnd, lastGpsTimestamp).size());

      GpsSpeedEstimator estimator = new GpsSpeedEstimator(points);
      double maxSpeed = estimator.getPercentileSpeed();
      // Keeps the percentile speed only when it is at least the average. The negated test also
      // turns a NaN estimate into -1.0.
      trip.maxSpeed = !(maxSpeed >= trip.averageSpeed) ? -1.0 : maxSpeed;
      // Speed band samples are stored only when the SDK config lists SpeedBand among its data
      // types.
      if (SdkPreferences.getInstance(loader.context).getSdkConfig().getDataTypes()
          .contains(ZDRDataType.SpeedBand)) {
        new SpeedBandBuilder(loader.store).ingestSamples(estimator.computeEstimates());
      }

      // Only auto-started trips get a fresh type detector, which is started at the trip start.
      TripDetectorManager tripTypeDetector;
      if (trip.isAutoStart()) {
        tripTypeDetector = new TripDetectorManager(loader.context, loader.store, loader.executorService);
        tripTypeDetector.startTrip(trip.timestamp);
      } else {
        tripTypeDetector = null;
      }
      DataStore store = loader.store;
      // These detectors are newly built for the replay and are separate from any live event
      // detection.
      List<TripDetector> detectors = DetectorReceiver.createDetectors(store, trip.timestamp, loader.context);
      TripEndDetector endDetector;
      if (trip.isAutoStart()) {
        // A fresh end detector supplies validity for auto-started trips. Manual trips keep the
        // validity they were constructed with.
        endDetector = new TripEndDetector();
        endDetector.start(trip.timestamp);
      } else {
        endDetector = null;
      }

      // Replay the stored points of the partial trip.
      GpsStream gpsStream = new GpsStream(store, trip.timestamp, trip.timestampEnd);
      // The motion window ends at timestampEnd, the same as the GPS window.
      DataIterator<Motion> motionStream = new DataIterator<>(store, Motion.class, trip.timestamp, trip.timestampEnd);
      // No live drive exists here, so the dispatcher gets a null tracker.
      SensorStreamMerger merger = new DataDispatcher(null, endDetector, tripTypeDetector, detectors);
      // The trail recorder is fed afterward from its own GPS-only stream.
      TripTrailRecorder recorder = new TripTrailRecorder(store);
      merger.mergeStreams(gpsStream, motionStream);
      GpsStream trailStream = new GpsStream(store, trip.timestamp, trip.timestampEnd);
      // A null motion stream means only GPS reaches the recorder.
      recorder.mergeStreams(trailStream, null);
      recorder.processTripEnd(trip.timestampEnd);
      for (TripDetector detector : detectors) {
        detector.processTripEnd(trip.timestampEnd);
      }
      if (tripTypeDetector != null) {
        // The trail stream's current point after the replay is used as the last point.
        trip.tripTypeV2 = tripTypeDetector.stopTrip(trailStream.current, false);
      }
      if (endDetector != null) {
        trip.isValid = endDetector.isValid;
      }

      // The trip is saved as ended, whether valid or not.
      trip.state = Trip.State.ENDED;
      TripUtils.saveTrip(prefs, loader.store, trip);
      // Flushes at once so the saved trip is written before the partial record is deleted.
      loader.store.flushIfNeeded(true);

      // A US-locale medium time format, used only for the log lines.
      DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);
      if (trip.isValid) {
        SdkLogger.logDebug("Partial trip saved from " + df.format(new Date(trip.timestamp)) + " to "
            + df.format(new Date(trip.timestampEnd)) + " d=" + ((Double) trip.distance).toString());
        // Only valid trips are logged, using a newly created logger.
        new TripDataLogger(loader.store.analyticsLogger, prefs).logTripData(trip, tripTypeDetector);
      } else {
        SdkLogger.logDebug("Partial trip is invalid and discarded from " + df.format(new Date(trip.timestamp))
            + " to " + df.format(new Date(trip.timestampEnd)) + " d=" + ((Double) trip.distance).toString());
      }

      String driverId = prefs.getDriverId();
      Intent intent = new Intent("com.gallevo.sdk.Trip");
      intent.putExtra("TripEnd", trip);
      // The PartialTripEnd extra tells receivers the trip was closed from stored data, not from a
      // live drive.
      intent.putExtra("PartialTripEnd", true);
      intent.putExtra("DriverId", driverId);
      sender.sendBroadcast(intent);

      if (trip.isValid) {
        // Uploads are scheduled only for valid trips.
        UploadScheduler.scheduleIfEnabled(loader.context, loader.executorService);
      }

      // Delete the partial trip
      loader.store.deleteDataPoints(PartialTrip.class, 0L, loader.beforeTimestamp, -1);
    }
  }

  /**
   * Hands a manual drive start to the trip state machine.
   */
  public final synchronized void startManualDrive(String reason) {
    // After stop() the call returns before reaching the state machine, which stop() has set to
    // null.
    if (this.stopped) {
      new IllegalStateException("TripManager is stopped.");
      return;
    }
    SdkLogger.logDebug("Manual drive started with : " + reason);
    // The reason string is passed to the state machine as a named event.
    this.tripStateMachine.triggerNamedEvent(reason);
  }

  public final synchronized void stopManualDrive() {
    if (this.stopped) {
      new IllegalStateException("TripManager is stopped.");
      return;
    }
    SdkLogger.logDebug("Manual drive stopped");
    // Ending goes through the state machine and not straight to stopDrive.
    this.tripStateMachine.endManualDrive();
  }

  public final synchronized void startSensorTracking() {
    // Starts the activity tracker created in the constructor.
    this.sensorTracker.start();
  }

  public final synchronized void stopSensorTracking() {
    // Stops the activity tracker. Any restart goes through startSensorTracking.
    this.sensorTracker.stop();
  }

  /**
   * Retrieves motion updates from accelerometer.
   * It is idempotent. Multiple starts are ignored.
   */
  public final synchronized void startMotionTracking() {
    // Only one motion sensor exists at a time. stopMotionTracking nulls it so a later call creates
    // a new one.
    if (this.motionSensor == null) {
      this.motionSensor = SensorProvider.createMotionSensor(this.context, this.dataStore);
      this.motionSensor.start();
    }
  }

  /**
   * Provide a list of gps data to import into the current drive. The data points
   * are not validated for accuracy before being stored. Make sure that the caller
   * pre-filters them.
   * @param points list of points to replay.
   */
  public final synchronized void replayGpsPoints(List<GPS> points) {
    // GPS saving is switched on even when points is null.
    this.dataStore.setSaveGps(true);
    if (points != null) {
      for (GPS pt : points) {
        this.dataStore.storeGps(pt, false);
      }
    }
  }

  /**
   * Tears down the always-on parts in order: partial-trip loader, battery monitor, broadcast
   * receiver, state machine, then metrics. After this, manual start and stop calls and activity
   * results return early.
   */
  public final synchronized void stop() {
    this.partialTripTracker = null;
    this.cleanupTimer.stopBatteryUpdates();
    this.cleanupTimer = null;

    this.broadcaster.unregisterReceiver(this.eventReceiver);
    this.eventReceiver = null;

    this.tripStateMachine.stop();
    this.tripStateMachine = null;

    MetricsReceiver metrics = this.metrics;
    // Metrics stop receiving broadcasts and are marked disabled.
    LocalBroadcastManager.getInstance(metrics.context).unregisterReceiver(metrics);
    metrics.enabled = false;

    // Checked by startManualDrive, stopManualDrive and onActivityRecognized.
    this.stopped = true;
  }

  public final synchronized void setDetectionMode(GallevoDriveDetectionMode detectionMode) {
    // The state machine must still exist; stop() sets it to null.
    this.tripStateMachine.setDriveDetectionMode(detectionMode);
  }

  /**
   * Starts listening for location updates.
   * It is idempotent. Multiple starts are ignored.
   * "Start" will update the request if the request is changed.
   *
   * @param accuracy priority of the location request; PRIORITY_NO_POWER selects a no-power request,
   *                 any other value a high accuracy request.
   */
  public final synchronized void startLocationUpdates(int accuracy) {
    LocationRequest locationRequest;
    // Only PRIORITY_NO_POWER selects the no-power branch. Every other value, including unknown ones, gets the
    // high-accuracy request.
    if (accuracy == LocationRequest.PRIORITY_NO_POWER) {
      // The no-power request sets only the interval. The high-accuracy request also sets a fastest
      // interval of one second.
      locationRequest = new LocationRequest();
      locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
      locationRequest.setInterval(locationIntervalMs);
    } else {
      // High accuracy by default.
      locationRequest = new LocationRequest();
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      locationRequest.setFastestInterval(locationIntervalMs);
      locationRequest.setInterval(locationIntervalMs);
    }
    // The first call creates and starts a request; later calls replace the request in place.
    // startDrive and resumeDrive stop GPS first, so each drive starts with a new request.
    if (this.gpsRequest == null) {
      // we create the request for the first time
      this.gpsRequest = SensorProvider.createLocationUpdates(this.context, this.dataStore, locationRequest);
      this.gpsRequest.start();
    } else {
      this.gpsRequest.updateRequest(locationRequest);
    }
  }

  /**
   * Initialize a new active drive. This should be called whenever a
   * drive is detected.
   */
  public final synchronized void startDrive(String trackingId, Long startTimestamp, ZDRTripStartReason reason) {
    // Must run on the looper thread. A second start while a drive is active is logged and ignored.
    ThreadAsserts.checkLooperThread();
    if (this.activeDrive != null) {
      SdkLogger.logDebug(
          this.getClass().getName() + ":Tried to start a new active drive without stopping the last one");
      return;
    }

    ForegroundServiceManager.startForeground(this.context, ForegroundServiceManager.ForegroundMode.IN_DRIVE);

    // Keep the CPU awake during the drive unless foreground optimization is enabled.
    if (isBackgroundMode()) {
      SdkLogger.logDebug("Acquiring wakelock");
      if (this.wakeLock == null) {
        this.wakeLock = new WakeLockHolder();
        this.wakeLock.acquire();
      }
    } else {
      SdkLogger.logDebug("NOT Acquiring wakelock");
      if (this.wakeLock != null) {
        this.wakeLock.release();
        this.wakeLock = null;
      }
    }

    // Stop-then-start gives fresh GPS and motion components. stopHighPowerManagers also stops
    // motion tracking, and startHighPowerManagers restarts it.
    stopGpsTracking();
    stopHighPowerManagers();
    startHighPowerManagers();
    startLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY);

    // A null start time means the drive begins now.
    if (startTimestamp == null) {
      startTimestamp = SdkClock.getTimestamp();
    }
    // Event detection starts before the tracker exists. If it is already running, this call does
    // nothing.
    startEventDetection(startTimestamp);

    // The session id and insurance period come from the stored preferences at start time.
    this.activeDrive = TripTracker.create(
        startTimestamp, trackingId, SdkPreferences.getInstance(this.context).getSessionId(),
        SdkPreferences.getInstance(this.context).getInsurancePeriod(), reason, this.context);

    // Save a snapshot every 10 seconds
    this.snapshotTask = new SnapshotTask(startTimestamp);
    // The first run builds a snapshot at once and schedules the next one.
    this.snapshotTask.run();

    // Save a partial instance of a trip in case the drive ends abruptly.
    DataPoint partialTrip = new PartialTrip(this.activeDrive.trip);
    // The partial record is stored and flushed immediately, so resolvePartialTrip can find it
    // after an abrupt end.
    SdkLogger.logDebug("Saving Partial Trip: " + partialTrip.timestamp);
    this.dataStore.addPoint(partialTrip);
    this.dataStore.flushIfNeeded(true);

    // Broadcast an intent indicating that we have started the active drive
    Trip trip = this.activeDrive.trip;
    LocalBroadcastManager b = this.broadcaster;
    Intent intent = new Intent("com.gallevo.sdk.Trip");
    // Receivers tell start, resume and end apart by the extra key on the shared Trip action.
    intent.putExtra("TripStart", trip);
    b.sendBroadcast(intent);

    SdkLogger.logDebug("Started active drive.");
  }

  /**
   * detector is the state machine. Its end and type detectors decide validity and trip type for
   * auto-started drives.
   */
  public final synchronized void stopDrive(String reason, TripStateMachine detector) {
    ThreadAsserts.checkLooperThread();
    // With no active drive there is nothing to end.
    if (this.activeDrive == null) {
      return;
    }

    // Moves the foreground service out of in-drive mode.
    ForegroundServiceManager.stopForeground(this.context);

    // Trip state
    if (this.activeDrive.manualStart) {
      // Manual drives are always ended as valid and typed as Drive.
      this.activeDrive.endTrip(reason, true, this.dataStore);
      this.activeDrive.trip.tripTypeV2 = ZDRTripType.Drive;
    } else {
      // The end detector is stopped before its validity is read.
      detector.tripEndDetector.stop();
      boolean isValid = detector.tripEndDetector.isValid;
      this.activeDrive.endTrip(reason, isValid, this.dataStore);
      // The type detector gets the last moving GPS point, plus a flag that is true only when the
      // end reason is "WalkingDetector" or "WalkingActivity".
      this.activeDrive.trip.tripTypeV2 =
          detector.tripTypeDetector.stopTrip(
              this.activeDrive.lastMovingGps,
              "WalkingDetector".equals(reason) || "WalkingActivity".equals(reason));
    }
    // Clearing the snapshot here, and clearing activeDrive later, also ends the snapshot task on
    // its next run.
    this.tripSnapshot = null;
    Trip trip = this.activeDrive.trip;

    // Event detectors end at the trip's end timestamp, not at the current time.
    stopEventDetection(trip.timestampEnd);

    // Components
    stopHighPowerManagers();
    stopGpsTracking();

    // Commit drive to timeline
    SdkPreferences prefs = SdkPreferences.getInstance(this.context);
    // Only valid trips get a trail, a recomputed distance, a max speed and a speed band. Invalid
    // trips are still saved as ended below.
    if (trip.isValid) {
      // Traverse trips points to build trip trail
      List<GPS> points = this.dataStore.getAccurateGps(trip.timestamp, trip.timestampEnd);

      TripTrailRecorder recorder = new TripTrailRecorder(this.dataStore);

      // With an empty motion list, the loop below feeds each GPS point in list order.
      List<Motion> motion = Collections.emptyList();

      // Feed GPS and motion points in timestamp order
      int gpsIndex = 0;
      int gpsCount = points.size();
      int motionIndex = 0;
      // A null list counts as zero motion points.
      int motionCount = (motion != null ? motion.size() : 0);

      // Merges by timestamp. Long.MAX_VALUE stands in for an exhausted list, and ties go to
      // motion. For example, GPS at 10 and 30 with motion at 20 and 30 feeds GPS 10, motion 20,
      // motion 30, then GPS 30.
      while (gpsIndex < gpsCount || motionIndex < motionCount) {
        long gpsTimestamp = gpsIndex < gpsCount ? points.get(gpsIndex).timestamp : Long.MAX_VALUE;
        long motionTimestamp = motionIndex < motionCount
            ? motion.get(motionIndex).timestamp
            : Long.MAX_VALUE;

        if (gpsTimestamp < motionTimestamp) {
          recorder.onGps(points.get(gpsIndex++));
        } else {
          recorder.onMotion(motion.get(motionIndex++));
        }
      }

      // Closes the trail at the trip's end timestamp.
      recorder.processTripEnd(trip.timestampEnd);

      // Distance is recomputed from the stored data after the trail is built.
      trip.distance = TripUtils.computeDistance(this.dataStore, trip);

      GpsSpeedEstimator estimator = new GpsSpeedEstimator(points);
      double maxSpeed = estimator.getPercentileSpeed();
      // Keeps the percentile speed only when it is strictly above the average. endPartialTrip also
      // keeps a value equal to the average. NaN becomes -1 here too.
      if (!(maxSpeed > trip.averageSpeed)) {
        maxSpeed = -1d;
      }
      trip.maxSpeed = maxSpeed;

      if (prefs.getSdkConfig().getDataTypes().contains(ZDRDataType.SpeedBand)) {
        // Build a speed band for this trip
        SpeedBandBuilder builder = new SpeedBandBuilder(this.dataStore);
        builder.ingestSamples(estimator.computeEstimates());
      }
    }

    // Saved for both valid and invalid trips.
    trip.state = Trip.State.ENDED;
    TripUtils.saveTrip(prefs, this.dataStore, trip);

    // Flushes before the partial record is deleted and the end broadcast goes out.
    this.dataStore.flushIfNeeded(true);

    DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);

    if (trip.isValid) {
      SdkLogger.logDebug("Trip saved from " + df.format(new Date(trip.timestamp)) + " to "
          + df.format(new Date(trip.timestampEnd)) + " d=" + ((Double) trip.distance).toString());
      // Valid trips are logged with the state machine's type detector.
      this.tripSaver.logTripData(trip, detector.tripTypeDetector);
    } else {
      SdkLogger.logDebug("Trip is invalid and discarded from " + df.format(new Date(trip.timestamp)) + " to "
          + df.format(new Date(trip.timestampEnd)) + " d=" + ((Double) trip.distance).toString());
    }

    // Delete a partial trip
    this.dataStore.deleteDataPoints(PartialTrip.class, 0L, trip.timestamp, -1);

    // Make this instance available for the next trip
    this.activeDrive = null;

    // The driver id travels with the TripEnd broadcast.
    String driverId = SdkPreferences.getInstance(this.context).getDriverId();

    // Sent after activeDrive is cleared, so a receiver that starts a new drive is not rejected.
    LocalBroadcastManager b = this.broadcaster;
    Intent intent = new Intent("com.gallevo.sdk.Trip");
    intent.putExtra("TripEnd", trip);
    intent.putExtra("DriverId", driverId);
    b.sendBroadcast(intent);

    // A second stopForeground after the broadcast.
    ForegroundServiceManager.stopForeground(this.context);

    // Uploads are scheduled only for valid trips.
    if (trip.isValid) {
      UploadScheduler.scheduleIfEnabled(this.context, executorService);
    }

    // The wake lock is released last, after all saving and broadcasting is done.
    if (this.wakeLock != null) {
      this.wakeLock.release();
      this.wakeLock = null;
    }

    SdkLogger.logDebug("Stopped active drive");
  }

  /**
   * Process a new GPS point. If we have an active drive,
   * this data will be added to the active drive for processing.
   */
  final synchronized void onGpsUpdate(GPS point) {
    // Refreshes the snapshot's drive info on every point, so it stays current between ten-second
    // ticks.
    if (this.activeDrive != null) {
      this.activeDrive.updateWithGps(point);

      if (this.tripSnapshot != null) {
        this.tripSnapshot.activeDrive = this.activeDrive.buildActiveDriveInfo();
      }
    }

    // tripStateMachine is null after stop(). GPS still reaches the active drive then.
    if (this.tripStateMachine != null) {
      this.tripStateMachine.onGps(point);
    }
  }

  /**
   * Processes a new motion point
   */
  final synchronized void onMotionUpdate(Motion point) {
    // After stop() the machine is null and motion points are dropped.
    if (this.tripStateMachine != null) {
      this.tripStateMachine.onMotion(point);
    }
  }

  /**
   * Processes and stores a new recognized activity data point.
   */
  final synchronized void onActivityRecognized(ActivityRecognitionResult result) {
    // After stop() results are dropped before they are stored.
    if (this.stopped) {
      new IllegalStateException("TripManager is stopped.");
      return;
    }

    // The point is stored before the ordering and tilting checks, so skipped results are still
    // saved.
    RecognizedActivity point = RecognizedActivity.fromActivityRecognitionResult(result);
    SdkLogger.logDebug("Saving recognized activity: " + point.timestamp + " - " +
        point.activity);
    this.dataStore.addPoint(point);

    // Out of order event?
    if (this.lastActivityTime > point.generatedAtTimestamp) {
      // A result generated at the same time as the last one still passes. lastActivityTime starts
      // at -1, so the first result always passes.
      SdkLogger.logDebug("Ignoring out of order activity points");
      return;
    }

    // Skip results where TILTING has full confidence
    if (result.getActivityConfidence(DetectedActivity.TILTING) == 100) {
      // Such a result is neither forwarded nor allowed to advance lastActivityTime.
      return;
    }

    // The state machine receives the raw recognition result, not the stored point.
    this.tripStateMachine.onActivityResult(result);

    // Moves forward only for results actually forwarded, so skipped tilting results do not affect
    // the ordering check.
    this.lastActivityTime = point.generatedAtTimestamp;
  }
}
