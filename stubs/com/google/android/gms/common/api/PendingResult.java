// Stand-in for Google Play services' PendingResult: a Result that may arrive later.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    public abstract R await();

    public abstract R await(long time, TimeUnit units);

    /** The callback runs on the main looper; a null callback is ignored. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
