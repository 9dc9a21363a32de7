package com.gallevo.sdk;

import android.text.TextUtils;

import com.gallevo.sdk.utilities.SdkLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DriverAttribute struct which provides support to set and get driver specific driverAttributes.
 */
public class GallevoDriverAttributes {

  /**
   * Attributes captured in the GallevoDriverAttributes.
   */
  private HashMap<String, String> attributes = new HashMap<String, String>();

  /**
   * Number of custom attributes specified in current GallevoDriverAttributes instance.
   */
  private int customAttributeCount = 0;

  public GallevoDriverAttributes() {
  }

  /**
   * The named attribute setters also use truncateKey, so their values are cut to 64 characters;
   * only custom values get the 1024 limit. An 80-character email keeps its first 64.
   */
  private static String truncateKey(String strKey) {
    return strKey.substring(0, Math.min(strKey.length(), 64));
  }

  private static String truncateValue(String strValue) {
    return strValue.substring(0, Math.min(strValue.length(), 1024));
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    // Uses instanceof, so subclass instances can compare equal. Equal objects share both the map
    // and the count, which keeps hashCode consistent.
    if (o instanceof GallevoDriverAttributes) {
      GallevoDriverAttributes con = (GallevoDriverAttributes) o;

      if (this.attributes.equals(con.attributes) &&
          this.customAttributeCount == con.customAttributeCount) {
        equal = true;
      }
    }

    return equal;
  }

  /**
   * Get custom attribute set by the client for a given attribute key.
   *
   * Returns the string value associated with the provided key. This returns
   * null if the attribute is not set by the client.
   */
  public String getCustomAttribute(String key) {
    return this.attributes.get(key);
  }

  /**
   * Get the driver start date in the current GallevoDriverAttributes.
   *
   * Returns start date of the driver, null if it is not set or cannot be parsed.
   */
  public Date getDriverStartDate() {
    Date ret = null;
    String strDriverStartDate = this.attributes.get("StartDate");
    if (null != strDriverStartDate) {
      // Locale.US keeps the digits in the fixed yyyy-MM-dd form. Text that cannot be parsed gives
      // null instead of an exception.
      try {
        ret = (new SimpleDateFormat("yyyy-MM-dd", Locale.US))
            .parse(strDriverStartDate);
      } catch (ParseException e) {
        // Nothing to do here
      }
    }
    return ret;
  }

  /**
   * Get the driver email set in the current GallevoDriverAttributes.
   *
   * Returns the driver email used in the driver attribute.
   */
  public String getEmail() {
    return this.attributes.get("Email");
  }

  /**
   * Get the driver first name set in the current GallevoDriverAttributes.
   *
   * Returns the first name of the driver contained in the driver attribute.
   */
  public String getFirstName() {
    return this.attributes.get("FirstName");
  }

  /**
   * Get the group name set in the current GallevoDriverAttributes.
   *
   * Returns the group name.
   */
  public String getGroup() {
    return this.attributes.get("Group");
  }

  /**
   * Get the JSON String to be uploaded along with the drive data.
   *
   * Returns the json string representation of the attributes of the current Gallevo attribute,
   * null if the JSON cannot be built.
   */
  public String getJsonForUpload() {

    try {
      JSONObject obj = new JSONObject();
      for (String key: this.attributes.keySet()) {
        obj.put(key, this.attributes.get(key));
      }
      return obj.toString();
    } catch (JSONException e) {
      SdkLogger.logDebug("GallevoDriverAttributes.getAttributesJsonString() error: %s",
          e.getMessage());
    }

    return null;
  }

  /**
   * Get the driver last name set in the current GallevoDriverAttributes.
   *
   * Returns the last name contained in the driver attribute.
   */
  public String getLastName() {
    return this.attributes.get("LastName");
  }

  /**
   * Get the phone number used in the driver attribute.
   *
   * Returns the phone number.
   */
  public String getPhoneNumber() {
    return this.attributes.get("Phone");
  }

  /**
   * Get the service level set in the GallevoDriverAttributes.
   *
   * Returns the service level value for the current driver.
   */
  public ServiceLevel getServiceLevel() {
    ServiceLevel serviceLevel;

    String strServiceLevel = this.attributes.get("Priority");
    // A missing Priority means LEVEL_DEFAULT.
    if (null == strServiceLevel) {
      serviceLevel = ServiceLevel.LEVEL_DEFAULT;
    } else {
      // The stored text is the number from ServiceLevel.toString: 1 maps to LEVEL_1, and 0 or any
      // other number maps to LEVEL_DEFAULT.
      switch (Integer.valueOf(strServiceLevel)) {
        case 1:
          serviceLevel = ServiceLevel.LEVEL_1;
          break;
        case 0:
        default:
          serviceLevel = ServiceLevel.LEVEL_DEFAULT;
          break;
      }
    }

    return serviceLevel;
  }

  @Override
  public int hashCode() {
    return this.attributes.hashCode() ^ this.customAttributeCount;
  }

