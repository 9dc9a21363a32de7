/*
 * Loads native-lib under a static lock so that concurrent calls run one at a time. It uses
 * ReLinker with SdkLogger output when a Context is given, and System.loadLibrary otherwise.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Helper class to load native libraries
 */
public final class NativeLibraryLoader {

  private static final Object LOCK = new Object();

  public static void loadNativeLibrary(Context context) {
    synchronized (LOCK) {
      try {
        if (context != null) {
          ReLinker.log(new ReLinker.Logger() {
            @Override
            public void log(String message) {
              SdkLogger.logDebug(message);
            }
          })
        .loadLibrary(context, "native-lib", "android-5.0.1");
        } else {
          System.loadLibrary("native-lib");
        }
      } catch (UnsatisfiedLinkError e) {
        SdkLogger.logError("Native code library failed to load.\n" + e);
        // A link failure is logged and then ends the whole process with status 1 instead of
        // returning.
        System.exit(1);
      }
    }
  }
}
