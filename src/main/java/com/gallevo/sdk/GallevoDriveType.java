/*
 * Labels a recorded trip as a drive, as not driving, or as invalid.
 */
package com.gallevo.sdk;

public enum GallevoDriveType {
    DRIVE,
    NON_DRIVING,
    INVALID
}
