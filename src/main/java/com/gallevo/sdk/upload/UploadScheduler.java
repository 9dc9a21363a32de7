/*
 * Queues a TripAnalysisTask to run at once on the given executor and asks the job scheduler to run
 * the upload job with delay 0. scheduleIfEnabled does this only when the stored upload config is
 * enabled.
 */
package com.gallevo.sdk.upload;

import android.content.Context;

import com.gallevo.sdk.services.GallevoJobScheduler;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the trip analysis task and the upload job.
 */
public final class UploadScheduler {

  public static void scheduleIfEnabled(final Context context,
      ScheduledExecutorService executorService) {
    if (!SdkPreferences.getInstance(context).getSdkConfig().getUploadConfig().enabled) {
      return;
    }
    schedule(context, executorService);
  }

  public static void schedule(final Context context, ScheduledExecutorService executorService) {
    // A shut-down executor would reject the task, so analysis is skipped, but the upload job is
    // still requested.
    if (!executorService.isShutdown()) {
      executorService.schedule(
          new TripAnalysisTask(context, DataStore.getInstance()),
          0,
          TimeUnit.SECONDS);
    }
    GallevoJobScheduler.getInstance(context).scheduleIfDue(
        GallevoJobScheduler.JobType.UPLOAD, 0);
  }
}
