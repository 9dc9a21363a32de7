/*
 * Keeps the state machine, the executor and one pending timeout future for the trip state
 * handlers, and cancels that future under the instance lock.
 */
package com.gallevo.sdk.detection2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Shared Scheduled timer for the state handlers
 */
public final class ScheduledTimer {
    private TripStateMachine config;
    private ScheduledFuture<?> timeoutFuture;
    private ScheduledExecutorService executorService;

    public ScheduledTimer(final TripStateMachine _config,
                          final ScheduledExecutorService executorService) {
        this.config = _config;
        this.executorService = executorService;
    }
    
    public synchronized final void cancelTimeout() {
        if(null != this.timeoutFuture) {
            // cancel(false) lets a task that is already running finish, and clearing the field
            // makes later calls do nothing.
            this.timeoutFuture.cancel(false);
            this.timeoutFuture = null;
        }
    }
}
