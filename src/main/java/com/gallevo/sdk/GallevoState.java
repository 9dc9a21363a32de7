package com.gallevo.sdk;

/** A snapshot of the SDK's state, from {@link Gallevo#getGallevoState()}. */
public class GallevoState {
    public GallevoConfiguration gallevoConfiguration;
    public boolean isForegroundService;
    public boolean isDriveInProgress;
}
