/*
 * Runs on the IntentService worker thread, one intent at a time, and forwards any
 * activity-recognition result it finds to listeners in the same process.
 */
package com.gallevo.sdk.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Republishes activity-recognition results as a "com.gallevo.sdk.ActivityRecognitionResult"
 * broadcast under the key "DATA_POINT_EXTRA_KEY".
 */
public class UserActivityService extends IntentService {

  public UserActivityService() {
    super("UserActivityService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Intents carrying no recognition result are ignored, so no broadcast is sent for them.
    if (!ActivityRecognitionResult.hasResult(intent)) {
      return;
    }

    ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

    Intent broadcastIntent = new Intent("com.gallevo.sdk.ActivityRecognitionResult");
    broadcastIntent.putExtra("DATA_POINT_EXTRA_KEY", result);
    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
  }
}
