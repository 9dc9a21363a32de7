package com.gallevo.sdk;

/** The events the SDK reports to the host. */
public enum GallevoEventType {
    SPEEDING,
    PHONE_USE,
    HARD_BRAKE,
    AGGRESSIVE_ACCELERATION,
    COLLISION
}
