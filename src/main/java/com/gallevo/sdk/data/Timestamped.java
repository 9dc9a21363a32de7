package com.gallevo.sdk.data;

/** Anything that carries a timestamp in milliseconds since the epoch. */
public interface Timestamped {
    long getTimestamp();
}
