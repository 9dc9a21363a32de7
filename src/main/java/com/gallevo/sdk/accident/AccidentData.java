/*
 * Packages one detected accident for storage or upload, and classifies stored events by their JSON
 * data. The constructor captures the settings as a JSON string and the GPS fix as a
 * latitude-longitude pair. toJson writes those together with the AccidentInfo fields, the reason,
 * the vote map and the speed. The two static checks parse an Event's data string without any
 * instance, reading its reason and, for near accidents, its votes object.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccidentData {

    private LocationPoint location;

    public AccidentInfo accidentInfo;

    private String settingsJson;
    private Double maxPreSpeed;

    private Map<String, Double> votes;

    private String reason;

    public AccidentData(AccidentDetectionSettings settings, AccidentInfo info, Map<String, Double> votes, double speed, GPS accidentLocation, String reason) {
        this.accidentInfo = info;
        // Stored as text, so toJson nests the settings as a JSON string rather than as an object.
        this.settingsJson = settings.toString();
        this.maxPreSpeed = speed;
        this.votes = votes;
        // Only latitude and longitude are kept; a null fix leaves location null, and toJson then
        // omits accidentLocation.
        this.location = (accidentLocation != null)? new LocationPoint(accidentLocation.latitude, accidentLocation.longitude) : null;
        this.reason = reason;
    }

    /**
     * An Accident event counts as real unless its reason reads exactly "Fake Accident"; unparsable
     * data or a missing reason is logged and still counts as real. Other event types return false.
     */
    public static boolean isRealAccident(Event event) {
        if (event.eventType == ZDREventType.Accident) {
            boolean isFakeAccident = false;
            try {
                JSONObject accidentJson= new JSONObject(event.data);
                String reason = accidentJson.getString("reason");
                isFakeAccident = reason != null && reason.equals("Fake Accident");
            } catch (JSONException e) {
                SdkLogger.logDebug("Not able to parse data field in accident info !");
                new IllegalStateException("Not able to parse data field in accident info !");
            }
            if (!isFakeAccident) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a NearAccident whose votes entry "T" is above 0.9 and whose reason is "Voting"
     * or "energy_filter"; T = 0.95 with "Voting" passes, while T = 0.9 fails the strict
     * comparison. A missing key or unparsable data throws inside the try, which is logged and
     * gives false.
     */
    public static boolean isConfidentNearAccident(Event event) {
        if (event.eventType == ZDREventType.NearAccident) {
            try {
                JSONObject votesJson = new JSONObject(event.data).getJSONObject("votes");
                String reason = new JSONObject(event.data).getString("reason");
                if (votesJson != null && reason != null) {
                    return (Double.valueOf(votesJson.getDouble("T")) > 0.9) &&
                            (reason.equals("Voting") ||
                                    reason.equals("energy_filter"));
                }
            } catch (JSONException e) {
                SdkLogger.logDebug("Not able to parse data field in accident info !");
                new IllegalStateException("Not able to parse data field in accident info !");
            }
        }
        return false;
    }

    /**
     * Produces "{}" when accidentInfo is null; if a JSONException occurs partway through, it is
     * logged and the fields added before it are still returned.
     */
    public final String toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (accidentInfo != null) {
                jsonObject.put("confidence", accidentInfo.confidence);
                jsonObject.put("accident_id", accidentInfo.accidentId);
                jsonObject.put("timestamp", accidentInfo.timestampMillis);
                jsonObject.put("reason", reason);
                // A missing speed is written as -1.
                jsonObject.put("max_pre_speed", (maxPreSpeed != null)? maxPreSpeed.doubleValue() : -1);
                jsonObject.put("accident_settings", settingsJson);

                JSONObject votesJson = new JSONObject();
                if (votes != null && !votes.isEmpty()) {
                    // Each vote is copied by key; a null or empty map still yields an empty votes
                    // object.
                    Iterator iterator = votes.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String)iterator.next();
                        votesJson.put(key, votes.get(key));
                    }
                }
                jsonObject.put("votes", votesJson);

                if (location != null) {
                    JSONObject locationJson = new JSONObject();
                    locationJson.put("latitude", location.latitude);
                    locationJson.put("longitude", location.longitude);
                    jsonObject.put("accidentLocation", locationJson);
                }
            }
        } catch (JSONException e) {
            SdkLogger.logDebug("Failed to construct accident data: " + e.getMessage());
        }
        return jsonObject.toString();
    }
}
