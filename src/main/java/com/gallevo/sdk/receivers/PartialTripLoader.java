/*
 * Finds the newest saved partial trip strictly before a cutoff timestamp, and drops it when a
 * complete trip has been stored since that partial trip began. It also has a helper that picks a
 * GPS point from a list, and it declares a listener with start, per-point and end callbacks.
 */
package com.gallevo.sdk.receivers;

import android.content.Context;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

final class PartialTripLoader {

    final DataStore store;
    final long beforeTimestamp;
    final Context context;
    final ScheduledExecutorService executorService;

    PartialTripLoader(DataStore store,
                      long beforeTimestamp,
                      Context context,
                      ScheduledExecutorService executorService) {
        this.store = store;
        this.beforeTimestamp = beforeTimestamp;
        this.context = context;
        this.executorService = executorService;
    }

    // Returns the last point if requested, otherwise the last point with a driving speed.
    static GPS selectGps(List<GPS> gpsPoints, boolean select) {
        if (select) {
            return gpsPoints.isEmpty() ? null : gpsPoints.get(gpsPoints.size() - 1);
        }

        GPS candidate = null;
        // Scans the whole list and keeps the last point whose estimatedSpeed is within
        // [2.2351999282836914, 100.0] inclusive: for speeds 1.0, 5.0, 3.0 and 150.0 it returns the
        // 3.0 point, and it returns null when no point qualifies.
        for (int i = 0; i < gpsPoints.size(); i++) {
            GPS gps = gpsPoints.get(i);
            if (gps.estimatedSpeed <= 100.0 && gps.estimatedSpeed >= 2.2351999282836914) {
                candidate = gps;
            }
        }
        return candidate;
    }

    final PartialTrip loadPartialTrip() {
        // The upper bound beforeTimestamp - 1 leaves out a partial trip stamped exactly at the
        // cutoff, and descending order with a limit of 1 gives the newest one.
        List<PartialTrip> partialTrips = store.queryDataPoints(
                PartialTrip.class, 0L, beforeTimestamp - 1, 1, DataStore.SortOrder.DESC);
        PartialTrip partialTrip = partialTrips.isEmpty() ? null : partialTrips.get(0);
        if (partialTrip == null) {
            // No Partial trip exists.
            return null;
        }

        // Any trip from the partial trip's start up to now means the partial data has been
        // superseded.
        List<Trip> tripsAfterPartialStart = store.getTrips(
                partialTrip.timestamp, SdkClock.getTimestamp(), 1);
        if (!tripsAfterPartialStart.isEmpty()) {
            // Partial trips were old and we have a newer trip. Ignore the old trip.
            SdkLogger.logDebug("Partial trips are old. Ignoring them");
            return null;
        }
        return partialTrip;
    }

    interface PartialTripListener {
        void onPartialTrip(PartialTrip point);

        void onStart();

        void onEnd();
    }
}
