/*
 * Runs the SDK's scheduled background jobs under Firebase JobDispatcher. onStartJob wraps each job
 * in a JobExecutionTask, records it in activeJobs and runs it on the SdkController executor;
 * doInBackground picks the work from the job tag (upload, database cleanup, kill-switch auth check
 * or lame-duck task) and returns a result code. onPostExecute or onCancelled then calls finishJob,
 * which drops the entry, reports completion and, for jobs not being rescheduled, stores the run
 * time and posts the next schedule. The static instance points at the service while it has active
 * jobs so cancelAllJobs can reach them.
 */
package com.gallevo.sdk.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Trigger;
import com.gallevo.sdk.GallevoOperationCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.metrics.JobSchedulerMetrics;
import com.gallevo.sdk.receivers.SdkSettings;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.LameDuckHandler;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.store.TripRangeCalculator;
import com.gallevo.sdk.upload.DataUploader;
import com.gallevo.sdk.utilities.DataTypeMapper;
import com.gallevo.sdk.utilities.GallevoUtils;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class GallevoJobService extends JobService {

  /**
   * Set under the activeJobs lock when a job starts and cleared once activeJobs empties; null
   * means cancelAllJobs has nothing to cancel.
   */
  private static GallevoJobService instance;

  /**
   * Copies instance into a local before the null check so a concurrent clear cannot null it
   * mid-method. cancel(true) interrupts the worker thread, and the cleanup and kill-switch
   * branches poll Thread.interrupted to stop early.
   */
  public static void cancelAllJobs() {
    GallevoJobService service = instance;
    if (service != null) {
      synchronized (service.activeJobs) {
        for (int i = 0; i < service.activeJobs.size(); i++) {
          final JobExecutionTask task = service.activeJobs.valueAt(i);
          if (task != null) {
            task.cancel(true);
          }
        }
      }
    }
  }

  /**
   * Maps each running job's parameters to its task; every access synchronizes on this map, which
   * also guards instance.
   */
  private final ArrayMap<JobParameters, JobExecutionTask> activeJobs =
      new ArrayMap<>();

  @Override
  public boolean onStartJob(JobParameters params) {
    SdkController controller = SdkController.getInstance();
    ScheduledExecutorService executor = (controller != null) ? controller.executorService : null;
    // Returning false tells the dispatcher no work is pending, so a job arriving before the SDK
    // executor exists is dropped instead of run.
    if (executor == null) {
      SdkLogger.logDebug("SDK not set up. Skipping job: " + params.getTag());
      return false;
    }

    final JobExecutionTask task = new JobExecutionTask(this, params);
    synchronized (activeJobs) {
      instance = this;
      activeJobs.put(params, task);
    }
    task.executeOnExecutor(executor);
    // True means the job continues asynchronously; the dispatcher waits for the jobFinished call
    // made in finishJob.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters jobParameters) {
    synchronized (activeJobs) {
      // Returning true after cancelling asks the dispatcher to reschedule the stopped job; a job
      // not found in the map returns false.
      final AsyncTask<Void, Void, Integer> task = activeJobs.remove(jobParameters);
      if (task != null) {
        task.cancel(true);
        return true;
      } else {
        if (activeJobs.isEmpty()) {
          instance = null;
        }
        return false;
      }
    }
  }

  /**
   * Removes the job before calling jobFinished so cancelAllJobs no longer sees it. Only runs not
   * asking for a reschedule record their last-run timestamp and schedule the next run; a
   * rescheduled job is left to the dispatcher.
   */
  private void finishJob(JobParameters jobParameters, boolean needsReschedule) {
    synchronized (activeJobs) {
      activeJobs.remove(jobParameters);
      if (activeJobs.isEmpty()) {
        instance = null;
      }
    }
    jobFinished(jobParameters, needsReschedule);

    if (!needsReschedule) {
      final GallevoJobScheduler scheduler = GallevoJobScheduler.getInstance(this);
      final GallevoJobScheduler.JobType jobType =
          GallevoJobScheduler.JobType.fromTag(jobParameters.getTag());
      // Tags that map to no JobType, such as lame-duck tags, skip both the timestamp update and
      // the follow-up scheduling.
      if (jobType != null) {
        switch (jobType) {
          case UPLOAD:
            scheduler.settings.setLastUploadJobTimestamp(SdkClock.getTimestamp());
            break;
          case CLEANUP:
            scheduler.settings.setLastCleanupJobTimestamp(SdkClock.getTimestamp());
            break;
          case LAME_DUCK_WATERMARK:
            scheduler.settings.setLastLameDuckWatermarkTimestamp(
                SdkClock.getTimestamp());
            break;
          case KILL_SWITCH_POLLER:
            scheduler.settings.setLastKillSwitchPollerTimestamp(
                SdkClock.getTimestamp());
            break;
          default:
            break;
        }

        // Tags starting with "gallevo_required_" are passed to runJobs as userStored.
        final boolean userStored =
            jobParameters.getTag().startsWith("gallevo_required_");
        DriverHandler.postChecked(new Runnable() {
          @Override
          public void run() {
            new ScheduleJobRunnable(scheduler, jobType, userStored, jobParameters).run();
          }
        });
      }
    }
  }

  /**
   * Runs one job on the SDK executor and measures how late it started against its scheduled time
   * and how long it ran.
   */
  private static final class JobExecutionTask extends AsyncTask<Void, Void, Integer> {

    @SuppressLint("StaticFieldLeak")
    private final GallevoJobService jobService;
    private final JobParameters jobParameters;
    private final long startTime;
    private final long scheduledDelay;

    JobExecutionTask(GallevoJobService jobService, JobParameters jobParameters) {
      this.jobService = jobService;
      this.jobParameters = jobParameters;
      this.startTime = SdkClock.getTimestamp();

      // -1 marks an unknown scheduled time or delay; metrics are broadcast only when a delay was
      // computed.
      long scheduledTime = -1L;
      long scheduledDelay = -1L;

      Bundle extras = jobParameters.getExtras();
      if (extras != null) {
        scheduledTime = extras.getLong("scheduledTimestamp", -1L);
      }
      if (scheduledTime != -1L) {
        final JobTrigger trigger = jobParameters.getTrigger();
        if (trigger instanceof JobTrigger.ExecutionWindowTrigger) {
          JobTrigger.ExecutionWindowTrigger window = (JobTrigger.ExecutionWindowTrigger) trigger;
          // Window bounds are in seconds, so their midpoint is converted to milliseconds and added
          // to the stored timestamp. Example: a window of 60 to 120 s adds (120 + 60) * 1000 / 2 =
          // 90000 ms, and a job starting 95000 ms after the stored timestamp gets scheduledDelay
          // 5000.
          scheduledTime += (window.getWindowEnd() + window.getWindowStart()) * 1000L / 2L;
        } else if (trigger != Trigger.NOW) {
          SdkLogger.logDebug("Invalid trigger for job type: " + jobParameters.getTag());
        }
        scheduledDelay = startTime - scheduledTime;
      }
      this.scheduledDelay = scheduledDelay;
    }

    @Override
    protected Integer doInBackground(final Void[] nil) {
      final Service context = jobService;
      // A result of 1 asks for a reschedule; 0 and 2 do not.
      int jobResult = 2;
      final GallevoJobScheduler.JobType jobType =
          GallevoJobScheduler.JobType.fromTag(jobParameters.getTag());
      if (jobType != null) {
        switch (jobType) {
          case UPLOAD:
            final DataUploader uploader = new DataUploader(context.getApplicationContext());
            // The uploader's return code becomes the job result directly, so a 1 from uploadData
            // triggers a reschedule.
            jobResult = uploader.uploadData();
            break;

          case CLEANUP: {
            // Delete stale data points of every stored type from the database.
            final TripRangeCalculator trimmer = new TripRangeCalculator(DataStore.getInstance());
            long currentTime = System.currentTimeMillis();
            ArrayList<Trip> trips = trimmer.store.getDataPoints(Trip.class, 0L, currentTime, -1);
            // Only valid trips feed the watermark, the cleanup timestamp and the ranges built
            // below.
            ArrayList<Trip> validTrips = new ArrayList<>(trips.size());
            for (int i = 0; i < trips.size(); i++) {
              Trip trip = trips.get(i);
              if (trip.isValid) {
                validTrips.add(trip);
              }
            }
            // getSafeCutoff gives -1 when there is no watermark; otherwise the watermark caps the
            // general cleanup timestamp and every per-type cutoff.
            long watermark = trimmer.getSafeCutoff(validTrips);
            long cleanupTimestamp = TripRangeCalculator.findCutoffTimestamp(validTrips);
            boolean hasWatermark = watermark != -1L;
            if (hasWatermark) {
              cleanupTimestamp = Math.min(cleanupTimestamp, watermark);
            }
            ClientSnapshot snapshot = trimmer.store.getClientSnapshot();
            ArrayList<Class<? extends DataPoint>> dataTypes = DataTypeMapper.getDataPointClasses();
            long uploadWatermark =
                snapshot.getUploadWatermark(DataTypeMapper.toZDRDataType(TripSummary.class));
            long tripSummaryWatermark;
            // With an upload watermark of 0 the summary cutoff stays 0; otherwise it moves to the
            // end of the newest trip the query returns up to that watermark, or to the watermark
            // itself when none is found.
            if (uploadWatermark == 0L) {
              tripSummaryWatermark = 0L;
            } else {
              List<Trip> lastTrips = trimmer.store.queryDataPoints(
                  Trip.class, 0L, uploadWatermark, 1, DataStore.SortOrder.DESC);
              tripSummaryWatermark =
                  lastTrips.isEmpty() ? uploadWatermark : lastTrips.get(0).timestampEnd;
            }
            // Trips and trip insights share this cutoff, never later than LOOKBACK_MS before now,
            // and are skipped in the per-type loop below.
            long tripCleanupTimestamp = Math.min(cleanupTimestamp,
                currentTime - TripRangeCalculator.LOOKBACK_MS);
            SdkLogger.logDebug("database cleanup " + String.valueOf(Trip.class) + ": "
                + tripCleanupTimestamp);
            trimmer.store.deleteDataPoints(Trip.class, 0L, tripCleanupTimestamp, 2000);
            trimmer.store.deleteDataPoints(TripInsight.class, 0L, tripCleanupTimestamp, 2000);
            List<TripRangeCalculator.Range> ranges =
                TripRangeCalculator.buildRanges(validTrips, watermark, currentTime);
            boolean interrupted = false;
            for (Class dataType : dataTypes) {
              // Checked before each type so cancel(true) from onStopJob or cancelAllJobs stops the
              // cleanup; Thread.interrupted also clears the flag.
              if (Thread.interrupted()) {
                interrupted = true;
                break;
              }
              if (dataType == Trip.class || dataType == TripInsight.class) {
                continue;
              }
              long cutoff;
              // Example with cleanupTimestamp 1000: a snapshot at 5000 deletes snapshots up to
              // 4999, a trip-summary part with summary watermark 3000 uses 3000, and a mapped type
              // with upload watermark 800 uses 1000. A watermark of 2000 then lowers these to
              // 2000, 2000 and 1000.
              if (dataType == ClientSnapshot.class) {
                cutoff = snapshot.timestamp - 1L;
              } else if (TripSummary.isPartOfTripSummary(dataType)) {
                cutoff = Math.max(tripSummaryWatermark, cleanupTimestamp);
              } else if (DataTypeMapper.toZDRDataType(dataType) != null) {
                cutoff = Math.max(cleanupTimestamp,
                    snapshot.getUploadWatermark(DataTypeMapper.toZDRDataType(dataType)));
              } else {
                cutoff = cleanupTimestamp;
              }
              if (hasWatermark) {
                cutoff = Math.min(cutoff, watermark);
              }
              SdkLogger.logDebug("database cleanup " + dataType + ":  " + cutoff + " : ");
              trimmer.store.deleteDataPoints(dataType, 0L, cutoff, 2000);
              // Snapshots are trimmed only by cutoff; every other type also loses the data points
              // inside each range from buildRanges.
              if (dataType != ClientSnapshot.class) {
                for (TripRangeCalculator.Range range : ranges) {
                  if (Thread.interrupted()) {
                    interrupted = true;
                    break;
                  }
                  trimmer.store.deleteDataPoints(dataType, range.start, range.end, 2000);
                }
                if (interrupted) {
                  break;
                }
              }
            }
            // A finished cleanup returns 0 and an interrupted one 2, so neither requests a
            // reschedule; a task that was cancelled ends through onCancelled instead.
            jobResult = interrupted ? 2 : 0;
            break;
          }

          case KILL_SWITCH_POLLER:
            final SdkSettings settings = new SdkSettings(context.getApplicationContext());
            settings.config =
                SdkPreferences.getInstance(settings.context).getGallevoConfiguration();
            // android_id from Settings.Secure serves as the installation id sent with the
            // authentication request.
            settings.installationId = Settings.Secure.getString(
                settings.context.getContentResolver(), "android_id");
            if (Thread.interrupted()) {
              jobResult = 2;
              break;
            }
            final HttpResponse response = GallevoUtils.authenticate(
                settings.context, settings.config, settings.installationId);
            // 401 or 403 tears the SDK down, other non-200 codes are only logged, and 200 hands
            // the response to SdkPreferences. The result is 0 in every case, so no retry is
            // requested on error.
            if (response.statusCode == 401 || response.statusCode == 403) {
              SdkController.teardown((GallevoOperationCallback) null);
            } else if (response.statusCode != 200) {
              SdkLogger.logDebug(response.statusCode + " error checking application validity");
            } else {
              SdkLogger.logDebug("Application is still valid.");
              SdkPreferences.getInstance(settings.context).onAuthResponse(response);
            }
            jobResult = 0;
            break;

          default:
            jobResult = 2;
            break;
        }
      } else if (jobParameters.getTag().startsWith("gallevo_lame_duck")) {
        jobResult = LameDuckHandler.runLameDuckTask(context.getApplicationContext(), jobParameters);
      }

      // The last argument tells the metrics whether the job ran on a NOW trigger.
      final long executionTime = SdkClock.getTimestamp() - startTime;
      if (scheduledDelay != -1L) {
        LocalBroadcastManager.getInstance(jobService).sendBroadcast(JobSchedulerMetrics.createJobIntent(
            jobParameters.getTag(),
            scheduledDelay,
            executionTime,
            jobParameters.getTrigger() == Trigger.NOW));
      }
      return jobResult;
    }

    @Override
    protected final void onCancelled() {
      // A cancelled task always requests a reschedule and so skips the last-run bookkeeping in
      // finishJob.
      jobService.finishJob(jobParameters, true);
    }

    @Override
    protected final void onPostExecute(Integer jobResult) {
      boolean needsReschedule = (jobResult == 1);
      jobService.finishJob(jobParameters, needsReschedule);
    }
  }
}
