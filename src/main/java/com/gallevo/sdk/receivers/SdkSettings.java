/*
 * Holds the context given at construction; the configuration and installation id are assigned by
 * callers later and stay null until then.
 */
package com.gallevo.sdk.receivers;

import android.content.Context;

import com.gallevo.sdk.GallevoConfiguration;

public final class SdkSettings {
    public Context context;
    public GallevoConfiguration config;
    public String installationId;

    public SdkSettings(Context context) {
        this.context = context;
    }

}
