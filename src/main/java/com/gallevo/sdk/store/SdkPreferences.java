/*
 * Keeps SDK state in a private SharedPreferences file through one process-wide instance, which
 * caches each value in a field after its first read. getInstance must run before anything else: it
 * opens the file, moves known keys out of the app's default preferences once, and sets prefs,
 * which every read and write uses. Getters return the cached field or parse the stored string back
 * into a number, enum, class or JSON object. Setters update the field and write the string with
 * apply(). reset() drops the caches so getters read the file again, clear() also erases the file,
 * and onAuthResponse updates the stored SDK config, config version and authentication time
 * together.
 */
package com.gallevo.sdk.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.data.ConfigParser;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.services.GallevoJobScheduler.JobType;
import com.gallevo.sdk.thrift.SdkConfig;
import com.gallevo.sdk.thrift.ZDRClientLogLevel;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintains SDK preferences backed by SharedPreferences, caching the values read from them.
 */
public final class SdkPreferences {

  /**
   * prefs stays null until getInstance is given a Context, and every method that reads or writes
   * storage needs it set.
   */
  private static final SdkPreferences INSTANCE = new SdkPreferences();

  /**
   * value is the string key used in SharedPreferences; the four job timestamps take the tag of the
   * matching job type as their key.
   */
  enum PrefKey {
    SESSION_ID("gallevo_latest_session_id"),
    INSURANCE_PERIOD("gallevo_insurance_period"),
    TRACKING_ID("gallevo_latest_tracking_id"),
    GALLEVO_CONFIGURATION("gallevo_configuration"),
    LAST_AUTHENTICATION_SUCCESS_TIMESTAMP("gallevo_last_authentication_success"),
    GALLEVO_CONFIG_VERSION("gallevo_config_version"),
    APP_INTENT_SERVICE("gallevo_app_intent_service"),
    NOTIFICATION_PROVIDER_CLASS("gallevo_notification_provider"),
    GALLEVO_SDK_CONFIG("gallevo_sdk_config"),
    LAST_SAVED_DRIVER_KEY("last_saved_driver_key"),
    DEBUG_TIMESTAMP("debug_timestamp"),
    FEEDBACK_TIMESTAMP("gallevo_latest_feedback_timestamp"),
    LAST_SDK_METRIC_TIMESTAMP("gallevo_last_sdk_metric_timestamp"),
    LAST_UPLOAD_JOB_TIMESTAMP(JobType.UPLOAD.getTag()),
    LAST_CLEANUP_JOB_TIMESTAMP(JobType.CLEANUP.getTag()),
    LAST_LAME_DUCK_WATERMARK_TIMESTAMP(JobType.LAME_DUCK_WATERMARK.getTag()),
    LAST_KILL_SWITCH_POLLER_TIMESTAMP(JobType.KILL_SWITCH_POLLER.getTag()),
    MIGRATED("gallevo_migrated");

    final String value;

    PrefKey(String value) {
      this.value = value;
    }
  }

  /**
   * Legacy keys that are removed from the default preferences during migration.
   */
  enum LegacyKey {
    /**
     * These keys are only removed from the default preferences; their values are never copied.
     */
    GALLEVO_AUTHENTICATION_RESPONSE("gallevo_authentication_response"),
    APPLICATION_KEY_STRING("gallevo_application_key"),
    USERID("gallevo_latest_userid"),
    BUILD_VERSION("kBuildVersionKey"),
    ;

    final String value;

    LegacyKey(String value) {
      this.value = value;
    }
  }

  /**
   * Only these keys are copied from the default preferences, and only as strings.
   * NOTIFICATION_PROVIDER_CLASS, MIGRATED and the metric and job timestamps are not moved.
   */
  private static final EnumSet<PrefKey> MIGRATED_KEYS
      = EnumSet.of(
          PrefKey.SESSION_ID, PrefKey.INSURANCE_PERIOD, PrefKey.TRACKING_ID,
          PrefKey.GALLEVO_CONFIGURATION, PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP,
          PrefKey.GALLEVO_CONFIG_VERSION, PrefKey.APP_INTENT_SERVICE, PrefKey.GALLEVO_SDK_CONFIG,
          PrefKey.LAST_SAVED_DRIVER_KEY, PrefKey.DEBUG_TIMESTAMP, PrefKey.FEEDBACK_TIMESTAMP
      );

