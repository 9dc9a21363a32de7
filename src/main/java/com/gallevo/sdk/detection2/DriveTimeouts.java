/*
 * Holds the drive timeout in seconds, a mutable static read by DriveEndingState.
 */
package com.gallevo.sdk.detection2;

public final class DriveTimeouts {
    public static int driveTimeoutSeconds = 300;
}
