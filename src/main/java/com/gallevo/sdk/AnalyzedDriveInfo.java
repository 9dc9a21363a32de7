package com.gallevo.sdk;

/** A drive after the post-trip analysis, with its events and score. */
public class AnalyzedDriveInfo extends DriveInfo {
}