  private SharedPreferences prefs;
  private String sessionId;
  private String driverKey;
  private ZDRInsurancePeriod insurancePeriod;
  private String trackingId;
  /**
   * driverId is held only in memory and is never written to SharedPreferences, so it is lost when
   * the process ends or reset runs.
   */
  private String driverId;
  private Long lastAuthenticationSuccessTimestamp;
  private Long debugTimestamp;
  private Long feedbackTimestamp;
  private Class<? extends GallevoBroadcastReceiver> appIntentService;
  private Class<? extends GallevoNotificationProvider> notificationProviderClass;
  /**
   * -1 means not loaded yet, so getConfigVersion reads storage whenever it sees -1, including when
   * "-1" itself is stored.
   */
  private int configVersion = -1;
  /**
   * Memory only, like driverId; reset puts it back to false.
   */
  private boolean isForegroundService;
  private StoredSdkConfig sdkConfig;
  /**
   * -1 marks not loaded; the getter also returns -1 when nothing is stored.
   */
  private long lastSdkMetricTimestamp = -1;

  private SdkPreferences() {
  }

  /**
   * Synchronized on the class, so migration runs at most once even when threads race; after prefs
   * is set, later calls ignore the Context and return the instance.
   */
  public static synchronized SdkPreferences getInstance(final Context context) {
    if (INSTANCE.prefs == null) {
      final SharedPreferences storedPrefs
          = context.getSharedPreferences("com.gallevo.sdk._prefs", Context.MODE_PRIVATE);
      // The MIGRATED flag lives in the new file, so once it is set the default preferences are not
      // opened again in any later process.
      if (!storedPrefs.getBoolean(PrefKey.MIGRATED.value, false)) {
        final SharedPreferences oldPref = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor storedPrefsEditor = storedPrefs.edit();
        // GALLEVO_CONFIGURATION in the default preferences marks old data; without it nothing is
        // moved, even if other known keys are present there.
        if (!oldPref.contains(PrefKey.GALLEVO_CONFIGURATION.value)) {
          // Nothing to migrate from the default preferences.
          storedPrefsEditor.putBoolean(PrefKey.MIGRATED.value, true);
          storedPrefsEditor.apply();
        } else {
          // Move the known keys out of the default preferences.
          final SharedPreferences.Editor oldPrefEditor = oldPref.edit();
          for (PrefKey key : MIGRATED_KEYS) {
            final String keyString = key.value;
            try {
              // A key stored under a non-string type throws ClassCastException here; it is then
              // neither copied nor removed, because the remove call comes after getString inside
              // the try.
              final String value = oldPref.getString(keyString, null);
              if (value != null) {
                storedPrefsEditor.putString(keyString, value);
              }
              // The key is removed whether or not a value was found; removing an absent key has no
              // effect.
              oldPrefEditor.remove(keyString);
            } catch (ClassCastException ignored) {
            }
          }

          for (LegacyKey key : LegacyKey.values()) {
            oldPrefEditor.remove(key.value);
          }

          // The new file is filled before the old keys are dropped. Both editors use apply(),
          // which updates each in-memory map at once and writes to disk in the background.
          storedPrefsEditor.putBoolean(PrefKey.MIGRATED.value, true);
          storedPrefsEditor.apply();
          oldPrefEditor.apply();
        }
      }
      // Set only after migration, so the first reads through prefs already see the moved values,
      // which apply() has put in memory.
      INSTANCE.prefs = storedPrefs;
    }
    return INSTANCE;
  }

