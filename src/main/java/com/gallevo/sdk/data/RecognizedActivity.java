package com.gallevo.sdk.data;

import com.gallevo.sdk.utilities.SdkClock;
import com.google.android.gms.location.ActivityRecognitionResult;

/** The most probable activity of one activity-recognition result. */
public class RecognizedActivity extends DataPoint {
    /** A DetectedActivity type. */
    public int activity;
    public int confidence;
    /** When the result was generated, in wall-clock milliseconds. */
    public long generatedAtTimestamp;

    public static RecognizedActivity fromActivityRecognitionResult(ActivityRecognitionResult result) {
        RecognizedActivity point = new RecognizedActivity();
        point.timestamp = SdkClock.getTimestamp();
        point.activity = result.getMostProbableActivity().getType();
        point.confidence = result.getMostProbableActivity().getConfidence();
        point.generatedAtTimestamp = SdkClock.toWallClock(result.getElapsedRealtimeMillis());
        return point;
    }

    @Override
    public int uploadSizeBytes() {
        return 50;
    }
}
