// Stand-in for the SDK's native detector library (libnative-lib.so through SWIG's
// cdetectorlibJNI), which can't be had: pure Java. Each native object is a handle to a map of its
// fields kept here; detectors work on the Java objects passed with each call and call the Java
// director overrides (CCallback, CTripTrailGeneratorCallback, CWalkingDetectorCallback) directly.
// Behaviour: walking from sustained walking-pace GPS speed; rapid acceleration from the GPS speed
// change; over-speeding for a stretch of fixes above the speed limit lasting 10 s or more, the
// limit being the detector parameters' "speed_limit_mph" where they give one, else 80 mph; a trip
// trail of fixes at least 50 m apart (every 5th marked for speed limits); the bicycling,
// driver/passenger and transit classifiers answer "unknown"/"no"; no mount detection.
package com.gallevo.sdk.swig;

import android.location.Location;

import com.gallevo.sdk.swig.CTripTrailGenerator.CTripTrailGeneratorCallback;
import com.gallevo.sdk.swig.CWalkingDetector.CWalkingDetectorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cdetectorlibJNI {
  private static final Map<Long, Map<String, Object>> OBJECTS = new ConcurrentHashMap<>();
  private static final AtomicLong NEXT = new AtomicLong(1);
  private static CLoggerSink loggerSink;
  private static int logLevel;

  private static long create(Object... keyValues) {
    Map<String, Object> fields = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      fields.put((String) keyValues[i], keyValues[i + 1]);
    }
    long handle = NEXT.getAndIncrement();
    OBJECTS.put(handle, fields);
    return handle;
  }

  private static Object get(long handle, String key) {
    Map<String, Object> fields = OBJECTS.get(handle);
    return fields == null ? null : fields.get(key);
  }

  private static void set(long handle, String key, Object value) {
    Map<String, Object> fields = OBJECTS.get(handle);
    if (fields != null) {
      fields.put(key, value);
    }
  }

  private static double d(long h, String k) {
    Object v = get(h, k);
    return v == null ? 0 : ((Number) v).doubleValue();
  }

  private static int i(long h, String k) {
    Object v = get(h, k);
    return v == null ? 0 : ((Number) v).intValue();
  }

  private static long l(long h, String k) {
    Object v = get(h, k);
    return v == null ? 0 : ((Number) v).longValue();
  }

  private static short sh(long h, String k) {
    Object v = get(h, k);
    return v == null ? 0 : ((Number) v).shortValue();
  }

  private static boolean b(long h, String k) {
    return Boolean.TRUE.equals(get(h, k));
  }

  private static String s(long h, String k) {
    return (String) get(h, k);
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> list(long h) {
    return (List<T>) get(h, "items");
  }

  private static void log(String message) {
    if (loggerSink != null && logLevel <= CLogLevel.LOGLEVEL_DEBUG.swigValue()) {
      loggerSink.logDebug("cdetectorlib", message);
    }
  }

  private static double speedOf(CGps gps) {
    return gps.getEstimatedSpeed() >= 0 ? gps.getEstimatedSpeed() : gps.getRawSpeed();
  }

  private static float distance(double lat1, double lon1, double lat2, double lon2) {
    float[] result = new float[1];
    Location.distanceBetween(lat1, lon1, lat2, lon2, result);
    return result[0];
  }

  // ~Value records ------------------------------------------------------------------------------

  public static long new_CGps__SWIG_0() {
    return create();
  }

  public static long new_CGps__SWIG_1(double a0, double a1, int a2, double a3, int a4, int a5, int a6, int a7, long a8) {
    return create("latitude", a0, "longitude", a1, "altitude", a2, "rawSpeed", a3,
        "verticalAccuracy", a4, "horizontalAccuracy", a5, "course", a6, "heading", a7, "timestamp", a8);
  }

  public static long new_CGps__SWIG_2(double a0, double a1, int a2, double a3, int a4, int a5, int a6, int a7, long a8, double a9, double a10, double a11) {
    long handle = new_CGps__SWIG_1(a0, a1, a2, a3, a4, a5, a6, a7, a8);
    set(handle, "smoothedLatitude", a9);
    set(handle, "smoothedLongitude", a10);
    set(handle, "estimatedSpeed", a11);
    return handle;
  }

  public static long new_CGps__SWIG_3(long a0, CGps a1) {
    return new_CGps__SWIG_2(a1.getLatitude(), a1.getLongitude(), a1.getAltitude(), a1.getRawSpeed(),
        a1.getVerticalAccuracy(), a1.getHorizontalAccuracy(), a1.getCourse(), a1.getHeading(),
        a1.getTimestamp(), a1.getSmoothedLatitude(), a1.getSmoothedLongitude(), a1.getEstimatedSpeed());
  }

  public static double CGps_distanceFrom(long a0, CGps a1, long a2, CGps a3) {
    return distance(a1.getLatitude(), a1.getLongitude(), a3.getLatitude(), a3.getLongitude());
  }

  public static long new_CMotion__SWIG_0(double a0, double a1, double a2, double a3, double a4, double a5, double a6, double a7, double a8, double a9, double a10, double a11, double a12, boolean a13, long a14) {
    return create("accelerationX", a0, "accelerationY", a1, "accelerationZ", a2, "gyroscopeX", a3,
        "gyroscopeY", a4, "gyroscopeZ", a5, "pitch", a6, "roll", a7, "yaw", a8, "quaternionW", a9,
        "quaternionX", a10, "quaternionY", a11, "quaternionZ", a12, "proximity", a13, "timestamp", a14);
  }

  public static long new_CMotion__SWIG_1() {
    return create();
  }

  public static long new_CMotion__SWIG_2(long a0, CMotion a1) {
    return new_CMotion__SWIG_0(a1.getAccelerationX(), a1.getAccelerationY(), a1.getAccelerationZ(),
        a1.getGyroscopeX(), a1.getGyroscopeY(), a1.getGyroscopeZ(), a1.getPitch(), a1.getRoll(),
        a1.getYaw(), a1.getQuaternionW(), a1.getQuaternionX(), a1.getQuaternionY(),
        a1.getQuaternionZ(), a1.getProximity(), a1.getTimestamp());
  }

  public static long new_CEvent(long a0, long a1, int a2, double a3, double a4, double a5, double a6, int a7, String a8, String a9) {
    return create("timestamp", a0, "timestampEnd", a1, "eventType", a2, "latitudeStart", a3,
        "longitudeStart", a4, "latitudeEnd", a5, "longitudeEnd", a6, "severity", a7, "data", a8,
        "eventDetectorId", a9);
  }

  public static long new_CTripTrailPoint() {
    return create();
  }

  // ~Lists --------------------------------------------------------------------------------------

  public static long new_CGpsList__SWIG_0() {
    return create("items", new ArrayList<CGps>());
  }

  public static long new_CGpsList__SWIG_1(long a0) {
    // Starts empty with room for a0 items; the constructor behind SWIG's std::vector wrapper fills
    // the list with a0 default elements, so size and get differ.
    return create("items", new ArrayList<CGps>((int) a0));
  }

  public static void CGpsList_add(long a0, CGpsList a1, long a2, CGps a3) {
    list(a0).add(a3);
  }

  /**
   * Gives the item count here; SWIG's std::vector wrapper gives the allocated capacity, which can
   * be larger after reserve or growth.
   */
  public static long CGpsList_capacity(long a0, CGpsList a1) {
    return list(a0).size();
  }

  public static void CGpsList_clear(long a0, CGpsList a1) {
    list(a0).clear();
  }

  public static long CGpsList_get(long a0, CGpsList a1, int a2) {
    return CGps.getCPtr(cdetectorlibJNI.<CGps>list(a0).get(a2));
  }

  public static boolean CGpsList_isEmpty(long a0, CGpsList a1) {
    return list(a0).isEmpty();
  }

  /**
   * Does nothing here; in the std::vector wrapper it reserves room, which only capacity would
   * show.
   */
  public static void CGpsList_reserve(long a0, CGpsList a1, long a2) {
  }

  public static void CGpsList_set(long a0, CGpsList a1, int a2, long a3, CGps a4) {
    cdetectorlibJNI.<CGps>list(a0).set(a2, a4);
  }

  public static long CGpsList_size(long a0, CGpsList a1) {
    return list(a0).size();
  }

  public static long new_CMotionList__SWIG_0() {
    return create("items", new ArrayList<CMotion>());
  }

  public static long new_CMotionList__SWIG_1(long a0) {
    // Empty here too, unlike the a0 default elements made by the std::vector constructor.
    return create("items", new ArrayList<CMotion>((int) a0));
  }

  public static void CMotionList_add(long a0, CMotionList a1, long a2, CMotion a3) {
    list(a0).add(a3);
  }

  /**
   * As for CGpsList, this is the item count, not the vector's capacity.
   */
  public static long CMotionList_capacity(long a0, CMotionList a1) {
    return list(a0).size();
  }

  public static void CMotionList_clear(long a0, CMotionList a1) {
    list(a0).clear();
  }

  public static long CMotionList_get(long a0, CMotionList a1, int a2) {
    return CMotion.getCPtr(cdetectorlibJNI.<CMotion>list(a0).get(a2));
  }

  public static boolean CMotionList_isEmpty(long a0, CMotionList a1) {
    return list(a0).isEmpty();
  }

  public static void CMotionList_reserve(long a0, CMotionList a1, long a2) {
  }

  public static void CMotionList_set(long a0, CMotionList a1, int a2, long a3, CMotion a4) {
    cdetectorlibJNI.<CMotion>list(a0).set(a2, a4);
  }

  public static long CMotionList_size(long a0, CMotionList a1) {
    return list(a0).size();
  }

  // ~Logging ------------------------------------------------------------------------------------

  public static void CLoggerConfiguration_setLogLevel(int a0) {
    logLevel = a0;
  }

  public static void CLoggerConfiguration_setLoggerSink(long a0, CLoggerSink a1) {
    loggerSink = a1;
  }

  public static long new_CLoggerSink() {
    return create();
  }

  public static void CLoggerSink_logDebug(long a0, CLoggerSink a1, String a2, String a3) {
  }

  public static void CLoggerSink_logError(long a0, CLoggerSink a1, String a2, String a3) {
  }

  public static void CLoggerSink_logInfo(long a0, CLoggerSink a1, String a2, String a3) {
  }

  public static void CLoggerSink_logWarn(long a0, CLoggerSink a1, String a2, String a3) {
  }

  // ~Director bases: the base methods do nothing ------------------------------------------------

  public static long new_CCallback() {
    return create();
  }

  public static void CCallback_saveEvent(long a0, CCallback a1, long a2, CEvent a3) {
  }

  public static void CCallback_saveEventSwigExplicitCCallback(long a0, CCallback a1, long a2, CEvent a3) {
  }

  public static long new_CDataSource() {
    return create();
  }

  public static long CDataSource_getGps(long a0, CDataSource a1, long a2, long a3, boolean a4, int a5) {
    return 0;
  }

  public static long CDataSource_getMotion(long a0, CDataSource a1, long a2, long a3, boolean a4, int a5) {
    return 0;
  }

  public static long new_CTripTrailGeneratorCallback() {
    return create();
  }

  public static void CTripTrailGenerator_CTripTrailGeneratorCallback_saveTripTrailPoint(long a0, CTripTrailGeneratorCallback a1, long a2, CTripTrailPoint a3) {
  }

  public static long new_CWalkingDetectorCallback() {
    return create();
  }

  public static void CWalkingDetector_CWalkingDetectorCallback_walkingDetected(long a0, CWalkingDetectorCallback a1, long a2) {
  }

  public static void CWalkingDetector_CWalkingDetectorCallback_walkingStopped(long a0, CWalkingDetectorCallback a1, long a2) {
  }

  // ~Walking: walking-pace GPS speed (0.3 to 2.5 m/s) for 30 s; a faster fix ends it ------------

  public static long new_CWalkingDetector(long a0, CWalkingDetectorCallback a1) {
    return create("callback", a1, "walkStart", 0L);
  }

  public static void CWalkingDetector_enableDetection(long a0, CWalkingDetector a1) {
    set(a0, "enabled", true);
  }

  public static void CWalkingDetector_disableDetection(long a0, CWalkingDetector a1) {
    set(a0, "enabled", false);
    set(a0, "walkStart", 0L);
    set(a0, "walking", false);
  }

  public static void CWalkingDetector_processGps(long a0, CWalkingDetector a1, long a2, CGps a3) {
    if (!b(a0, "enabled") || a3.getHorizontalAccuracy() > 65) {
      return;
    }
    CWalkingDetectorCallback callback = (CWalkingDetectorCallback) get(a0, "callback");
    double speed = speedOf(a3);
    long timestamp = a3.getTimestamp();
    if (speed >= 0.3 && speed <= 2.5) {
      if (l(a0, "walkStart") == 0) {
        set(a0, "walkStart", timestamp);
      }
      if (!b(a0, "walking") && timestamp - l(a0, "walkStart") >= 30000) {
        set(a0, "walking", true);
        log("walking detected");
        callback.walkingDetected(l(a0, "walkStart"));
      }
    } else {
      set(a0, "walkStart", 0L);
      if (b(a0, "walking") && speed > 2.5) {
        set(a0, "walking", false);
        callback.walkingStopped(timestamp);
      }
    }
  }

  public static void CWalkingDetector_processMotion(long a0, CWalkingDetector a1, long a2, CMotion a3) {
  }

  // ~Event manager: rapid acceleration (GPS speed gain of 3 m/s^2, HIGH from 4); over-speeding --

  public static long new_CEventManager() {
    return create("types", new HashSet<Integer>());
  }

  @SuppressWarnings("unchecked")
  public static void CEventManager_enableDetector__SWIG_0(long a0, CEventManager a1, int a2, long a3, CCallback a4) {
    ((Set<Integer>) get(a0, "types")).add(a2);
    set(a0, "callback", a4);
    set(a0, "limitMph", 80.0);
  }

  public static void CEventManager_enableDetector__SWIG_1(long a0, CEventManager a1, int a2, long a3, CCallback a4, byte[] a5) {
    CEventManager_enableDetector__SWIG_0(a0, a1, a2, a3, a4);
    Matcher limit = Pattern.compile("\"speed_limit_mph\"\\s*:\\s*([0-9.]+)").matcher(a5 == null ? "" : new String(a5));
    if (limit.find()) {
      set(a0, "limitMph", Double.parseDouble(limit.group(1)));
    }
  }

  @SuppressWarnings("unchecked")
  public static void CEventManager_disableDetectors(long a0, CEventManager a1) {
    ((Set<Integer>) get(a0, "types")).clear();
  }

  @SuppressWarnings("unchecked")
  public static int CEventManager_getEnabledDetectorCount(long a0, CEventManager a1) {
    return ((Set<Integer>) get(a0, "types")).size();
  }

  public static void CEventManager_createFakeEvent(long a0, CEventManager a1, int a2, long a3, long a4) {
  }

  @SuppressWarnings("unchecked")
  public static void CEventManager_processGps(long a0, CEventManager a1, long a2, CGps a3) {
    if (a3.getHorizontalAccuracy() > 65 || speedOf(a3) < 0) {
      return;
    }
    CGps last = (CGps) get(a0, "lastGps");
    set(a0, "lastGps", new CGps(a3));
    if (((Set<Integer>) get(a0, "types")).contains(CDetectorType.OVER_SPEEDING_DETECTOR.swigValue())) {
      overSpeeding(a0, a3);
    }
    if (last == null || !((Set<Integer>) get(a0, "types"))
        .contains(CDetectorType.RAPID_ACCELERATION_DETECTOR.swigValue())) {
      return;
    }
    double seconds = (a3.getTimestamp() - last.getTimestamp()) / 1000.0;
    double acceleration = seconds >= 1 ? (speedOf(a3) - speedOf(last)) / seconds : 0;
    if (acceleration >= 3.0 && a3.getTimestamp() - l(a0, "lastEvent") > 10000) {
      set(a0, "lastEvent", a3.getTimestamp());
      CEvent event = new CEvent(last.getTimestamp(), a3.getTimestamp(),
          CEventType.AggressiveAcceleration, last.getLatitude(), last.getLongitude(),
          a3.getLatitude(), a3.getLongitude(),
          acceleration >= 4.0 ? CEventSeverity.HIGH : CEventSeverity.LOW,
          "{\"acceleration_mps2\":" + acceleration + "}", "rapid-acceleration");
      ((CCallback) get(a0, "callback")).saveEvent(event);
    }
  }

  public static void CEventManager_processMotion(long a0, CEventManager a1, long a2, CMotion a3) {
  }

  public static void CEventManager_processTripStart(long a0, CEventManager a1, long a2) {
    set(a0, "lastGps", null);
    set(a0, "speedingStart", null);
  }

  public static void CEventManager_processTripEnd(long a0, CEventManager a1, long a2) {
    set(a0, "lastGps", null);
    overSpeeding(a0, null);
  }

  /** A fix above the limit extends the stretch; another fix, or none at trip end, closes it. */
  private static void overSpeeding(long manager, CGps gps) {
    double mph = gps == null ? 0 : speedOf(gps) * 2.23694;
    CGps start = (CGps) get(manager, "speedingStart");
    if (mph > d(manager, "limitMph")) {
      if (start == null) {
        set(manager, "speedingStart", new CGps(gps));
      }
      set(manager, "speedingEnd", new CGps(gps));
      set(manager, "maxMph", start == null ? mph : Math.max(d(manager, "maxMph"), mph));
      return;
    }
    set(manager, "speedingStart", null);
    CGps end = (CGps) get(manager, "speedingEnd");
    if (start != null && end.getTimestamp() - start.getTimestamp() >= 10000) {
      ((CCallback) get(manager, "callback")).saveEvent(new CEvent(start.getTimestamp(),
          end.getTimestamp(), CEventType.OverSpeeding, start.getLatitude(), start.getLongitude(),
          end.getLatitude(), end.getLongitude(), CEventSeverity.NOT_AVAILABLE,
          "{\"speed_limit_mph\":" + d(manager, "limitMph") + ",\"max_user_speed_mph\":"
              + d(manager, "maxMph") + "}", "over-speeding"));
    }
  }

  // ~Trip trail: accurate fixes at least 50 m apart, every 5th marked, the last one at trip end --

  public static long new_CTripTrailGenerator(long a0, CTripTrailGeneratorCallback a1) {
    return create("callback", a1, "count", 0);
  }

  public static void CTripTrailGenerator_processGps(long a0, CTripTrailGenerator a1, long a2, CGps a3) {
    if (a3.getHorizontalAccuracy() > 65) {
      return;
    }
    CGps last = (CGps) get(a0, "lastSaved");
    if (last == null || distance(last.getLatitude(), last.getLongitude(), a3.getLatitude(),
        a3.getLongitude()) >= 50) {
      saveTrailPoint(a0, a3, i(a0, "count") % 5 == 0);
    } else {
      set(a0, "pending", new CGps(a3));
    }
  }

  public static void CTripTrailGenerator_endTrip(long a0, CTripTrailGenerator a1, long a2) {
    CGps pending = (CGps) get(a0, "pending");
    if (pending != null) {
      saveTrailPoint(a0, pending, true);
    }
  }

  private static void saveTrailPoint(long generator, CGps gps, boolean speedLimitMark) {
    CTripTrailPoint point = new CTripTrailPoint();
    point.setTimestamp(gps.getTimestamp());
    point.setLatitude(gps.getLatitude());
    point.setLongitude(gps.getLongitude());
    point.setCourse((short) gps.getCourse());
    point.setSpeedLimitMark(speedLimitMark);
    set(generator, "lastSaved", new CGps(gps));
    set(generator, "pending", null);
    set(generator, "count", i(generator, "count") + 1);
    ((CTripTrailGeneratorCallback) get(generator, "callback")).saveTripTrailPoint(point);
  }

  // ~Classifiers that answer "unknown" / "no" ---------------------------------------------------

  public static long new_CBicyclingDetector() {
    return create();
  }

  public static void CBicyclingDetector_start(long a0, CBicyclingDetector a1) {
  }

  public static void CBicyclingDetector_processGps(long a0, CBicyclingDetector a1, long a2, CGps a3) {
  }

  public static void CBicyclingDetector_processMotion(long a0, CBicyclingDetector a1, long a2, CMotion a3) {
  }

  public static int CBicyclingDetector_stop(long a0, CBicyclingDetector a1) {
    return CDetectionStatus.STATUS_UNKNOWN.swigValue();
  }

  public static int CBicyclingDetector_detectionStatus(long a0, CBicyclingDetector a1) {
    return CDetectionStatus.STATUS_UNKNOWN.swigValue();
  }

  public static long new_CDriverPassengerDetector(int a0) {
    return create("exitDirection", a0);
  }

  public static void CDriverPassengerDetector_startTrip(long a0, CDriverPassengerDetector a1, long a2) {
  }

  public static void CDriverPassengerDetector_processGps(long a0, CDriverPassengerDetector a1, long a2, CGps a3) {
  }

  public static void CDriverPassengerDetector_processMotion(long a0, CDriverPassengerDetector a1, long a2, CMotion a3) {
  }

  public static void CDriverPassengerDetector_endTrip(long a0, CDriverPassengerDetector a1, long a2, boolean a3) {
  }

  public static int CDriverPassengerDetector_getDriverPassengerDetectionStatus(long a0, CDriverPassengerDetector a1) {
    return CDriverPassengerDetectionStatus.UNKNOWN.swigValue();
  }

  public static String CDriverPassengerDetector_getDetectorId(long a0, CDriverPassengerDetector a1) {
    return "driver-passenger";
  }

  public static String CDriverPassengerDetector_getDebugData(long a0, CDriverPassengerDetector a1) {
    return "{}";
  }

  public static long new_CTransitDetector(long a0, CDataSource a1) {
    return create("source", a1);
  }

  public static boolean CTransitDetector_addGisData(long a0, CTransitDetector a1, byte[] a2) {
    return a2 != null;
  }

  public static void CTransitDetector_enableDetection(long a0, CTransitDetector a1, long a2, CGps a3) {
  }

  public static void CTransitDetector_disableDetection(long a0, CTransitDetector a1, long a2, CGps a3) {
  }

  public static void CTransitDetector_processGps(long a0, CTransitDetector a1, long a2, CGps a3) {
  }

  public static boolean CTransitDetector_isTransitSegment(long a0, CTransitDetector a1) {
    return false;
  }

  // ~Generated: deletes, field accessors, director connections ----------------------------------

  public static void delete_CBicyclingDetector(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CCallback(long a0) {
    OBJECTS.remove(a0);
  }

  /**
   * Does nothing here; in SWIG it makes the native director's reference to the Java object weak or
   * strong as ownership moves.
   */
  public static void CCallback_change_ownership(CCallback a0, long a1, boolean a2) {
  }

  /**
   * Does nothing here because detectors call the Java callbacks directly; in SWIG it ties the
   * native director to this Java object so native code reaches its overrides.
   */
  public static void CCallback_director_connect(CCallback a0, long a1, boolean a2, boolean a3) {
  }

  public static void delete_CDataSource(long a0) {
    OBJECTS.remove(a0);
  }

  public static void CDataSource_change_ownership(CDataSource a0, long a1, boolean a2) {
  }

  public static void CDataSource_director_connect(CDataSource a0, long a1, boolean a2, boolean a3) {
  }

  public static void delete_CDriverPassengerDetector(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CEvent(long a0) {
    OBJECTS.remove(a0);
  }

  public static String CEvent_data_get(long a0, CEvent a1) {
    return s(a0, "data");
  }

  public static String CEvent_eventDetectorId_get(long a0, CEvent a1) {
    return s(a0, "eventDetectorId");
  }

  public static int CEvent_eventType_get(long a0, CEvent a1) {
    return i(a0, "eventType");
  }

  public static double CEvent_latitudeEnd_get(long a0, CEvent a1) {
    return d(a0, "latitudeEnd");
  }

  public static double CEvent_latitudeStart_get(long a0, CEvent a1) {
    return d(a0, "latitudeStart");
  }

  public static double CEvent_longitudeEnd_get(long a0, CEvent a1) {
    return d(a0, "longitudeEnd");
  }

  public static double CEvent_longitudeStart_get(long a0, CEvent a1) {
    return d(a0, "longitudeStart");
  }

  public static int CEvent_severity_get(long a0, CEvent a1) {
    return i(a0, "severity");
  }

  public static long CEvent_timestamp_get(long a0, CEvent a1) {
    return l(a0, "timestamp");
  }

  public static long CEvent_timestampEnd_get(long a0, CEvent a1) {
    return l(a0, "timestampEnd");
  }

  public static void delete_CEventManager(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CGps(long a0) {
    OBJECTS.remove(a0);
  }

  public static int CGps_altitude_get(long a0, CGps a1) {
    return i(a0, "altitude");
  }

  public static int CGps_course_get(long a0, CGps a1) {
    return i(a0, "course");
  }

  public static double CGps_estimatedSpeed_get(long a0, CGps a1) {
    return d(a0, "estimatedSpeed");
  }

  public static int CGps_heading_get(long a0, CGps a1) {
    return i(a0, "heading");
  }

  public static int CGps_horizontalAccuracy_get(long a0, CGps a1) {
    return i(a0, "horizontalAccuracy");
  }

  public static double CGps_latitude_get(long a0, CGps a1) {
    return d(a0, "latitude");
  }

  public static double CGps_longitude_get(long a0, CGps a1) {
    return d(a0, "longitude");
  }

  public static double CGps_rawSpeed_get(long a0, CGps a1) {
    return d(a0, "rawSpeed");
  }

  public static double CGps_smoothedLatitude_get(long a0, CGps a1) {
    return d(a0, "smoothedLatitude");
  }

  public static double CGps_smoothedLongitude_get(long a0, CGps a1) {
    return d(a0, "smoothedLongitude");
  }

  public static long CGps_timestamp_get(long a0, CGps a1) {
    return l(a0, "timestamp");
  }

  public static int CGps_verticalAccuracy_get(long a0, CGps a1) {
    return i(a0, "verticalAccuracy");
  }

  public static void CGps_altitude_set(long a0, CGps a1, int a2) {
    set(a0, "altitude", a2);
  }

  public static void CGps_course_set(long a0, CGps a1, int a2) {
    set(a0, "course", a2);
  }

  public static void CGps_estimatedSpeed_set(long a0, CGps a1, double a2) {
    set(a0, "estimatedSpeed", a2);
  }

  public static void CGps_heading_set(long a0, CGps a1, int a2) {
    set(a0, "heading", a2);
  }

  public static void CGps_horizontalAccuracy_set(long a0, CGps a1, int a2) {
    set(a0, "horizontalAccuracy", a2);
  }

  public static void CGps_latitude_set(long a0, CGps a1, double a2) {
    set(a0, "latitude", a2);
  }

  public static void CGps_longitude_set(long a0, CGps a1, double a2) {
    set(a0, "longitude", a2);
  }

  public static void CGps_rawSpeed_set(long a0, CGps a1, double a2) {
    set(a0, "rawSpeed", a2);
  }

  public static void CGps_smoothedLatitude_set(long a0, CGps a1, double a2) {
    set(a0, "smoothedLatitude", a2);
  }

  public static void CGps_smoothedLongitude_set(long a0, CGps a1, double a2) {
    set(a0, "smoothedLongitude", a2);
  }

  public static void CGps_timestamp_set(long a0, CGps a1, long a2) {
    set(a0, "timestamp", a2);
  }

  public static void CGps_verticalAccuracy_set(long a0, CGps a1, int a2) {
    set(a0, "verticalAccuracy", a2);
  }

  public static void delete_CGpsList(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CLoggerSink(long a0) {
    OBJECTS.remove(a0);
  }

  public static void CLoggerSink_change_ownership(CLoggerSink a0, long a1, boolean a2) {
  }

  public static void CLoggerSink_director_connect(CLoggerSink a0, long a1, boolean a2, boolean a3) {
  }

  public static void delete_CMotion(long a0) {
    OBJECTS.remove(a0);
  }

  public static double CMotion_accelerationX_get(long a0, CMotion a1) {
    return d(a0, "accelerationX");
  }

  public static double CMotion_accelerationY_get(long a0, CMotion a1) {
    return d(a0, "accelerationY");
  }

  public static double CMotion_accelerationZ_get(long a0, CMotion a1) {
    return d(a0, "accelerationZ");
  }

  public static double CMotion_gyroscopeX_get(long a0, CMotion a1) {
    return d(a0, "gyroscopeX");
  }

  public static double CMotion_gyroscopeY_get(long a0, CMotion a1) {
    return d(a0, "gyroscopeY");
  }

  public static double CMotion_gyroscopeZ_get(long a0, CMotion a1) {
    return d(a0, "gyroscopeZ");
  }

  public static double CMotion_pitch_get(long a0, CMotion a1) {
    return d(a0, "pitch");
  }

  public static boolean CMotion_proximity_get(long a0, CMotion a1) {
    return b(a0, "proximity");
  }

  public static double CMotion_quaternionW_get(long a0, CMotion a1) {
    return d(a0, "quaternionW");
  }

  public static double CMotion_quaternionX_get(long a0, CMotion a1) {
    return d(a0, "quaternionX");
  }

  public static double CMotion_quaternionY_get(long a0, CMotion a1) {
    return d(a0, "quaternionY");
  }

  public static double CMotion_quaternionZ_get(long a0, CMotion a1) {
    return d(a0, "quaternionZ");
  }

  public static double CMotion_roll_get(long a0, CMotion a1) {
    return d(a0, "roll");
  }

  public static long CMotion_timestamp_get(long a0, CMotion a1) {
    return l(a0, "timestamp");
  }

  public static double CMotion_yaw_get(long a0, CMotion a1) {
    return d(a0, "yaw");
  }

  public static void CMotion_accelerationX_set(long a0, CMotion a1, double a2) {
    set(a0, "accelerationX", a2);
  }

  public static void CMotion_accelerationY_set(long a0, CMotion a1, double a2) {
    set(a0, "accelerationY", a2);
  }

  public static void CMotion_accelerationZ_set(long a0, CMotion a1, double a2) {
    set(a0, "accelerationZ", a2);
  }

  public static void CMotion_gyroscopeX_set(long a0, CMotion a1, double a2) {
    set(a0, "gyroscopeX", a2);
  }

  public static void CMotion_gyroscopeY_set(long a0, CMotion a1, double a2) {
    set(a0, "gyroscopeY", a2);
  }

  public static void CMotion_gyroscopeZ_set(long a0, CMotion a1, double a2) {
    set(a0, "gyroscopeZ", a2);
  }

  public static void CMotion_pitch_set(long a0, CMotion a1, double a2) {
    set(a0, "pitch", a2);
  }

  public static void CMotion_proximity_set(long a0, CMotion a1, boolean a2) {
    set(a0, "proximity", a2);
  }

  public static void CMotion_quaternionW_set(long a0, CMotion a1, double a2) {
    set(a0, "quaternionW", a2);
  }

  public static void CMotion_quaternionX_set(long a0, CMotion a1, double a2) {
    set(a0, "quaternionX", a2);
  }

  public static void CMotion_quaternionY_set(long a0, CMotion a1, double a2) {
    set(a0, "quaternionY", a2);
  }

  public static void CMotion_quaternionZ_set(long a0, CMotion a1, double a2) {
    set(a0, "quaternionZ", a2);
  }

  public static void CMotion_roll_set(long a0, CMotion a1, double a2) {
    set(a0, "roll", a2);
  }

  public static void CMotion_timestamp_set(long a0, CMotion a1, long a2) {
    set(a0, "timestamp", a2);
  }

  public static void CMotion_yaw_set(long a0, CMotion a1, double a2) {
    set(a0, "yaw", a2);
  }

  public static void delete_CMotionList(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CTransitDetector(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CTripTrailGenerator(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CTripTrailGenerator_CTripTrailGeneratorCallback(long a0) {
    OBJECTS.remove(a0);
  }

  public static void CTripTrailGenerator_CTripTrailGeneratorCallback_change_ownership(CTripTrailGeneratorCallback a0, long a1, boolean a2) {
  }

  public static void CTripTrailGenerator_CTripTrailGeneratorCallback_director_connect(CTripTrailGeneratorCallback a0, long a1, boolean a2, boolean a3) {
  }

  public static void delete_CTripTrailPoint(long a0) {
    OBJECTS.remove(a0);
  }

  public static void CTripTrailPoint_course_set(long a0, CTripTrailPoint a1, short a2) {
    set(a0, "course", a2);
  }

  public static short CTripTrailPoint_course_get(long a0, CTripTrailPoint a1) {
    return sh(a0, "course");
  }

  public static void CTripTrailPoint_latitude_set(long a0, CTripTrailPoint a1, double a2) {
    set(a0, "latitude", a2);
  }

  public static double CTripTrailPoint_latitude_get(long a0, CTripTrailPoint a1) {
    return d(a0, "latitude");
  }

  public static void CTripTrailPoint_longitude_set(long a0, CTripTrailPoint a1, double a2) {
    set(a0, "longitude", a2);
  }

  public static double CTripTrailPoint_longitude_get(long a0, CTripTrailPoint a1) {
    return d(a0, "longitude");
  }

  public static void CTripTrailPoint_speedLimitMark_set(long a0, CTripTrailPoint a1, boolean a2) {
    set(a0, "speedLimitMark", a2);
  }

  public static boolean CTripTrailPoint_speedLimitMark_get(long a0, CTripTrailPoint a1) {
    return b(a0, "speedLimitMark");
  }

  public static void CTripTrailPoint_timestamp_set(long a0, CTripTrailPoint a1, long a2) {
    set(a0, "timestamp", a2);
  }

  public static long CTripTrailPoint_timestamp_get(long a0, CTripTrailPoint a1) {
    return l(a0, "timestamp");
  }

  public static void delete_CWalkingDetector(long a0) {
    OBJECTS.remove(a0);
  }

  public static void delete_CWalkingDetector_CWalkingDetectorCallback(long a0) {
    OBJECTS.remove(a0);
  }

  public static void CWalkingDetector_CWalkingDetectorCallback_change_ownership(CWalkingDetectorCallback a0, long a1, boolean a2) {
  }

  public static void CWalkingDetector_CWalkingDetectorCallback_director_connect(CWalkingDetectorCallback a0, long a1, boolean a2, boolean a3) {
  }
}