  /*
   * Clears the cached values so that they are read again from SharedPreferences.
   */
  public static synchronized void reset() {
    // Only the in-memory caches are cleared; stored values stay and are loaded again lazily, and
    // -1 returns configVersion and lastSdkMetricTimestamp to their not-loaded state.
    INSTANCE.driverId = null;
    INSTANCE.configVersion = -1;
    INSTANCE.isForegroundService = false;
    INSTANCE.sdkConfig = null;
    INSTANCE.lastAuthenticationSuccessTimestamp = null;
    INSTANCE.debugTimestamp = null;
    INSTANCE.appIntentService = null;
    INSTANCE.sessionId = null;
    INSTANCE.driverKey = null;
    INSTANCE.trackingId = null;
    INSTANCE.feedbackTimestamp = null;
    INSTANCE.notificationProviderClass = null;
    INSTANCE.insurancePeriod = null;
    INSTANCE.lastSdkMetricTimestamp = -1;
  }

  /**
   * INSTANCE is this same object. The result is null when no SDK config is stored or its SDK key
   * is unset; otherwise the key is parsed for its application id.
   */
  public synchronized String getApplicationId() {
    final SdkConfig config = INSTANCE.getSdkConfig();
    if (config != null && config.isSetSdkKey()) {
      return ConfigParser.parse(config.sdkKey).applicationId;
    }
    return null;
  }

  public synchronized StoredSdkConfig getSdkConfig() {
    // When nothing is stored, the method returns null and the cache stays null, so each call reads
    // storage again until a config is saved.
    if (sdkConfig == null) {
      final String settings = INSTANCE.readValue(PrefKey.GALLEVO_SDK_CONFIG);
      if (settings == null) {
        return null;
      }
      sdkConfig = StoredSdkConfig.fromJson(settings);
      // Loading from storage also sets the logger level, so the first read after reset applies the
      // stored level again.
      applyLogLevel(sdkConfig);
      SdkLogger.logDebug("Sdk Config from SharedPref: %s", settings);
    }
    return sdkConfig;
  }

  public synchronized Long getLastAuthenticationSuccessTimestamp() {
    if (lastAuthenticationSuccessTimestamp == null) {
      final String timestamp = INSTANCE.readValue(PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP);
      if (timestamp == null) {
        return null;
      }
      // Setters store Long.toString, so the text parses back exactly; for example "12345" becomes
      // 12345L. The other timestamp getters follow the same pattern.
      lastAuthenticationSuccessTimestamp = Long.parseLong(timestamp);
    }
    return lastAuthenticationSuccessTimestamp;
  }

  public synchronized Long getDebugTimestamp() {
    if (debugTimestamp == null) {
      final String timestamp = INSTANCE.readValue(PrefKey.DEBUG_TIMESTAMP);
      if (timestamp == null) {
        return null;
      }
      debugTimestamp = Long.parseLong(timestamp);
    }
    return debugTimestamp;
  }

  public synchronized Long getFeedbackTimestamp() {
    if (feedbackTimestamp == null) {
      final String timestamp = INSTANCE.readValue(PrefKey.FEEDBACK_TIMESTAMP);
      if (timestamp == null) {
        return null;
      }
      feedbackTimestamp = Long.parseLong(timestamp);
    }
    return feedbackTimestamp;
  }

  /**
   * The stored class name is resolved with this class's class loader. If it cannot be found, the
   * field stays null and the lookup is repeated on the next call.
   */
  public synchronized Class<? extends GallevoBroadcastReceiver> getAppIntentService() {
    if (appIntentService == null) {
      final String value = INSTANCE.readValue(PrefKey.APP_INTENT_SERVICE);
      if (value != null) {
        try {
          ClassLoader classLoader = getClass().getClassLoader();
          appIntentService =  (Class<? extends GallevoBroadcastReceiver>) classLoader.loadClass(value);
        } catch (ClassNotFoundException ignored) {
        }
      }
    }
    return appIntentService;
  }

  public synchronized ZDRInsurancePeriod getInsurancePeriod() {
    if (insurancePeriod == null) {
      final String value = INSTANCE.readValue(PrefKey.INSURANCE_PERIOD);
      // Stored by name(); Enum.valueOf throws IllegalArgumentException for a name that no constant
      // has.
      insurancePeriod = (value == null) ? null : ZDRInsurancePeriod.valueOf(value);
    }
    return insurancePeriod;
  }

  public synchronized String getLastSavedDriverKey() {
    if (driverKey == null) {
      driverKey = INSTANCE.readValue(PrefKey.LAST_SAVED_DRIVER_KEY);
    }
    return driverKey;
  }

