package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of device location settings.
 *
 */
public class GallevoLocationSettingsResult implements Parcelable {

  /**
   * Errors associated with the device state.
   *
   */
  public enum Error {
    /**
     * Constants travel in parcels by name, so renaming or removing one makes valueOf throw for
     * parcels written with the old name.
     */
    GOOGLE_PLAY_SERVICES_ERROR_RESULT,
    AIRPLANE_MODE_ON,
    GOOGLE_PLAY_SERVICES_CONNECTION_ERROR
  }

  /**
   * List of errors associated with the device state.
   *
   */
  public List<Error> errors;

  /**
   * Location settings result from Google Play Services.
   *
   */
  public LocationSettingsResult locationSettingsResultFromGooglePlayService;


  public GallevoLocationSettingsResult() {
    // Starts with an empty list, so a new result reports success.
    this.errors = new ArrayList<Error>();
  }

  /**
   * Determines whether there are no location settings errors.
   *
   * @return boolean true if the error list is empty.
   */
  public boolean isSuccess() {
    // Only the errors list is considered; the Play Services result does not affect this.
    return this.errors.isEmpty();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Errors are written as names, followed by the Play Services result; the Parcel constructor
    // reads them back in this order.
    List<String> errorStrings = new ArrayList<String>();
    for (Error error : this.errors) {
      errorStrings.add(error.name());
    }
    out.writeStringList(errorStrings);
    out.writeParcelable(this.locationSettingsResultFromGooglePlayService, flags);
  }

  public static final Creator<GallevoLocationSettingsResult> CREATOR = new Creator<GallevoLocationSettingsResult>() {
    @Override
    public GallevoLocationSettingsResult createFromParcel(Parcel in) {
      return new GallevoLocationSettingsResult(in);
    }

    @Override
    public GallevoLocationSettingsResult[] newArray(int size) {
      return new GallevoLocationSettingsResult[size];
    }
  };

  private GallevoLocationSettingsResult(Parcel in) {
    this.errors = new ArrayList<Error>();
    List<String> errorStrings = new ArrayList<String>();
    in.readStringList(errorStrings);
    for (String s : errorStrings) {
      Error error = Error.valueOf(s);
      this.errors.add(error);
    }

    // A null Play Services result is written and read back as null.
    this.locationSettingsResultFromGooglePlayService = in.readParcelable(
      LocationSettingsResult.class.getClassLoader());
  }
}
