/*
 * Stores feedback classifying a whole trip as a TripFeedback point, with the same steps as
 * EventFeedbackTask. It parses the drive id as the trip timestamp, lets
 * SdkController.applyDriveCategory set the mode fields and records the feedback time in tripState.
 * It then adds and flushes the point. The null callback passed to the superclass means no
 * completion callback runs.
 */
package com.gallevo.sdk.control;

import com.gallevo.sdk.GallevoErrorCode;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.feedback.GallevoFeedback;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

public final class TripFeedbackTask extends SdkController.Operation {

  final String driveId;
  final GallevoFeedback.DriveCategory category;
  final SdkController sdkController;

  public TripFeedbackTask(SdkController controller, String driveId, GallevoFeedback.DriveCategory driveCategory) {
    super(null);
    sdkController = controller;
    this.driveId = driveId;
    category = driveCategory;
  }

  @Override
  public GallevoOperationResult execute() {
    final TripFeedback feedback = new TripFeedback();

    feedback.timestamp = SdkClock.getTimestamp();

    try {
      // A non-numeric or null drive id returns GALLEVO_SDK_ERROR, and nothing is stored or
      // recorded.
      feedback.tripTimestamp = Long.parseLong(driveId);
    } catch (NumberFormatException e) {
      return GallevoOperationResult.createError(GallevoErrorCode.GALLEVO_SDK_ERROR,
          "Invalid driveId: " + driveId + ". Feedback ignored");
    }

    SdkController.applyDriveCategory(feedback, category);

    sdkController.tripState.setFeedbackTimestamp(feedback.timestamp);
    SdkLogger.logDebug("Saving feedback: " + feedback.toString());
    sdkController.storage.addPoint(feedback);
    sdkController.storage.flushIfNeeded(true);
    return GallevoOperationResult.createSuccess();
  }
}
