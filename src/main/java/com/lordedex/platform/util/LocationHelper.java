/*
 * Sends analytics events to Mixpanel for chosen start and end locations, connection changes,
 * created requests and app launches. init must run first, because every track method uses the
 * static client it sets.
 */
package com.lordedex.platform.util;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

import org.json.JSONObject;

public class LocationHelper {

    private static MixpanelAPI mixpanel;

    private LocationHelper() {

    }

    public static void init(Context context) {
        String projectToken = context.getResources().getString(R.string.mixpanel_rider_token);
        mixpanel = MixpanelAPI.getInstance(context, projectToken, false);
    }

    public static void trackStartLocation(CustomLocation customLocation) {

        try {
            // Gson serializes the location and the result is reparsed into a JSONObject, so the
            // location's fields become the event properties.
            String json = new Gson().toJson(customLocation);
            JSONObject properties = new JSONObject(json);
            mixpanel.track("Set Start Location", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEndLocation(CustomLocation endLocation) {
        try {
            String json = new Gson().toJson(endLocation);
            JSONObject properties = new JSONObject(json);
            mixpanel.track("Set End Location", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackConnectionLost(Boolean connected, Location location) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("Connection ", connected? "Connected":"Disconnected");
            // Coordinates are added only when a location is given, and they are stored as strings
            // rather than numbers.
            if (null != location) {
                properties.put("Latitude", String.valueOf(location.getLatitude()));
                properties.put("Longitude", String.valueOf(location.getLongitude()));
            }
            mixpanel.track("Connection Lost", properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackRequestCreated() {

        try {
            mixpanel.track("Request Created");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAppLaunched() {
        // Unlike the other track methods, this call has no try block, so any exception, including
        // a null client before init, reaches the caller.
        mixpanel.track("App Launched");
    }
}
