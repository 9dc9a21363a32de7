/*
 * Returns a File with a random name in the given directory; the file itself is not created on
 * disk.
 */
package com.lordedex.platform.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;

public class TempFileUtils {

    @SuppressLint("TrulyRandom")
    public static File createTempFile(File tempImageDirectory, String ending) {
        if (!tempImageDirectory.exists()) {
            tempImageDirectory.mkdir();
        }
        SecureRandom random = new SecureRandom();
        // 130 random bits written in base 32 give at most 26 characters, since each digit carries
        // 5 bits.
        String encodedFileName = new BigInteger(130, random).toString(32);
        return new File(tempImageDirectory, encodedFileName + ending);
    }
}