  /**
   * Set custom attribute for a client specific attribute.
   *
   * At most 4 custom attributes are supported.
   *
   * @param key String key for the custom attribute.
   * @param value String value for the custom attribute.
   */
  public void setCustomAttribute(String key, String value) {
    // The key is truncated before lookup, so two keys that share their first 64 characters address
    // the same entry. Overwriting an existing key, including a named one such as Email, does not
    // use a slot.
    if (this.attributes.containsKey(truncateKey(key))) {
      this.attributes.put(truncateKey(key), truncateValue(value));
    } else {
      // At most 4 new keys are allowed. A fifth throws IllegalStateException and leaves the map
      // unchanged.
      if (this.customAttributeCount < 4) {
        this.attributes.put(truncateKey(key), truncateValue(value));
        this.customAttributeCount++;
      } else {
        throw new IllegalStateException(
            "4 Custom " +
                "attributes already specified. More attributes cannot be specified at " +
                "this point.");
      }
    }
  }

  /**
   * Set the current driver start date in the driver driverAttributes.
   *
   * @param driverStartDate Driver start date for the current driver.
   */
  public void setDriverStartDate(Date driverStartDate) {
    // The date is formatted in the default time zone, so the stored day depends on the device
    // zone.
    SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String strStartDate = dateFormat.format(driverStartDate);

    this.attributes.put("StartDate",
        truncateKey(strStartDate));
  }

  /**
   * Set the current driver email in the driver driverAttributes.
   *
   * @param email Email id used by the current driver.
   */
  public void setEmail(String email) {
    this.attributes.put("Email", truncateKey(email));
  }

  /**
   * Set the driver first name in the driver driverAttributes.
   *
   * @param firstName First name to be associated with the driver.
   */
  public void setFirstName(String firstName) {
    this.attributes.put("FirstName", truncateKey(firstName));
  }

  /**
   * Set the group name in the driver driverAttributes.
   *
   * @param group Group to which driver belongs.
   */
  public void setGroup(String group) {
    this.attributes.put("Group", truncateKey(group));
  }

  /**
   * Set the driver last name in the driver driverAttributes.
   *
   * @param lastName Last name to be added to the driver attribute.
   */
  public void setLastName(String lastName) {
    this.attributes.put("LastName", truncateKey(lastName));
  }

  /**
   * Set the phone number used in the driver attribute.
   *
   * The number must contain only digits and be at most 20 characters long;
   * it is stored with a leading "+".
   *
   * @param number Phone number of the driver.
   */
  public void setPhoneNumber(String number) {
    // We want to check for non numeric characters and length of the phone number.

    if (!TextUtils.isDigitsOnly(number) || number.length() > 20) {
      throw new IllegalArgumentException("Number " + number + " exceeds length/contains non-numeric characters.");
    }

    // The digit and length check runs before "+" is added. At most 20 digits gives at most 21
    // characters, so truncateKey never shortens the number: "12345" is stored as "+12345".
    String phoneNumber = "+" + number;

    this.attributes.put("Phone", truncateKey(phoneNumber));
  }

  /**
   * Set the service level in the GallevoDriverAttributes.
   *
   * @param serviceLevel Client defined service level for the driver.
   */
  public void setServiceLevel(ServiceLevel serviceLevel) {
    // Default priority is 0
    this.attributes.put("Priority",
        serviceLevel.toString());
  }

  /**
   * JSON representation of the attributes of the current Gallevo attribute.
   *
   * Returns null if the JSON cannot be built.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      // The count is stored with the map so the JSON constructor can restore the 4-slot limit;
      // these key names must match that constructor.
      json.put("numCustomAttributes", this.customAttributeCount);
      // store attributes as a json object
      JSONObject attributesJson = new JSONObject();
      for (String key: this.attributes.keySet()) {
        attributesJson.put(key, this.attributes.get(key));
      }
      json.put("attributes", attributesJson);
    } catch (JSONException e) {
      json = null;
      SdkLogger.logDebug("GallevoDriverAttributes.toJson() error: %s", e.getMessage());
    }
    return json;
  }

  public GallevoDriverAttributes(JSONObject jsonAttributes) throws JSONException {
    // The count is taken from the JSON as stored, not recomputed from the map entries.
    this.customAttributeCount = jsonAttributes.getInt("numCustomAttributes");
    JSONObject attributesJson = jsonAttributes.getJSONObject("attributes");
    Iterator<String> iterator = attributesJson.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      this.attributes.put(key, attributesJson.getString(key));
    }
  }

  /**
   * Enum definition for driver service level. It is represented as an
   * attribute of the drive.
   */
  public enum ServiceLevel {

    /**
     * Default service level.
     */
    LEVEL_DEFAULT(0),

    /**
     * Service level 1.
     */
    LEVEL_1(1);

    private int value;

    // Internal constructor to initialize ServiceLevel with its value.
    private ServiceLevel(int value) {
      this.value = value;
    }

    /**
     * To string representation for the current ServiceLevel enum.
     *
     * Returns string representation of the servicelevel.
     */
    @Override
    public final String toString() {
      // Returns the numeric value, which setServiceLevel stores and getServiceLevel parses back;
      // changing this changes the stored format.
      return Integer.toString(this.value);
    }
  }
}
