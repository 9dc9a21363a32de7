package com.gallevo.sdk;

/** A drive as estimated on the device when it ends, before analysis. */
public class EstimatedDriveInfo extends DriveInfo {
}
