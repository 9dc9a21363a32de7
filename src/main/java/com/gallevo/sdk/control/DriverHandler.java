package com.gallevo.sdk.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.gallevo.sdk.store.SdkPreferences;

/** A set of methods which post Runnable's to the Gallevo service thread. */
public final class DriverHandler {
  private static final Handler plainHandler;
  private static final Handler driverHandler;

  static {
    // One background thread serves both handlers, so checked and unchecked posts run in a single
    // queue in posting order.
    HandlerThread thread = new HandlerThread("ZdHandler");
    thread.start();

    plainHandler = new Handler(thread.getLooper());
    // Drops messages posted for a driver other than the current one.
    driverHandler = new Handler(thread.getLooper()) {
      @Override
      public final void dispatchMessage(Message msg) {
        String driverId = currentDriverId();
        // With no current driver, every checked message is dropped.
        if (driverId == null || driverId.hashCode() != msg.arg1) {
          return;
        }
        super.dispatchMessage(msg);
      }
    };

  }

  /** Run this Runnable on the gallevo server thread, whatever it may be. */
  public static void postUnchecked(Runnable function) {
    Message.obtain(plainHandler, function).sendToTarget();
  }
  /**
   * Null when the controller or its trip state does not exist yet.
   */
  private static String currentDriverId() {
    SdkController controller = SdkController.getInstance();
    if (controller == null) return null;
    SdkPreferences info = controller.tripState;
    if (info == null) return null;
    String driverId = info.getDriverId();
    return driverId;
  }

  public static void postChecked(Runnable function) {
    postCheckedDelayed(function, 0);
  }

  public static Looper getLooper() {
    return plainHandler.getLooper();
  }

  public static void postCheckedDelayed(final Runnable function, long delay) {
    String driverId = currentDriverId();

    Message msg = Message.obtain(driverHandler, function);
    // The driver at posting time is stored as a hash in arg1; with none, 0 is stored.
    msg.arg1 = driverId == null ? 0 : driverId.hashCode();

    // Delay is in milliseconds; 0 queues the message to run as soon as possible.
    driverHandler.sendMessageDelayed(msg, delay);
  }
}
