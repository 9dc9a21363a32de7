/*
 * Compares the calling thread's Looper with an expected one. On a mismatch it builds an
 * AssertionError whose message names the current and expected looper threads, using "null" for a
 * side without a Looper. checkNotOnLooper reacts when the caller is on the given looper, and
 * checkLooperThread reacts when the caller is not on the DriverHandler looper.
 */
package com.gallevo.sdk.utilities;

import android.os.Looper;

import com.gallevo.sdk.control.DriverHandler;

/**
 * Used to assert running on a certain thread.
 */
public final class ThreadAsserts {
    private static Thread expectedThread;

    public static void checkNotOnLooper(final Looper looper)
    {
        Looper currentLooper = Looper.myLooper();
        // Two null loopers compare equal, so a thread without a Looper matches a null argument.
        if (currentLooper == looper) {
            String currentThreadName = currentLooper == null ? "null" :
                currentLooper.getThread().getName();
            String expectedThreadName = looper == null ? "null" : looper.getThread().getName();
            String message = String.format("Running on unexpected looper thread: %s when expecting %s",
                    currentThreadName, expectedThreadName);
            new AssertionError(message);
        }
    }

    public static void checkLooperThread() {
        if (Thread.currentThread() == expectedThread) {
            return;
        }
        Looper expectedLooper = DriverHandler.getLooper();
        Looper currentLooper = Looper.myLooper();
        if (currentLooper != expectedLooper) {
            String currentThreadName = currentLooper == null ? "null" :
                currentLooper.getThread().getName();
            String expectedThreadName = expectedLooper == null ? "null" :
                expectedLooper.getThread().getName();
            String message = String.format("Running on unexpected looper thread: %s when expecting %s",
                    currentThreadName, expectedThreadName);
            new AssertionError(message);
        }
    }
}
