// Stand-in for Google Play services' ActivityRecognition. No activity recogniser runs here: the
// PendingIntents requested are kept, and deliver (stand-in only) sends a result to each of them, as
// Play services would when it recognises an activity.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognition {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("ActivityRecognition.API");

    private static final List<PendingIntent> REQUESTS = new ArrayList<>();

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi() {
        @Override
        public PendingResult<Status> requestActivityUpdates(GoogleApiClient client, long intervalMillis, PendingIntent intent) {
            synchronized (REQUESTS) {
                REQUESTS.remove(intent);
                REQUESTS.add(intent);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeActivityUpdates(GoogleApiClient client, PendingIntent intent) {
            synchronized (REQUESTS) {
                REQUESTS.remove(intent);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    private ActivityRecognition() {
    }

    /** Stand-in only: sends the result to every PendingIntent requested; returns how many. */
    public static int deliver(Context context, ActivityRecognitionResult result) {
        List<PendingIntent> targets;
        synchronized (REQUESTS) {
            targets = new ArrayList<>(REQUESTS);
        }
        for (PendingIntent p : targets) {
            try {
                p.send(context, 0, new Intent().putExtra(ActivityRecognitionResult.EXTRA, result));
            } catch (PendingIntent.CanceledException e) {
                synchronized (REQUESTS) {
                    REQUESTS.remove(p);
                }
            }
        }
        return targets.size();
    }
}
