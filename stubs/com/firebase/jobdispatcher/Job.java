// Stand-in for Firebase JobDispatcher's Job: what to run (a JobService), when, how often and under
// which constraints.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {
    private String tag;
    private Class<? extends JobService> service;
    private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
    private boolean recurring;
    private int[] constraints = new int[0];
    private Bundle extras;
    private JobTrigger trigger = Trigger.NOW;

    public String getTag() {
        return tag;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public int getLifetime() {
        return lifetime;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public int[] getConstraints() {
        return constraints;
    }

    public Bundle getExtras() {
        return extras;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public static final class Builder {
        private final Job job = new Job();

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            job.lifetime = lifetime;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            job.constraints = constraints == null ? new int[0] : constraints;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            job.extras = extras;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            job.trigger = trigger;
            return this;
        }

        /** A job always replaces the scheduled one with its tag. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            // The flag is ignored; in the library, false, its default, leaves an already scheduled
            // job with that tag in place.
            return this;
        }

        public Job build() {
            // No checks here; the library's build throws a ValidationException for an invalid job,
            // such as one without a tag.
            return job;
        }
    }
}
