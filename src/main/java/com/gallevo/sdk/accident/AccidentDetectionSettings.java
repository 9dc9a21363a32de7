/*
 * Serialises accident detection settings as JSON text for AccidentData; each toString call
 * rebuilds an object holding only max_pre_speed of 9.0, and falls back to an empty object if
 * building it fails.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.utilities.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccidentDetectionSettings {

    private static JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("max_pre_speed",
                            9.0);
        } catch (JSONException e) {
            SdkLogger.logDebug("Error in AccidentDetectionSettings: %s", e.toString());
            return new JSONObject();
        }
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
