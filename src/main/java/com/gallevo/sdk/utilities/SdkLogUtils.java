package com.gallevo.sdk.utilities;

import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.data.SdkLog;
import com.gallevo.sdk.store.DataStore;

public final class SdkLogUtils {

  /**
   * Adds an internal SDK log to the data store, if the controller and the data store exist.
   */
  public static void sendLog(SdkLog log) {
    // If either instance is missing, the log is dropped without notice.
    boolean hasSend = SdkController.getInstance() != null
        && DataStore.getInstance() != null;
    if (hasSend) {
      SdkController.getInstance();
      DataStore.getInstance().addPoint(log);
    }
  }
}
