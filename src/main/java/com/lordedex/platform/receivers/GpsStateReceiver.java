package com.lordedex.platform.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordedex.platform.util.LocationUtils;

import app.flag.Flag;

import g.a.a.c_2;

/**
 * Receives changes to the gps enabled/disabled state and posts the current state as an event.
 */
public class GpsStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the state when the broadcast arrives rather than from the intent, so every
        // broadcast posts the current value.
        final boolean state = LocationUtils.isGpsEnabled(context);
        c_2.c().c(new Flag(state));
    }
}
