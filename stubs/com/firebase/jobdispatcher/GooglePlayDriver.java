// Stand-in for Firebase JobDispatcher's GooglePlayDriver: hands each job on to Android's
// JobScheduler, aimed at the job's service (a JobService, which is a platform JobService here).
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    private JobScheduler scheduler() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public int schedule(Job job) {
        PersistableBundle extras = new PersistableBundle();
        Bundle bundle = job.getExtras();
        for (String key : bundle == null ? java.util.Collections.<String>emptySet() : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value != null) {
                extras.putString(key, value.toString());
            }
        }
        extras.putString(JobService.TAG_KEY, job.getTag());
        extras.putBoolean(JobService.RECURRING_KEY, job.isRecurring());
        JobInfo.Builder builder = new JobInfo.Builder(job.getTag().hashCode(),
                new ComponentName(context, job.getService()));
        // A Trigger.NOW job with no constraints makes build throw here, as JobScheduler refuses a
        // job without any; the library runs such a job at once.
        if (job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger) {
            JobTrigger.ExecutionWindowTrigger window = (JobTrigger.ExecutionWindowTrigger) job.getTrigger();
            extras.putInt(JobService.WINDOW_START_KEY, window.getWindowStart());
            extras.putInt(JobService.WINDOW_END_KEY, window.getWindowEnd());
            if (job.isRecurring()) {
                // A recurring job gets a period of windowEnd seconds and no flex; the library
                // sends Google Play services that period with a flex of windowEnd minus
                // windowStart.
                builder.setPeriodic(window.getWindowEnd() * 1000L);
            } else {
                builder.setMinimumLatency(window.getWindowStart() * 1000L)
                        .setOverrideDeadline(window.getWindowEnd() * 1000L);
            }
        }
        for (int constraint : job.getConstraints()) {
            if (constraint == Constraint.ON_UNMETERED_NETWORK) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            } else if (constraint == Constraint.ON_ANY_NETWORK) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            } else if (constraint == Constraint.DEVICE_CHARGING) {
                builder.setRequiresCharging(true);
            }
        }
        builder.setPersisted(job.getLifetime() == Lifetime.FOREVER).setExtras(extras);
        return scheduler().schedule(builder.build()) == JobScheduler.RESULT_SUCCESS
                ? FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS
                : FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR;
    }

    @Override
    public int cancel(String tag) {
        scheduler().cancel(tag.hashCode());
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }
}
