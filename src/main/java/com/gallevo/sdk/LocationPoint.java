/*
 * A latitude and longitude pair that can be compared, hashed and written to and read back from a
 * Parcel.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationPoint implements Parcelable {

    public double latitude;

    public double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LocationPoint.class != o.getClass()) return false;
        LocationPoint that = (LocationPoint) o;
        // Double.compare, unlike ==, treats NaN as equal to itself and 0.0 as differing from -0.0,
        // which keeps equals consistent with the bit-based hashCode.
        return Double.compare(latitude, that.latitude) == 0
                && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Folds each coordinate's 64 bits into an int by XORing the high and low halves, then
        // combines the two with the multiplier 31.
        long temp = Double.doubleToLongBits(latitude);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        return 31 * result + (int) (temp ^ (temp >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    public static final Creator<LocationPoint> CREATOR = new Creator<LocationPoint>() {
        @Override
        public LocationPoint createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first double read becomes the
            // latitude, matching the write order in writeToParcel.
            return new LocationPoint(in.readDouble(), in.readDouble());
        }

        @Override
        public LocationPoint[] newArray(int size) {
            return new LocationPoint[size];
        }
    };
}
