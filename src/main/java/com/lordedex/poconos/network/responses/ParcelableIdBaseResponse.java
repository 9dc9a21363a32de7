package com.lordedex.poconos.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IdBaseResponse that can travel in a Parcel: the id is written first, and subclasses write
 * their own part after it.
 */
public abstract class ParcelableIdBaseResponse extends IdBaseResponse implements Parcelable {
    protected ParcelableIdBaseResponse(final long theId) {
        super(theId);
    }

    protected ParcelableIdBaseResponse(final Parcel parcel) {
        super(parcel.readLong());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(getId());
    }
}
