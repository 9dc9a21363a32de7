// Stand-in for Google Play services' LocationSettingsResult: the Status of a location settings check.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Carries only the Status; the public class also gives the location settings states through
 * getLocationSettingsStates.
 */
public final class LocationSettingsResult implements Result, Parcelable {
    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(status, flags);
    }

    public static final Creator<LocationSettingsResult> CREATOR = new Creator<LocationSettingsResult>() {
        @Override
        public LocationSettingsResult createFromParcel(Parcel in) {
            return new LocationSettingsResult(in.readParcelable(Status.class.getClassLoader()));
        }

        @Override
        public LocationSettingsResult[] newArray(int size) {
            return new LocationSettingsResult[size];
        }
    };
}
