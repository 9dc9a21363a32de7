package com.gallevo.sdk;

import com.gallevo.sdk.utilities.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration wrapper for storing driver and auth attributes.
 */
public class GallevoConfiguration {

  /**
   * Driver Attributes set by the user.
   */
  private GallevoDriverAttributes driverAttributes = new GallevoDriverAttributes();

  /**
   * Key used to authenticate the driver account.
   */
  private String sdkKey;

  /**
   * Identifier of the driver.
   */
  private String driverId;

  /**
   * Driver Detection Mode
   */
  private GallevoDriveDetectionMode driveDetectionMode;

  /**
   * Deprecated foreground optimization flag. It is only stored and serialized.
   */
  private boolean foregroundOptimization = false;

  /**
   * Configuration struct with authentication attributes for a driver.
   *
   * @param sdkKey Secret key used to authenticate the driver account.
   * @param driverId Identifier of the driver.
   */
  public GallevoConfiguration(String sdkKey, String driverId) {
    // The two-argument form defaults the detection mode to AUTO_ON.
    this(sdkKey, driverId, GallevoDriveDetectionMode.AUTO_ON);
  }

  /**
   * Configuration struct with authentication attributes for a driver.
   *
   * @param sdkKey Secret key used to authenticate the driver account.
   * @param driverId Identifier of the driver.
   * @param detectionMode Drive Detection Mode see {@link GallevoDriveDetectionMode}
   */
  public GallevoConfiguration(String sdkKey, String driverId,
                               GallevoDriveDetectionMode detectionMode) {
    this.sdkKey = sdkKey;
    this.driverId = driverId;
    this.driveDetectionMode = detectionMode;
  }

  /**
   * Reads the keys that toJson writes. A missing key throws JSONException, and an unknown mode
   * name makes valueOf throw IllegalArgumentException. Key names must stay in step with toJson.
   */
  public GallevoConfiguration(JSONObject jsonConfiguration) throws JSONException {
    this.sdkKey = jsonConfiguration.getString("sdkKey");
    this.driverId = jsonConfiguration.getString("driverId");
    this.driveDetectionMode = GallevoDriveDetectionMode.valueOf(
        jsonConfiguration.getString("driveDetectionMode"));
    this.foregroundOptimization = jsonConfiguration.getBoolean("foregroundOptimization");
    this.driverAttributes = new GallevoDriverAttributes(
        jsonConfiguration.getJSONObject("driverAttributes"));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || GallevoConfiguration.class != o.getClass()) return false;
    GallevoConfiguration that = (GallevoConfiguration) o;
    if (foregroundOptimization != that.foregroundOptimization) return false;
    // equals dereferences sdkKey and driverId, and hashCode also uses driveDetectionMode, so both
    // assume these are set.
    if (!sdkKey.equals(that.sdkKey)) return false;
    if (!driverId.equals(that.driverId)) return false;
    if (driverAttributes != null ? !driverAttributes.equals(that.driverAttributes) :
        that.driverAttributes != null) return false;
    // Enum constants are singletons, so comparing by identity is enough.
    return driveDetectionMode == that.driveDetectionMode;
  }

  /**
   * Get driver attributes for the current user set up using this configuration.
   *
   * Returns the {@link GallevoDriverAttributes} for the current driver.
   */
  public GallevoDriverAttributes getDriverAttributes() {
    return this.driverAttributes;
  }

  /**
   * Get driver identifier specified as part of this configuration.
   *
   * Returns the driver identifier of the driver setup using this configuration.
   */
  public String getDriverId() {
    return this.driverId;
  }

  /**
   * Deprecated foreground optimization flag.
   *
   * @return boolean the flag as set on this configuration.
   */
  public boolean getForegroundOptimization() {
    return this.foregroundOptimization;
  }

  /**
   * Get sdk key specified as part of this configuration.
   *
   * Returns the sdk key of the driver setup using this configuration.
   */
  public String getSdkKey() {
    return this.sdkKey;
  }

  /**
   * Get drive detection mode.
   *
   * Returns the {@link GallevoDriveDetectionMode} of the driver setup using this configuration.
   */
  public GallevoDriveDetectionMode getGallevoDriveDetectionMode() {
    return this.driveDetectionMode;
  }

  @Override
  public int hashCode() {
    int result = sdkKey.hashCode();
    result = 31 * result + driverId.hashCode();
    result = 31 * result + (driverAttributes != null ? driverAttributes.hashCode() : 0);
    // Enum hashCode is identity based and can differ between processes; keep this hash to
    // in-memory use.
    result = 31 * result + driveDetectionMode.hashCode();
    result = 31 * result + (foregroundOptimization ? 1 : 0);
    return result;
  }

  /**
   * Set Drive Detection Mode. Defaults to GallevoDriveDetectionMode.AUTO_ON.
   *
   * Use this method to set the drive detection mode.
   * @param driveDetectionMode, mode for drive detection.
   */
  public void setDriveDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
    this.driveDetectionMode = driveDetectionMode;
  }

  /**
   * Set driver attributes for the current user set up using this configuration.
   *
   * @param driverAttributes Attributes to be associated to the driver. Null is replaced
   *                         by empty attributes.
   */
  public void setDriverAttributes(GallevoDriverAttributes driverAttributes) {
    // Null is replaced so that toJson and equals never meet a null attributes object.
    this.driverAttributes = (null == driverAttributes) ?
        new GallevoDriverAttributes()
        : driverAttributes;
  }

  /**
   * (Deprecated) Set the foreground optimization flag.
   * See the getter, {@link #getForegroundOptimization()}.
   *
   * @param foregroundOptimization Value of the flag.
   */
  @Deprecated
  public void setForegroundOptimization(boolean foregroundOptimization) {
    this.foregroundOptimization = foregroundOptimization;
  }

  /**
   * Returns null on JSONException rather than a partly filled object.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("sdkKey", sdkKey);
      json.put("driverId", driverId);
      // Stored by name() so that valueOf in the JSON constructor can restore it; renaming a
      // constant breaks reading saved configurations.
      json.put("driveDetectionMode", driveDetectionMode.name());
      json.put("driverAttributes", driverAttributes.toJson());
      json.put("foregroundOptimization", foregroundOptimization);
    } catch (JSONException e) {
      json = null;
      SdkLogger.logDebug("GallevoConfiguration.toJson() error: %s", e.getMessage());
    }
    return json;
  }
}
