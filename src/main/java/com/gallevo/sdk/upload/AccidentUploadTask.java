/*
 * Builds an SQS uploader in the constructor from stored preferences and from the upload
 * configuration parsed out of the SDK key. On run, it gathers the trip's events and trail from the
 * trip start to the given end timestamp into one accident summary and sends it. If the
 * configuration can't be parsed, the uploader stays null and run only logs and returns. Sending is
 * tried up to three times and stops at the first attempt that returns a positive watermark.
 */
package com.gallevo.sdk.upload;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.gallevo.sdk.data.AccidentSummary;
import com.gallevo.sdk.data.ConfigParser;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.TripUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the summary of an accident, retrying a few times on failure.
 */
public final class AccidentUploadTask implements Runnable {

  private static final int NUM_ATTEMPTS = 3;

  private DataStore tripStore;
  private SdkPreferences localStore;
  private SqsUploader uploader;
  private Trip trip;
  private long endTimestamp;

  // ~Constructors --------------------------------------------------------------------------------

  public AccidentUploadTask(final Context context, DataStore tripStore, Trip trip,
      long endTimestamp) {
    this.trip = trip;
    this.endTimestamp = endTimestamp;
    this.localStore = SdkPreferences.getInstance(context);

    this.tripStore = tripStore;
    String driverId = localStore.getDriverId();
    String applicationId = localStore.getApplicationId();
    String gallevoUserId = localStore.getGallevoConfiguration().getDriverId();
    AwsUploadConfig uploadConfig =
        ConfigParser.parse(localStore.getSdkConfig().sdkKey);
    // Returning here leaves uploader null; run() checks for that, so the task does nothing instead
    // of failing later.
    if (uploadConfig == null) {
      SdkLogger.logDebug("Couldn't initialize the uploader. SDK key is NULL.");
      return;
    }
    BasicAWSCredentials credentials =
        new BasicAWSCredentials(uploadConfig.accessKey, uploadConfig.secretKey);
    this.uploader =
        new SqsUploader(
            applicationId,
            driverId,
            gallevoUserId,
            uploadConfig.queueUrl,
            credentials);
  }

  // ~Methods -------------------------------------------------------------------------------------

  @Override
  public void run() {
    if (tripStore == null || uploader == null) {
      SdkLogger.logDebug("Couldn't complete AccidentUploadTask as datastore or uploader is NULL.");
      return;
    }

    Trip trip = this.trip;
    long endTimestamp = this.endTimestamp;
    AccidentSummary accidentSummary = new AccidentSummary();
    accidentSummary.timestamp = endTimestamp;
    accidentSummary.trip = trip;
    // Events and trail both span from the trip's own start timestamp to endTimestamp, so the
    // summary covers the trip up to the accident time.
    accidentSummary.events = tripStore.getEvents(trip.timestamp, endTimestamp);
    accidentSummary.tripTrail = TripUtils.getTripTrail(tripStore, trip.timestamp, endTimestamp);
    // SqsUploader.upload takes a list, so the single summary is wrapped in a one-element list.
    List<AccidentSummary> summaries = new ArrayList<AccidentSummary>(1);
    summaries.add(accidentSummary);

    // Each attempt resends the whole list. A failed send makes upload return -1, which is not
    // positive, so the loop tries again. After three failures the summary is dropped with no
    // further retry.
    for (int i = 0; i < NUM_ATTEMPTS; ++i) {
      if (uploader.upload(summaries) > 0) {
        // The accident summary was uploaded, no more attempts needed.
        break;
      }
    }
  }
}
