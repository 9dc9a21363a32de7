package com.gallevo.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A point of a drive whose posted speed limit is asked for. */
public class SpeedLimitQueryPoint {
    public long timestamp;
    public double rawSpeed;
    public double latitude;
    public double longitude;
    public int course;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("timestamp", timestamp).put("speed", rawSpeed)
                .put("latitude", latitude).put("longitude", longitude).put("course", course);
    }
}
