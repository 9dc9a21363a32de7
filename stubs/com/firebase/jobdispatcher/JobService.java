// Stand-in for Firebase JobDispatcher's JobService: a platform JobService, so Android's
// JobScheduler starts it, that passes each platform job on as the dispatcher's JobParameters.
package com.firebase.jobdispatcher;

import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * As a platform JobService, a subclass must be declared with the
 * android.permission.BIND_JOB_SERVICE permission for JobScheduler to take its jobs; the library's
 * service is found through an intent filter for com.firebase.jobdispatcher.ACTION_EXECUTE instead.
 */
public abstract class JobService extends android.app.job.JobService {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL_RETRY = 1;
    public static final int RESULT_FAIL_NORETRY = 2;
    static final String TAG_KEY = "jobdispatcher_tag";
    static final String RECURRING_KEY = "jobdispatcher_recurring";
    static final String WINDOW_START_KEY = "jobdispatcher_window_start";
    static final String WINDOW_END_KEY = "jobdispatcher_window_end";

    private final Map<JobParameters, android.app.job.JobParameters> running = new HashMap<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        android.app.job.JobParameters params;
        synchronized (running) {
            params = running.remove(job);
        }
        if (params != null) {
            jobFinished(params, needsReschedule);
        }
    }

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        JobParameters job = wrap(params);
        synchronized (running) {
            running.put(job, params);
        }
        return onStartJob(job);
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        JobParameters job = null;
        synchronized (running) {
            for (Map.Entry<JobParameters, android.app.job.JobParameters> entry : running.entrySet()) {
                if (entry.getValue() == params) {
                    job = entry.getKey();
                }
            }
            running.remove(job);
        }
        return job != null && onStopJob(job);
    }

    private static JobParameters wrap(android.app.job.JobParameters params) {
        final PersistableBundle persisted = params.getExtras();
        final Bundle extras = new Bundle(persisted);
        final JobTrigger trigger = persisted.containsKey(WINDOW_START_KEY)
                ? Trigger.executionWindow(persisted.getInt(WINDOW_START_KEY), persisted.getInt(WINDOW_END_KEY))
                : Trigger.NOW;
        return new JobParameters() {
            @Override
            public String getTag() {
                return persisted.getString(TAG_KEY);
            }

            @Override
            public Bundle getExtras() {
                return extras;
            }

            @Override
            public JobTrigger getTrigger() {
                return trigger;
            }

            @Override
            public boolean isRecurring() {
                return persisted.getBoolean(RECURRING_KEY);
            }
        };
    }
}
