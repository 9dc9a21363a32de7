package com.lordedex.platform.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordedex.platform.util.LocationUtil;

import app.flag.Flag;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives changes to the gps enabled/disabled state and posts the current state as an event.
 */
public class GpsStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the state when the broadcast arrives rather than from the intent, so every
        // broadcast posts the current value.
        final boolean state = LocationUtil.isLocationEnabled(context);
        EventBus.getDefault().post(new Flag(state));
    }
}