  public synchronized String getTrackingId() {
    if (trackingId == null) {
      trackingId = INSTANCE.readValue(PrefKey.TRACKING_ID);
    }
    return trackingId;
  }

  /**
   * With nothing stored the field stays -1, so every call reads the file again and returns -1.
   */
  public synchronized long getLastSdkMetricTimestamp() {
    if (lastSdkMetricTimestamp == -1) {
      final String timestamp = INSTANCE.readValue(PrefKey.LAST_SDK_METRIC_TIMESTAMP);
      if (timestamp != null) {
        lastSdkMetricTimestamp = Long.parseLong(timestamp);
      }
    }
    return lastSdkMetricTimestamp;
  }

  /**
   * Job timestamps are not cached: each call reads SharedPreferences and returns -1 when the key
   * is absent. The three getters below behave the same way.
   */
  public synchronized long getLastUploadJobTimestamp() {
    final String timestamp = INSTANCE.readValue(PrefKey.LAST_UPLOAD_JOB_TIMESTAMP);
    if (timestamp != null) {
      return Long.parseLong(timestamp);
    }
    return -1L;
  }

  public synchronized long getLastCleanupJobTimestamp() {
    final String timestamp = INSTANCE.readValue(PrefKey.LAST_CLEANUP_JOB_TIMESTAMP);
    if (timestamp != null) {
      return Long.parseLong(timestamp);
    }
    return -1L;
  }

  public synchronized long getLastLameDuckWatermarkTimestamp() {
    final String timestamp = INSTANCE.readValue(PrefKey.LAST_LAME_DUCK_WATERMARK_TIMESTAMP);
    if (timestamp != null) {
      return Long.parseLong(timestamp);
    }
    return -1L;
  }

  public synchronized long getLastKillSwitchPollerTimestamp() {
    final String timestamp = INSTANCE.readValue(PrefKey.LAST_KILL_SWITCH_POLLER_TIMESTAMP);
    if (timestamp != null) {
      return Long.parseLong(timestamp);
    }
    return -1L;
  }

  /**
   * Resolved like getAppIntentService: a missing class leaves the field null, so the lookup is
   * retried on the next call.
   */
  public synchronized Class<? extends GallevoNotificationProvider> getNotificationProviderClass() {
    if (notificationProviderClass == null) {
      final String value = INSTANCE.readValue(PrefKey.NOTIFICATION_PROVIDER_CLASS);
      if (value != null) {
        try {
          ClassLoader classLoader = getClass().getClassLoader();
          notificationProviderClass = (Class<? extends GallevoNotificationProvider>) classLoader.loadClass(value);
        } catch (ClassNotFoundException ignored) {
        }
      }
    }
    return notificationProviderClass;
  }

  public synchronized boolean isForegroundService() {
    return isForegroundService;
  }

  /**
   * A null configuration, or one whose toJson returns null, removes the stored JSON and sets
   * version -1, so getGallevoConfiguration then returns null. Otherwise the JSON text is stored
   * with version 3.
   */
  public synchronized void saveConfiguration(GallevoConfiguration configuration) {
    boolean useDefaultConfiguration = false;
    JSONObject json = null;

    if (configuration != null) {
      json = configuration.toJson();
      useDefaultConfiguration = (json == null);
    } else {
      useDefaultConfiguration = true;
    }

    if (useDefaultConfiguration) {
      INSTANCE.saveValue(PrefKey.GALLEVO_CONFIGURATION, null);
      // -1 makes getGallevoConfiguration return null.
      setConfigVersion(-1);
    } else {
      String jsonString = json.toString();

      SdkLogger.logDebug("Saving config json: %s", jsonString);
      INSTANCE.saveValue(PrefKey.GALLEVO_CONFIGURATION, jsonString);
      // Version 3 is the only one getGallevoConfiguration accepts.
      setConfigVersion(3);
    }
  }

