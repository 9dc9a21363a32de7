package com.gallevo.sdk;

import android.content.Context;

/**
 * Implemented by the host (with a public no-argument constructor) to give the notifications the
 * SDK shows while it runs in the foreground.
 */
public interface GallevoNotificationProvider {
    GallevoNotificationContainer getInDriveNotificationContainer(Context context);

    GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context);
}
