/*
 * Builds the drive-start broadcast Intent, recognises SDK broadcast Intents by their action
 * string, and turns drive-end or drive-analyzed broadcasts into a DriveInfo. populateDriveInfo
 * reads the Trip and the driver id carried in the Intent. It expands the trip through that
 * driver's DataStore with TripUtils.toTripSummary, then copies timing, ids, type, user mode,
 * route, events and score into the caller's object.
 */
package com.gallevo.sdk.utilities;

import android.content.Intent;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.DriveScore;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.LocationPointWithTimestamp;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.GallevoEvent;
import com.gallevo.sdk.GallevoUserMode;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.ZDRTripType;

import java.util.ArrayList;
import java.util.List;

public final class DriveBroadcasts {
    public static Intent createDriveStartIntent(final DriveStartInfo drive) {
        Intent intent = new Intent("com.gallevo.sdk.drive_start");
        intent.putExtra("data", drive);
        return intent;
    }

    /**
     * Each checker compares a fixed action string with the Intent's action. A null action gives
     * false, while a null Intent throws NullPointerException.
     */
    public static boolean isDriveStartIntent(final Intent intent) {
        return "com.gallevo.sdk.drive_start".equals(intent.getAction());
    }

    public static boolean isDriveEndIntent(final Intent intent) {
        return "com.gallevo.sdk.drive_end".equals(intent.getAction());
    }

    public static boolean isDriveAnalyzedIntent(final Intent intent) {
        return "com.gallevo.sdk.drive_analyzed".equals(intent.getAction());
    }

    public static boolean isDriveResumeIntent(final Intent intent) {
        return "com.gallevo.sdk.drive_resume".equals(intent.getAction());
    }

    public static boolean isAccidentIntent(final Intent intent) {
        return "com.gallevo.sdk.accident".equals(intent.getAction());
    }

    public static boolean isLocationPermissionChangeIntent(final Intent intent) {
        return "com.gallevo.sdk.location_permission_change".equals(intent.getAction());
    }

    public static boolean isLocationSettingChangeIntent(final Intent intent) {
        return "com.gallevo.sdk.location_setting_change".equals(intent.getAction());
    }

    /**
     * Returns false and leaves driveInfo untouched when the Intent is neither drive-end nor
     * drive-analyzed, or when no DataStore exists for the driver id; otherwise it fills driveInfo
     * and returns true. The caller must supply a DriveInfo whose events list and score already
     * exist. Events are appended to that list, so a reused DriveInfo keeps its earlier events.
     */
    public static boolean populateDriveInfo(final Intent intent, final DriveInfo driveInfo) {
        if (DriveBroadcasts.isDriveEndIntent(intent) ||
                DriveBroadcasts.isDriveAnalyzedIntent(intent)) {
            final Trip trip = intent.getParcelableExtra("data");
            final String driverId = intent.getStringExtra("driver_id");
            final DataStore store = DataStore.getForDriver(driverId);
            if (store == null) {
                return false;
            }

            TripSummary tripSummary =
                    TripUtils.toTripSummary(trip, store, false);

            Trip trip2 = tripSummary.trip;
            // The drive id is the start timestamp in decimal, so 1500000000000 gives
            // "1500000000000".
            driveInfo.driveId = Long.valueOf(trip2.timestamp).toString();
            driveInfo.startTimeMillis = trip2.timestamp;
            driveInfo.endTimeMillis = trip2.timestampEnd;

            driveInfo.trackingId = StringUtils2.nullToEmpty(trip2.trackingId);
            driveInfo.sessionId = StringUtils2.nullToEmpty(trip2.sessionId);

            // Validity is decided first, so an invalid trip is INVALID whatever its type. A valid
            // Bicycle or Transit trip is NON_DRIVING, and every other valid type counts as DRIVE.
            if (!trip2.isValid) {
                driveInfo.driveType = GallevoDriveType.INVALID;
            } else {
                GallevoDriveType driveType;
                ZDRTripType tripType = trip2.tripTypeV2;
                if (tripType == ZDRTripType.Bicycle || tripType == ZDRTripType.Transit) {
                    driveType = GallevoDriveType.NON_DRIVING;
                } else {
                    driveType = GallevoDriveType.DRIVE;
                }
                driveInfo.driveType = driveType;
            }

            // User mode is set even for invalid trips, and trip types other than Driver or
            // Passenger clear it to null.
            if (trip2.tripTypeV2 == ZDRTripType.Driver) {
                driveInfo.userMode = GallevoUserMode.DRIVER;
            } else if (trip2.tripTypeV2 == ZDRTripType.Passenger) {
                driveInfo.userMode = GallevoUserMode.PASSENGER;
            } else {
                driveInfo.userMode = null;
            }

            // For INVALID drives distance, speeds and waypoints are not assigned, so they keep
            // whatever driveInfo already held.
            if (driveInfo.driveType != GallevoDriveType.INVALID) {
                driveInfo.distanceMeters = trip2.distance;
                driveInfo.averageSpeed = trip2.averageSpeed;
                driveInfo.maxSpeed = trip2.maxSpeed;
                List<TripTrail> trips = tripSummary.tripTrail;
                ArrayList<LocationPointWithTimestamp> waypoints =
                        new ArrayList<LocationPointWithTimestamp>();
                // One waypoint per trail entry, in trail order.
                for (TripTrail tripTrail : trips) {
                    LocationPointWithTimestamp point =
                            new LocationPointWithTimestamp(new LocationPoint(tripTrail.latitude,
                                    tripTrail.longitude), tripTrail.timestamp);
                    waypoints.add(point);
                }
                driveInfo.waypoints = waypoints;

                if (driveInfo.driveType == GallevoDriveType.DRIVE) {
                    for (Event event : tripSummary.events) {
                        GallevoEvent gallevoEvent = GallevoUtils.toGallevoEvent(event);
                        // Events that convert to null are dropped.
                        if (gallevoEvent != null) {
                            driveInfo.events.add(gallevoEvent);
                        }
                    }
                    DriveScore score = driveInfo.score;
                    TripInsight tripInsight = tripSummary.tripInsight;
                    // The insight score is scaled by 100 and rounded, so 0.873 becomes 87; -1
                    // marks a drive with no insight.
                    score.gallevoScore = tripInsight != null ?
                            (int) Math.round(tripInsight.gallevoScore * 100.0) : -1;
                }
            }
            return true;
        }
        return false;
    }
}
