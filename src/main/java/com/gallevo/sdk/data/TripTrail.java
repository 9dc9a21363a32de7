package com.gallevo.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A point of the simplified track of a drive; marked points bound the speed-limit queries. */
public class TripTrail extends DataPoint {
    public double latitude;
    public double longitude;
    public int course;
    public boolean isSpeedLimitPoint;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("timestamp", timestamp).put("latitude", latitude)
                .put("longitude", longitude).put("course", course);
    }

    @Override
    public int uploadSizeBytes() {
        return 50;
    }
}
