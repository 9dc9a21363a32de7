/*
 * Stores and loads a whole byte array as a private file in the app's internal storage, opened
 * through the Context. Failures while closing are ignored, while failures to open, write or read
 * reach the caller.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;

import com.amazonaws.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileIoUtils {

  public static void writeBytes(Context context, String file, byte[] bytes) throws IOException {
    // MODE_PRIVATE replaces any existing contents of the file rather than appending to them.
    FileOutputStream outputStream = context.openFileOutput(file, Context.MODE_PRIVATE);
    try {
      outputStream.write(bytes);
      outputStream.flush();
    } finally {
      try {
        outputStream.close();
      } catch (IOException e) { }
    }
  }

  public static byte[] readBytes(Context context, String file) throws IOException {
    FileInputStream inputStream = context.openFileInput(file);
    try {
      return IOUtils.toByteArray(new BufferedInputStream(inputStream));
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) { }
    }
  }

}
