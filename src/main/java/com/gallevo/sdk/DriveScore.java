/*
 * Wraps a single integer score, which defaults to -1, and parcels it as one int.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains information about the score of the drive.
 */
public class DriveScore implements Parcelable {

    public int gallevoScore = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(gallevoScore);
    }

    public DriveScore() {
    }

    private DriveScore(Parcel parcel) {
        gallevoScore = parcel.readInt();
    }

    public static final Parcelable.Creator<DriveScore> CREATOR
            = new Parcelable.Creator<DriveScore>() {

        // DriveInfo's Parcel constructor reaches this through readParcelable when a drive's score
        // is read back.
        public DriveScore createFromParcel(Parcel in) {
            return new DriveScore(in);
        }

        public DriveScore[] newArray(int size) {
            return new DriveScore[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DriveScore.class != o.getClass()) return false;

        DriveScore that = (DriveScore) o;

        // Equality rests on the score alone, and hashCode below returns that same int, so equal
        // scores share a hash.
        return gallevoScore == that.gallevoScore;

    }

    @Override
    public int hashCode() {
        return gallevoScore;
    }
}
