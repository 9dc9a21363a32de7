/*
 * Runs the lifecycle of a Play services location client so that subclasses can begin and end their
 * location requests in onLocationConnected and onLocationDisconnected. The public start and stop
 * record what the caller wants in flags, while the real connect and disconnect run on the looper
 * thread, and connection callbacks are posted to that thread too. A stop that comes in while a
 * connection is still pending waits until the connection succeeds or fails. After a failure, a
 * delayed retry runs if start is still requested. The client is built only when fine-location
 * permission is granted, and each start attempt without a client broadcasts the permission state
 * locally.
 */
package com.gallevo.sdk.receivers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;

/**
 * Base class that provides an necessary infrastructure for requesting location updates.
 */
public abstract class LocationUpdateManager
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected GoogleApiClient locationClient;
    /**
     * True only from a successful connected run until doStop, and stop reads it to decide whether
     * to wait.
     */
    protected boolean connected;
    /**
     * Set by start and cleared by a stop that is not deferred; the delayed retry after a failure
     * checks it.
     */
    private boolean startRequested;
    /**
     * Set when stop arrives before the connection completes, and consumed by the connected or
     * failure handler.
     */
    private boolean stopPending;
    private Context context;

    protected LocationUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Runs from the delayed retry after a connection failure, and does nothing if stop has cleared
     * the request in the meantime.
     */
    final synchronized void restartIfRequested() {
        if (startRequested) {
            doStart();
        }
    }

    private void doStart() {
        ThreadAsserts.checkLooperThread();

        // A client that already exists, connecting or connected, makes a repeated start a no-op,
        // so no second client is built.
        if (null != locationClient) {
            return;
        }

        boolean locationPermissionGranted = AndroidUtils.checkPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent("com.gallevo.sdk.LOCATION_PERMISSION");
        intent.putExtra(
                "LOCATION_PERMISSION_STATE_EXTRA_KEY", locationPermissionGranted);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Without permission no client is built and nothing here retries, so a later start call
        // must try again.
        if (!locationPermissionGranted) {
            return;
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(com.google.android.gms.location.LocationServices.API);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        locationClient = builder.build();
        locationClient.connect();

        SdkLogger.logDebug("Connecting for Location Updates.");
    }

    private void doStop() {
        ThreadAsserts.checkLooperThread();

        if (null == locationClient) {
            return;
        }

        // The subclass teardown hook runs only when the client is connected.
        if (locationClient.isConnected()) {
            onLocationDisconnected();
        }

        locationClient.disconnect();
        // Clearing the client lets the next doStart build a fresh one.
        locationClient = null;

        connected = false;
        SdkLogger.logDebug("Stopping Location Updates");
    }

    @Override
    public synchronized void onConnected(Bundle bundle) {
        // Post to the looper thread checked.
        DriverHandler.postChecked(new Runnable() {
            @Override
            public void run() {
                // The client may have been stopped and cleared between the callback and this
                // posted run, so a stale callback is ignored.
                if (null == locationClient) {
                    return;
                }

                if (!locationClient.isConnected()) {
                    return;
                }

                SdkLogger.logDebug("%s : connected for location updates",
                        getClass().getName());

                onLocationConnected();
                connected = true;

                // A stop that was waiting on the connection is applied now, and because connected
                // is already true it takes the doStop path.
                if (stopPending) {
                    stopPending = false;
                    stop();
                    return;
                }
            }
        });
    }

    @Override
    public synchronized void onConnectionFailed(final ConnectionResult result) {
        // Post to the looper thread checked.
        DriverHandler.postChecked(new Runnable() {
            @Override
            public void run() {
                SdkLogger.logDebug("%s : Connection to Location client failed: %s",
                        getClass().getName(), result.toString());

                final RuntimeException e =
                        new RuntimeException(getClass().getName() +
                                ":LocationClient Connection Failed : " + result.toString());


                // Tears down the failed client so that the retry's doStart can build a new one.
                doStop();

                // A stop that arrived while connecting cancels the retry.
                if (stopPending) {
                    stopPending = false;
                    return;
                }

                // Retries after a delay of 60000 through restartIfRequested, which skips the retry
                // when start is no longer requested.
                DriverHandler.postCheckedDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartIfRequested();
                    }
                }, 60000);
            }
        });
    }

    /**
     * A suspension is only logged; the client is kept and no hook or flag changes.
     */
    @Override
    public synchronized void onConnectionSuspended(int reason) {
        SdkLogger.logDebug("%s : Connection suspended in location client manager",
                getClass().getName());

        final RuntimeException e = new RuntimeException(getClass().getName() +
                ":Connection suspended in location client manager.");

    }

    public synchronized void start() {
        startRequested = true;
        // A new start cancels any deferred stop.
        stopPending = false;
        doStart();
    }

    public synchronized void stop() {
        // While a requested start has not finished connecting, stop only marks itself pending, and
        // the connected or failure handler completes it later.
        if (startRequested && !connected) {
            stopPending = true;
            return;
        }
        startRequested = false;
        doStop();
    }

    abstract public void onLocationConnected();

    abstract public void onLocationDisconnected();
}