  public synchronized void setFeedbackTimestamp(Long timestamp) {
    if (timestamp == null) {
      // Through saveValue, a null value removes the key, so the getter then reads null.
      INSTANCE.saveValue(PrefKey.FEEDBACK_TIMESTAMP, null);
    } else {
      INSTANCE.saveValue(PrefKey.FEEDBACK_TIMESTAMP, timestamp.toString());
    }
    this.feedbackTimestamp = timestamp;
  }

  @SuppressLint("ApplySharedPref")
  public synchronized void clear() {
    reset();
    final SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    editor.commit();
  }

  public synchronized void setLastCleanupJobTimestamp(long timestamp) {
    INSTANCE.saveValue(PrefKey.LAST_CLEANUP_JOB_TIMESTAMP, String.valueOf(timestamp));
  }

  public synchronized void setLastLameDuckWatermarkTimestamp(long timestamp) {
    INSTANCE.saveValue(PrefKey.LAST_LAME_DUCK_WATERMARK_TIMESTAMP, String.valueOf(timestamp));
  }

  public synchronized void setLastKillSwitchPollerTimestamp(long timestamp) {
    INSTANCE.saveValue(PrefKey.LAST_KILL_SWITCH_POLLER_TIMESTAMP, String.valueOf(timestamp));
  }

  /**
   * Never loaded from storage; null until setDriverId runs in this process.
   */
  public synchronized String getDriverId() {
    return driverId;
  }

  public synchronized String getSessionId() {
    if (sessionId == null) {
      sessionId = INSTANCE.readValue(PrefKey.SESSION_ID);
    }
    return readValue(PrefKey.SESSION_ID);
  }

  /**
   * Passing null clears both the cache and the stored value.
   */
  public synchronized void setSessionId(String sessionId) {
    this.sessionId = sessionId;
    INSTANCE.saveValue(PrefKey.SESSION_ID, sessionId);
  }

  public synchronized void setLastSavedDriverKey(String driverKey) {
    this.driverKey = driverKey;
    INSTANCE.saveValue(PrefKey.LAST_SAVED_DRIVER_KEY, driverKey);
  }

  public synchronized void setTrackingId(String trackingId) {
    this.trackingId = trackingId;
    INSTANCE.saveValue(PrefKey.TRACKING_ID, trackingId);
  }

  public synchronized void setDriverId(String driverId) {
    this.driverId = driverId;
  }

  /**
   * @return the stored configuration, or null if it wasn't found.
   */
  public synchronized GallevoConfiguration getGallevoConfiguration() {
    // Returns null unless the version is 3, the value written by saveConfiguration and
    // onAuthResponse. With version 3 it still returns null when no JSON is stored or the JSON does
    // not parse.
    int configVersion = getConfigVersion();
    if (configVersion == -1 || 3 != configVersion) {
      return null;
    }

    final String jsonString = INSTANCE.readValue(PrefKey.GALLEVO_CONFIGURATION);
    if (jsonString == null) {
      return null;
    }

    GallevoConfiguration configuration = null;
    try {
      configuration = new GallevoConfiguration(new JSONObject(jsonString));
    } catch (JSONException e) {
      // Something went wrong, return null.
      return null;
    }

    return configuration;
  }

  /**
   * When nothing is stored, it returns -1 and caches nothing.
   */
  public synchronized int getConfigVersion() {
    if (configVersion == -1) {
      final String version = INSTANCE.readValue(PrefKey.GALLEVO_CONFIG_VERSION);
      if (version == null) {
        return -1;
      }
      configVersion = Integer.parseInt(version);
    }
    return configVersion;
  }

  public synchronized void setLastUploadJobTimestamp(long timestamp) {
    INSTANCE.saveValue(PrefKey.LAST_UPLOAD_JOB_TIMESTAMP, String.valueOf(timestamp));
  }

  public synchronized void setNotificationProviderClass(
      Class<? extends GallevoNotificationProvider> notificationProviderClass) {
    this.notificationProviderClass = notificationProviderClass;
    INSTANCE.saveValue(PrefKey.NOTIFICATION_PROVIDER_CLASS, notificationProviderClass == null ?
        null : notificationProviderClass.getName());
  }

