package com.gallevo.sdk.feedback;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.control.EventFeedbackTask;
import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.control.TripFeedbackTask;

/**
 * The GallevoFeedback class provides a static interface for interacting with the feedback
 * interface.
 */
public final class GallevoFeedback {
    /** An enum of possible valid user feedback on ongoing trips. */
    public enum DriveCategory {
        CAR,
        CAR_DRIVER,
        CAR_PASSENGER,
        TRAIN,
        BUS,
        BICYCLE,
        FOOT,
        MOTORCYCLE,
        TRANSIT,
        INVALID,
        NOT_CAR,
        OTHER
    }

    private GallevoFeedback() {}

    /**
     * Add feedback on the category of a drive.
     *
     * @param driveID identifier for current drive.
     * @param category the user feedback for the drive
     */
    public static void addDriveCategory(String driveID, DriveCategory category) {
        // Calls made before the SDK is set up are dropped silently. No task is queued and the
        // caller gets no signal.
        SdkController sdkController = SdkController.getInstance();
        if (sdkController == null || !sdkController.isSetup()) {
            return;
        }

        // The feedback is stored on a background thread, so this method returns before it is
        // written.
        TripFeedbackTask tripFeedbackTask = new TripFeedbackTask(sdkController,
                                                                 driveID, category);
        SdkController.runInBackground(tripFeedbackTask);
    }

    /**
     * Add feedback for occurrence of event validity.
     *
     * @param driveID identifier for current drive.
     * @param eventTime Epoch timestamp in milliseconds to be compared with drive data.
     * @param eventType the type of the event
     * @param eventOccurred flag representing if the event occurred during the drive at eventTime
     */
    public static void addEventOccurrence(String driveID,
                                          long eventTime,
                                          GallevoEventType eventType,
                                          boolean eventOccurred) {
        // Same rule as addDriveCategory: nothing happens if the controller is missing or not set
        // up.
        SdkController sdkController = SdkController.getInstance();
        if (sdkController == null || !sdkController.isSetup()) {
            return;
        }

        EventFeedbackTask feedbackTask = new EventFeedbackTask(sdkController,
                              driveID, eventTime, eventOccurred, eventType);
        SdkController.runInBackground(feedbackTask);
    }

}
