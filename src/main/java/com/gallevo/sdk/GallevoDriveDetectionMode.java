package com.gallevo.sdk;

/** Whether the SDK detects drives by itself (AUTO_ON) or only records drives the host starts. */
public enum GallevoDriveDetectionMode {
    AUTO_ON,
    AUTO_OFF
}