  /**
   * Even -1 is stored, as the string "-1", so after reset getConfigVersion reads it back and still
   * reports -1.
   */
  private synchronized void setConfigVersion(int configVersion) {
    this.configVersion = configVersion;
    INSTANCE.saveValue(PrefKey.GALLEVO_CONFIG_VERSION, String.valueOf(configVersion));
  }

  public synchronized void setForegroundService(boolean isForegroundService) {
    this.isForegroundService = isForegroundService;
  }

  /**
   * A null config removes the stored JSON. The logger level is then set from the new config, or to
   * Info when there is none.
   */
  private synchronized void saveSdkConfig(StoredSdkConfig config) {
    this.sdkConfig = config;
    if (config == null) {
      INSTANCE.saveValue(PrefKey.GALLEVO_SDK_CONFIG, null);
    } else {
      INSTANCE.saveValue(PrefKey.GALLEVO_SDK_CONFIG, config.toJson());
    }

    applyLogLevel(config);
  }

  private synchronized void setLastAuthenticationSuccessTimestamp(Long timestamp) {
    if (timestamp == null) {
      INSTANCE.saveValue(PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP, null);
    } else {
      INSTANCE.saveValue(PrefKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP, timestamp.toString());
    }
    this.lastAuthenticationSuccessTimestamp = timestamp;
  }

  /**
   * putString with a null value acts as remove, which is how every setter clears a value. Not
   * synchronized itself; each caller is a synchronized method.
   */
  private void saveValue(PrefKey key, String value) {
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key.value, value);
    editor.apply();
  }

  /**
   * Returns null when the key is absent; a key holding a non-string type throws
   * ClassCastException.
   */
  private String readValue(PrefKey key) {
    return prefs.getString(key.value, null);
  }

  public synchronized void setInsurancePeriod(ZDRInsurancePeriod insurancePeriod) {
    this.insurancePeriod = insurancePeriod;
    INSTANCE.saveValue(PrefKey.INSURANCE_PERIOD, insurancePeriod == null ? null : insurancePeriod.name());
  }

  /**
   * Info is used whenever there is no config, no misc section, or no log level set in it.
   */
  private static void applyLogLevel(StoredSdkConfig config) {
    if (config != null && config.misc != null && config.misc.isSetLogLevel()) {
      SdkLogger.setLogLevel(config.misc.logLevel);
    } else {
      SdkLogger.setLogLevel(ZDRClientLogLevel.Info);
    }
  }

  /**
   * A null result wipes the SDK config, version and authentication time. A result changes state
   * only when success is true and the status is 200; then its config is stored, version 3 is
   * marked and the time is set to the current wall-clock milliseconds. Any other result leaves
   * everything unchanged.
   */
  public synchronized void onAuthResponse(HttpResponse result) {
    if (result == null) {
      saveSdkConfig((StoredSdkConfig) null);
      setConfigVersion(-1);
      setLastAuthenticationSuccessTimestamp(null);
    } else if (result.success && result.statusCode == 200) {
      saveSdkConfig(result.sdkConfig);
      // Version 3 marks stored data as current for getGallevoConfiguration.
      setConfigVersion(3);
      setLastAuthenticationSuccessTimestamp(System.currentTimeMillis());
    }
  }

  public synchronized void setDebugTimestamp(Long timestamp) {
    if (timestamp == null) {
      INSTANCE.saveValue(PrefKey.DEBUG_TIMESTAMP, null);
    } else {
      INSTANCE.saveValue(PrefKey.DEBUG_TIMESTAMP, timestamp.toString());
    }
    this.debugTimestamp = timestamp;
  }

  public synchronized void setAppIntentService(
      Class<? extends GallevoBroadcastReceiver> appIntentService) {
    this.appIntentService = appIntentService;
    INSTANCE.saveValue(PrefKey.APP_INTENT_SERVICE, appIntentService == null ? null : appIntentService.getName());
  }

  /**
   * Storing -1 makes the getter treat the value as unset and read storage again on each call.
   */
  public synchronized void setLastSdkMetricTimestamp(long time) {
    this.lastSdkMetricTimestamp = time;
    INSTANCE.saveValue(PrefKey.LAST_SDK_METRIC_TIMESTAMP, String.valueOf(time));
  }
}
