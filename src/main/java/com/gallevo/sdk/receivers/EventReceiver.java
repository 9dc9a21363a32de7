/*
 * Routes local broadcasts by action string. GPS and motion points go to the trip manager,
 * activity-recognition results are passed on, and accident and near-accident events are checked
 * before any follow-up. For a real accident it finds the trip by its start timestamp, queues an
 * upload of that trip on the manager's executor and triggers the upload scheduler. Every payload
 * is read from the same extra key, and event broadcasts also carry the trip start timestamp.
 */
package com.gallevo.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.DetectorReceiver;
import com.gallevo.sdk.accident.AccidentData;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.upload.AccidentUploadTask;
import com.gallevo.sdk.upload.UploadScheduler;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives data point and event broadcasts and forwards them to the trip manager.
 */
final class EventReceiver extends BroadcastReceiver {

    TripManager handler;

    public EventReceiver(TripManager handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must not be null, and an action that matches no branch is ignored.
        String action = intent.getAction();

        if (action.equals("com.gallevo.sdk.GPS")) {
            GPS gps = (GPS) intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
            // A point broadcast without a parcelable payload is dropped instead of being
            // forwarded.
            if (null != gps) {
                handler.onGpsUpdate(gps);
            }
        } else if (action.equals("com.gallevo.sdk.Motion")) {
            Motion motion = (Motion) intent.getParcelableExtra(
                    "DATA_POINT_EXTRA_KEY");
            if (null != motion) {
                handler.onMotionUpdate(motion);
            }
        } else if (action.equals("com.gallevo.sdk.ActivityRecognitionResult")) {
            ActivityRecognitionResult activityResult =
                    (ActivityRecognitionResult) intent.getParcelableExtra(
                            "DATA_POINT_EXTRA_KEY");
            // Unlike the GPS and motion branches, this one has no null check, so the handler can
            // receive null when the extra is missing.
            handler.onActivityRecognized(activityResult);
        } else if (action.equals(DetectorReceiver.actionFor(ZDREventType.Accident))) {
            Event accident =
                    (Event) intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");

            // -1 is the default for a missing start timestamp, and in that case the accident is
            // ignored, just as it is when the event is missing.
            long tripTimestamp =
                    intent.getLongExtra("EventTripStartTimestamp", -1);
            if (null != accident && -1 != tripTimestamp) {
                if (!AccidentData.isRealAccident(accident)) {
                    SdkLogger.logDebug("Not real accident");
                    return;
                }
                SdkLogger.logDebug("Accident occured at %d", accident.timestamp);
                long now = SdkClock.getTimestamp();
                // The debug timestamp is written before the trip lookup, so it is set even when no
                // trip is found afterwards.
                SdkPreferences.getInstance(handler.context).setDebugTimestamp(now);

                // Use the ongoing trip if it is the accident's trip, else look it up in the store.
                Trip trip = null;
                TripTracker tracker = handler.activeDrive;
                if (tracker != null && tracker.trip.timestamp == tripTimestamp) {
                    trip = tracker.trip;
                } else {
                    // Equal start and end bounds with a limit of 1 ask for the trip that starts
                    // exactly at tripTimestamp, and any result count other than one leaves trip
                    // null.
                    List<Trip> trips = handler.dataStore.getTrips(tripTimestamp, tripTimestamp, 1);
                    if (trips.size() == 1) {
                        trip = trips.get(0);
                    }
                }
                if (trip == null) {
                    SdkLogger.logDebug("Trip for accident not found");
                    return;
                }

                Context managerContext = handler.context;
                ScheduledExecutorService executorService = handler.executorService;
                // The upload is queued only while the executor still accepts work, but the upload
                // scheduler below is called either way.
                if (!executorService.isShutdown()) {
                    executorService.schedule(new AccidentUploadTask(managerContext,
                            DataStore.getInstance(), trip, now), 0, TimeUnit.SECONDS);
                }
                UploadScheduler.schedule(managerContext, executorService);
            }
        } else if (action.equals(DetectorReceiver.actionFor(ZDREventType.NearAccident))) {
            Event nearAccident =
                    (Event) intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");

            long tripTimestamp =
                    intent.getLongExtra("EventTripStartTimestamp", -1);
            if (null != nearAccident && -1 != tripTimestamp) {
                SdkPreferences preferences = SdkPreferences.getInstance(handler.context);
                // A near accident only records a debug timestamp, and only when it is confident
                // and the accident config enables raw-data upload on high-impulse near accidents;
                // nothing is scheduled here.
                if (AccidentData.isConfidentNearAccident(nearAccident) && preferences.getSdkConfig()
                        .getEventConfig().getAccidentConfig().uploadRawDataOnHighImpulseNearAccident) {
                    SdkLogger.logDebug("Uploading on high impulse near accident occured at %d",
                            nearAccident.timestamp);
                    preferences.setDebugTimestamp(SdkClock.getTimestamp());
                }
            }
        }
    }
}
