/*
 * Reschedules a job type after one of its jobs has run, reusing the finished job's extras.
 */
package com.gallevo.sdk.services;

import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;

final class ScheduleJobRunnable implements Runnable {

    final GallevoJobScheduler.JobType type;
    final GallevoJobScheduler scheduler;
    final boolean recurring;
    final JobParameters params;

    ScheduleJobRunnable(GallevoJobScheduler scheduler, GallevoJobScheduler.JobType type,
                               boolean reschedule, JobParameters params) {
        this.scheduler = scheduler;
        this.type = type;
        this.recurring = reschedule;
        this.params = params;
    }

    @Override
    public final void run() {
        // Types in the scheduler's pendingTypes are left alone until scheduleIfDue removes them.
        if (scheduler.pendingTypes.contains(type)) {
            // do nothing while this job type is pending.
            return;
        }
        // When recurring is set, the recurring job is renewed, and if the job that just ran was
        // itself recurring, nothing more is scheduled.
        if (recurring) {
            Job recurring = scheduler.buildRecurringJob(type, params.getExtras());
            scheduler.scheduleJob(recurring);
            if (params.isRecurring()) {
                return; // do nothing if this was a recurring job.
            }
        }
        // A delay of -1 makes buildJob create a recurring job under the required tag, with a
        // window of 1.8 to 2.2 times the type's period.
        Job required = scheduler.buildRequiredJob(type, -1, params.getExtras());
        scheduler.scheduleJob(required);
    }
}
