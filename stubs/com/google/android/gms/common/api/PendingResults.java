// Stand-in for Google Play services' PendingResults: a PendingResult that already holds its Result.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class PendingResults {
    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(final R result) {
        return new PendingResult<R>() {
            // Here await returns the result on any thread and on every call, while Play services
            // throws on the main thread or once the result is consumed.
            @Override
            public R await() {
                return result;
            }

            @Override
            public R await(long time, TimeUnit units) {
                return result;
            }

            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            }
        };
    }
}
