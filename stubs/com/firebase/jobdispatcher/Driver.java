// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): the driver
// that runs jobs, here Android's JobScheduler.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
