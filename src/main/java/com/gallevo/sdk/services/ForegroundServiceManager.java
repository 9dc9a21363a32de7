/*
 * Starts and stops GallevoService as a foreground service by sending it intents whose extras carry
 * the instructions. startForeground looks up the notification provider class stored in
 * SdkPreferences and instantiates it by reflection. It takes a notification container from the
 * provider and attaches its id and notification, unless manifest metadata turns this off.
 * stopForeground sends stop and remove-notification flags the same way. Both calls go through
 * startService, so the running service reads the extras to decide what to do.
 */
package com.gallevo.sdk.services;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.ReflectionUtils;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * Helper class to set up a foreground service in the app. It creates a notification
 * and assigned it to {@link GallevoService} and starts it.
 */
public final class ForegroundServiceManager {
    /**
     * Integer constants for the modes accepted by startForeground, which also treats 0 as no mode.
     */
    public static final class ForegroundMode {
        public static final int MAYBE_IN_DRIVE = 1;
        public static final int IN_DRIVE = 2;
        private static final int[] VALUES = {MAYBE_IN_DRIVE, IN_DRIVE};

        public static int[] values() {
            // Returns a copy so callers cannot alter the shared VALUES array.
            return VALUES.clone();
        }

        protected ForegroundMode() {}
    }

    /**
     * Starts GallevoService, attaching notification extras unless the manifest disables them.
     * MAYBE_IN_DRIVE is ignored before Oreo.
     */
    static public void startForeground(Context context, int mode) {
        if (mode == ForegroundMode.MAYBE_IN_DRIVE && !AndroidUtils.isOreoOrLater()) {
            // we donot need maybe in drive foreground on pre oreo devices
            return;
        }
        // When this manifest metadata flag is true, the service is still started, only without
        // notification extras.
        boolean omitNotification = AndroidUtils.hasMetaDataBoolean(context, "com.gallevo.sdk.disable_foreground");

        Intent intent = new Intent(context, GallevoService.class);

        if (!omitNotification) {
            GallevoNotificationContainer container = null;
            // 0 stands for no mode
            if (mode != 0) {
                SdkPreferences settings = SdkPreferences.getInstance(context);
                GallevoNotificationProvider provider = ReflectionUtils.instantiate(
                        settings.getNotificationProviderClass());

                // A null provider only logs, so the service starts without notification extras.
                if (provider == null) {
                    SdkLogger.logDebug("Unable to instantiate GallevoNotificationProvider class");
                } else {
                    // A mode other than MAYBE_IN_DRIVE or IN_DRIVE matches no case and leaves
                    // container null.
                    switch (mode) {
                        case ForegroundMode.MAYBE_IN_DRIVE:
                            container = AndroidUtils.isOreoOrLater()
                                    ? provider.getMaybeInDriveNotificationContainer(context)
                                    : null;
                            break;
                        case ForegroundMode.IN_DRIVE:
                            container = provider.getInDriveNotificationContainer(context);
                            break;
                    }
                }
            }

            // A provider may return a null container for a mode, and the intent then goes out with
            // no extras.
            if (container != null) {
                intent.putExtra("foreground_notification_id", container.getId())
                        .putExtra("foreground_notification", container.getNotification())
                        .putExtra("calledFrom", 2);
            }
        }
        context.startService(intent);
        SdkLogger.logDebug("GallevoServiceManager: Started foreground service");
    }

    static public void stopForeground(Context context) {
        // Stopping reuses startService with boolean extras rather than calling stopService, so the
        // running service receives the stop as a command.
        context.startService(new Intent(context, GallevoService.class)
                .putExtra("should_stop_foreground_service", true)
                .putExtra("should_remove_notification", true)
                .putExtra("calledFrom", 2));
        SdkLogger.logDebug("GallevoImpl: Stopped foreground service");
    }
}
