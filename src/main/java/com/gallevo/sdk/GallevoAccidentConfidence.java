package com.gallevo.sdk;

/** How sure the SDK is that an accident happened. */
public enum GallevoAccidentConfidence {
    LOW,
    HIGH
}
