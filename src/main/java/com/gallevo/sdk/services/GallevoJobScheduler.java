/*
 * Schedules the SDK's periodic background work through Firebase JobDispatcher, with every job run
 * by GallevoJobService. Each JobType has a recurring job under one tag and a one-off or catch-up
 * job under a required tag, and buildJob builds both. scheduleIfDue reads the type's last-run
 * timestamp from SdkPreferences and chooses between an immediate job alone or a delayed job plus a
 * recurring one. scheduleJob stamps the extras with the scheduling time before dispatch.
 * pendingTypes is shared with ScheduleJobRunnable, which skips types still listed there.
 */
package com.gallevo.sdk.services;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.SdkClock;

import java.util.EnumSet;

public final class GallevoJobScheduler {

    private static GallevoJobScheduler instance;

    public final FirebaseJobDispatcher dispatcher;
    final SdkPreferences settings;

    /**
     * ScheduleJobRunnable skips the types listed here, and scheduleIfDue removes a type once it
     * has scheduled it.
     */
    public EnumSet<JobType> pendingTypes = EnumSet.noneOf(JobType.class);

    /**
     * Each type carries its recurring period in seconds plus constraint arrays for the recurring
     * job and the required job. CLEANUP has no required constraints, so its required job gets
     * null.
     */
    public enum JobType {
        UPLOAD(3600, new int[]{1},
                new int[]{2}),
        CLEANUP(86400, new int[]{4}, null),
        LAME_DUCK_WATERMARK(3600, new int[]{1},
                new int[]{2}),
        KILL_SWITCH_POLLER(86400, new int[]{1},
                new int[]{2});

        final int periodSeconds;
        final int[] constraints;
        final int[] requiredConstraints;

        JobType(int periodSeconds, int[] constraints, int[] requiredConstraints) {
            this.periodSeconds = periodSeconds;
            this.constraints = constraints;
            this.requiredConstraints = requiredConstraints;
        }

        /**
         * Tags look like gallevo_UPLOAD and gallevo_required_UPLOAD, and fromTag reverses both
         * forms.
         */
        public final String getTag() {
            return "gallevo_" + this.name();
        }

        public final String getRequiredTag() {
            return "gallevo_required_" + this.name();
        }

        /**
         * The required prefix is checked first because it also starts with "gallevo_". An unknown
         * prefix or name gives null.
         */
        public static JobType fromTag(String tag) {
            // The tag must not be null, since startsWith would throw a NullPointerException that
            // this catch does not handle.
            try {
                if (tag.startsWith("gallevo_required_")) {
                    return JobType.valueOf(tag.substring("gallevo_required_".length()));
                }
                if (tag.startsWith("gallevo_")) {
                    return JobType.valueOf(tag.substring("gallevo_".length()));
                }
            } catch (IllegalArgumentException e) {  // do nothing.
            }
            return null;
        }
    }


    private GallevoJobScheduler(FirebaseJobDispatcher dispatcher, SdkPreferences settings) {
        this.settings = settings;
        this.dispatcher = dispatcher;
    }

    public static synchronized GallevoJobScheduler getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from retaining a shorter-lived
            // context such as an activity.
            Context appContext = context.getApplicationContext();
            SdkPreferences sdkPreferences = SdkPreferences.getInstance(appContext);
            FirebaseJobDispatcher dispatcher =
                    new FirebaseJobDispatcher(new GooglePlayDriver(appContext));
            instance = new GallevoJobScheduler(dispatcher, sdkPreferences);
        }
        return instance;
    }

    public final void scheduleIfDue(JobType jobType, int periodSeconds) {
        Bundle extras = new Bundle();
        long lastTimestamp;
        switch (jobType) {
            case KILL_SWITCH_POLLER:
                lastTimestamp = settings.getLastKillSwitchPollerTimestamp();
                break;
            case LAME_DUCK_WATERMARK:
                lastTimestamp = settings.getLastLameDuckWatermarkTimestamp();
                break;
            case CLEANUP:
                lastTimestamp = settings.getLastCleanupJobTimestamp();
                break;
            case UPLOAD:
                lastTimestamp = settings.getLastUploadJobTimestamp();
                break;
            default:
                lastTimestamp = -1;
                break;
        }
        // Overdue means more than twice the type's period has passed since the last run, measured
        // in milliseconds. For UPLOAD (3600 s) the limit is 7,200,000 ms, so a run three hours ago
        // counts as overdue.
        boolean isOverdue = (SdkClock.getTimestamp() - lastTimestamp) >
                jobType.periodSeconds * 2 * 1000L;
        // schedule a replacement of a recurring job only if it run on-time.
        // else schedule an immediate one-off.
        int delaySeconds = isOverdue ? 0 : periodSeconds;
        // schedule a single run job and if required a recurring job.
        scheduleJob(buildRequiredJob(jobType, delaySeconds, extras));
        // An overdue type gets only the immediate job, with no recurring one, and a due type waits
        // the caller's periodSeconds rather than the type's own period.
        if (delaySeconds != 0) {
            scheduleJob(buildRecurringJob(jobType, extras));
        }
        pendingTypes.remove(jobType);
    }

    public final void scheduleJob(Job job) {
        // Records when the job was handed to the dispatcher; a job without extras is scheduled
        // unchanged.
        Bundle extras = job.getExtras();
        if (extras != null) {
            extras.putLong("scheduledTimestamp", SdkClock.getTimestamp());
        }
        dispatcher.schedule(job);
    }

    final Job buildRecurringJob(JobType jobType, Bundle extras) {
        return buildJob(jobType.getTag(), jobType.constraints, jobType.periodSeconds, -1, extras);
    }

    /**
     * The required job uses twice the type's period, which only matters when delaySeconds is not
     * positive.
     */
    final Job buildRequiredJob(JobType jobType, int delaySeconds, Bundle extras) {
        return buildJob(jobType.getRequiredTag(), jobType.requiredConstraints,
                jobType.periodSeconds * 2, delaySeconds, extras);
    }

    public final Job buildJob(String tag, int[] constraints, int periodSeconds, int delaySeconds,
                         Bundle extras) {
        // a positive delay replaces the period as the centre of the execution window.
        if (delaySeconds > 0) {
            periodSeconds = delaySeconds;
        }
        // A delay of 0 fires now; any other delay gives a window from 90% to 110% of the period. A
        // recurring UPLOAD (delay -1, period 3600) gets 3240–3960 s, and a required one with delay
        // -1 gets 6480–7920 s.
        JobTrigger trigger;
        if (delaySeconds == 0) {
            trigger = Trigger.NOW;
        } else {
            trigger = Trigger.executionWindow(
                    (int) (0.9 * periodSeconds), (int) (1.1 * periodSeconds));
        }
        // A negative delay marks the job recurring. setReplaceCurrent lets a job with the same tag
        // replace the one already scheduled, so rescheduling does not stack duplicates.
        return dispatcher.newJobBuilder()
                .setTag(tag)
                .setService(GallevoJobService.class)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(delaySeconds < 0)
                .setConstraints(constraints)
                .setExtras(extras)
                .setTrigger(trigger)
                .setReplaceCurrent(true)
                .build();
    }
}
