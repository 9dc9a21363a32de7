/*
 * Collects the debug data types named by the upload batch's event records and reads every stored
 * debug point. Points of the requested types are posted as a JSON array to the server's debug_data
 * endpoint, keyed by the SDK key. Points of other types are skipped, and if no types are requested
 * nothing is posted. Stored points are cleared with the largest posted timestamp only after a 200
 * response; a failed post leaves them to be sent again.
 */
package com.gallevo.sdk.upload;

import android.content.Context;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.store.AnalyticsLogger;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.EventRecord;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.HttpRequests;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the stored debug data points whose type is listed in the upload batch
 * and forms and executes the POST.
 */
public final class DebugDataUploader {

  // ~Fields --------------------------------------------------------------------------------------

  private final Context context;
  private final AnalyticsLogger debugStore;

  // ~Constructors --------------------------------------------------------------------------------

  DebugDataUploader(Context context, AnalyticsLogger debugStore) {
    this.context = context;
    this.debugStore = debugStore;
  }

  // ~Methods -------------------------------------------------------------------------------------

  final void upload(final UploadConfig uploadBatch) {
    // Records without a debugDataType add nothing, so an empty set means no point is selected
    // below.
    Set<String> eventTypes = new HashSet<String>();
    if (uploadBatch.hasEvents()) {
      for (EventRecord record : uploadBatch.events) {
        if (record.isSetDebugDataType()) {
          eventTypes.add(record.debugDataType);
        }
      }
    }

    final List<AnalyticsLogger.DebugPoint> points = debugStore.readAll();
    if (points.isEmpty()) {
      return;
    }
    final GallevoConfiguration gallevoConfiguration =
        SdkPreferences.getInstance(context).getGallevoConfiguration();
    // Without a stored configuration there is no SDK key for the URL, so nothing is sent.
    if (gallevoConfiguration == null) {
      return;
    }
    final String sdkKey = gallevoConfiguration.getSdkKey();

    // The base URL comes from the manifest meta-data when present, otherwise from the built-in
    // default. The SDK key is substituted into the query string using Locale.US formatting.
    final String url =
        String.format(Locale.US, AndroidUtils.getMetaDataString(context, "com.gallevo.sdk.server_url",
            "https://api-gateway.sdkvendor.example") + "/v1/debug_data?sdkkey=%s&encoding_format=json",
            sdkKey);

    JSONArray array = new JSONArray();
    // Only points that reach the serialization step raise this value, so the deletion below is
    // bounded by the newest point actually selected.
    long largestTimestamp = 0;
    for (AnalyticsLogger.DebugPoint point : points) {
      if (!eventTypes.contains(point.type)) {
        continue;
      }
      final JSONObject object = new JSONObject();
      try {
        object.put("type", point.type);
        object.put("key", point.key);
        object.put("value", point.value);
        largestTimestamp = Math.max(largestTimestamp, point.timestamp);
        array.put(object);
      } catch (JSONException e) {
        SdkLogger.logDebug("UploadDebugData error:" + e.getMessage());
      }
    }

    if (array.length() == 0) {
      // Largest timestamp will be 0 if we enter this block
      return;
    }

    final int statusCode =
        HttpRequests.httpPost("debugData", context, url, array, "debugData").statusCode;
    // Only an exact 200 counts as success; any other code, including other 2xx codes, keeps the
    // stored points for a later upload.
    if (statusCode == 200) {
      debugStore.deleteOlderThan(largestTimestamp);
      SdkLogger.logDebug("Uploaded debug data: %d points", array.length());
    } else {
      SdkLogger.logDebug("Debug data upload failed with status: %d", statusCode);
    }
  }

}
