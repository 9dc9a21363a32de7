/*
 * Runs as a scheduled job that uploads and then deletes per-driver databases belonging to drivers
 * other than the current one. Driver ids come from a comma-separated job extra. For each id, the
 * job opens that driver's DataStore and uploads its data. It deletes the database if no configured
 * type has points past its upload watermark. A failed upload or an interrupted thread ends the job
 * with a retry result. An id equal to the current driver ends it with no retry.
 */
package com.gallevo.sdk.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.ConfigParser;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.services.GallevoJobScheduler;
import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.thrift.DataTypeUploadConfig;
import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.upload.DataPointFetcher;
import com.gallevo.sdk.upload.DataUploader;
import com.gallevo.sdk.upload.SqsUploader;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.List;

public final class LameDuckHandler {

  private Context context;
  private String driverId;

  private LameDuckHandler(Context context, String driverId) {
    this.context = context;
    this.driverId = driverId;
  }

  public static int runLameDuckTask(Context context, final JobParameters jobParameters) {
    final Bundle extras = jobParameters.getExtras();
    String[] driverIds = null;
    if (extras != null) {
      // TextUtils.split returns an empty array for an empty string, so a missing key means no loop
      // passes and a success result.
      driverIds = TextUtils
          .split(extras.getString("driver_ids_bundle_key", ""), ",");
    }
    // Reached only when the job has no extras.
    if (driverIds == null) {
      SdkLogger.logDebug("Couldn't fetch the driver Id for lame duck task.");
      return JobService.RESULT_FAIL_NORETRY;
    }

    for (int i = 0; i < driverIds.length; i++) {
      final LameDuckHandler handler = new LameDuckHandler(context, driverIds[i]);
      final SdkPreferences preferences = SdkPreferences.getInstance(handler.context);
      // Stops the whole job when an id matches the active driver, so later ids are left
      // unprocessed; ids already handled stay done.
      if (preferences.getDriverId().equals(handler.driverId)) {
        return JobService.RESULT_FAIL_NORETRY;
      }
      final DataStore database = new DataStore(handler.context,
          GallevoJobScheduler.getInstance(handler.context), handler.driverId);

      SqsUploader sqsUploader = null;
      final String driverId = handler.driverId;
      final AwsUploadConfig awsUploadConfig = ConfigParser
          .parse(preferences.getSdkConfig().sdkKey);
      // Takes one Driver record stored between time 0 and now. If there is none, sqsUploader stays
      // null and DataUploader receives null.
      List<Driver> drivers = database
          .getDataPoints(Driver.class, 0, SdkClock.getTimestamp(), 1);
      if (!drivers.isEmpty()) {
        Driver driver = drivers.get(0);
        sqsUploader = new SqsUploader(driver.applicationId, driverId, driver.userId,
            awsUploadConfig.queueUrl,
            new BasicAWSCredentials(awsUploadConfig.accessKey, awsUploadConfig.secretKey));
      }

      int uploadResult = new DataUploader(handler.context, handler.driverId, database, sqsUploader).uploadData();
      // Either failure code from the upload becomes a retry after the store is closed.
      if (uploadResult == JobService.RESULT_FAIL_NORETRY || uploadResult == JobService.RESULT_FAIL_RETRY) {
        database.close();
        return JobService.RESULT_FAIL_RETRY;
      }

      boolean isDatabaseEmpty = true;
      final ClientSnapshot clientSnapshot = database.getClientSnapshot();
      long uploadUpTo = SdkClock.getTimestamp();
      UploadConfig uploadConfig = preferences.getSdkConfig().getUploadConfig();
      DataPointFetcher dataPointFetcher = new DataPointFetcher(database,
          preferences.getSdkConfig());
      for (DataTypeUploadConfig typeConfig : uploadConfig.dataTypes) {
        ZDRDataType type = typeConfig.dataType;
        if (Thread.interrupted()) {
          database.close();
          return JobService.RESULT_FAIL_RETRY;
        }
        // Adds one so points at the watermark itself, counted as already uploaded, are not
        // fetched.
        long earliestTimestampToUpload =
            clientSnapshot.getUploadWatermark(type) + 1;

        // A limit of 1 is enough, since only whether a pending point exists matters.
        List<?> points = dataPointFetcher
            .fetch(type, earliestTimestampToUpload, uploadUpTo, 1);
        if (!points.isEmpty()) {
          isDatabaseEmpty = false;
          break;
        }
      }
      if (isDatabaseEmpty) {
        // The path is captured for the log message before the store is closed.
        final String databaseName = database.database.getPath();
        database.close();
        SdkLogger.logDebug("Deleting DB: " + databaseName);
        // Deletion uses the name from dbNameFor, not the logged path.
        boolean deleted = handler.context.deleteDatabase(DataStore.dbNameFor(handler.driverId));
        if (!deleted) {
          // The failure is only built, not raised; the task carries on.
          new RuntimeException("Could not delete lame-duck DB: " + databaseName + " driverId: " + handler.driverId);
        }
      } else {
        database.close();
      }
    }
    // Reached only after every listed id is processed without an early return.
    return JobService.RESULT_SUCCESS;
  }
}
