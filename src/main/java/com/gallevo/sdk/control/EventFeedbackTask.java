/*
 * Records feedback on a single detected event as an EventFeedback point in the controller's
 * storage. The constructor only stores its arguments and passes a null callback, so no completion
 * callback fires. execute() turns the drive id into the trip timestamp and fills the point. It
 * then records the feedback time in tripState, adds the point and flushes.
 */
package com.gallevo.sdk.control;

import com.gallevo.sdk.GallevoErrorCode;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.utilities.DataTypeMapper;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

public final class EventFeedbackTask extends SdkController.Operation {
  final String driveId;
  final long eventTimestamp;
  final boolean realEvent;
  final GallevoEventType eventType;
  final SdkController sdkController;

  public EventFeedbackTask(SdkController controller, String driveId, long eventTimestamp,
      boolean realEvent, GallevoEventType eventType) {
    super(null);
    sdkController = controller;

    this.driveId = driveId;
    this.eventTimestamp = eventTimestamp;
    this.realEvent = realEvent;
    this.eventType = eventType;
  }

  @Override
  public GallevoOperationResult execute() {
    final EventFeedback feedback = new EventFeedback();

    feedback.timestamp = SdkClock.getTimestamp();

    try {
      // The drive id must parse as a decimal long, e.g. "1500000000000". Anything else, such as
      // "abc" or null, returns GALLEVO_SDK_ERROR before tripState or storage are touched.
      feedback.tripTimestamp = Long.parseLong(driveId);
    } catch (NumberFormatException e) {
      return GallevoOperationResult.createError(GallevoErrorCode.GALLEVO_SDK_ERROR,
          "Invalid driveId: " + driveId + ". Feedback ignored.");
    }

    feedback.eventTimestamp = eventTimestamp;
    feedback.falseEvent = !realEvent;
    feedback.eventType = DataTypeMapper.toZDREventType(eventType);

    sdkController.tripState.setFeedbackTimestamp(feedback.timestamp);
    SdkLogger.logDebug("Saving feedback: " + feedback.toString());
    sdkController.storage.addPoint(feedback);
    sdkController.storage.flushIfNeeded(true);
    return GallevoOperationResult.createSuccess();
  }
}
