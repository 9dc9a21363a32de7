/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode under a key derived from a
 * password. decrypt hashes the password with SHA-256 into a 256-bit key, decodes the Base64, runs
 * decryptBytes with a fixed IV of sixteen zero bytes and reads the result as UTF-8. The debug
 * helpers format intermediate values only when DEBUG is true.
 */
package com.lordedex.platform.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESCrypt {

    /**
     * Every decryption uses this IV, so input decrypts correctly only if it was encrypted with the
     * same IV.
     */
    private static final byte[] ZERO_IV = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Default key string.
     */
    public static String defaultKey = "AES_KEY_PLACEHOLDER";
    public static boolean DEBUG = false;

    /**
     * SHA-256 always yields 32 bytes, so a password of any length gives a 32-byte AES-256 key, and
     * the same password always gives the same key.
     */
    private static SecretKeySpec deriveKey(final String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest;
        digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        logBytes("SHA-256 key ", key);
        return new SecretKeySpec(key, "AES");
    }

    private static void logBytes(String name, byte[] bytes) {
        // Returns before any formatting when DEBUG is false, so the hex conversion costs nothing
        // in normal use.
        if (!DEBUG) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append('[');
        sb.append(bytes.length);
        sb.append("] [");
        sb.append(toHex(bytes));
        sb.append(']');

    }

    private static void logString(String name, String s) {
        if (!DEBUG) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append('[');
        sb.append(s.length());
        sb.append("] [");
        sb.append(s);
        sb.append(']');
    }

    /**
     * Writes two uppercase hex digits per byte; for example, byte 0x1A gives ii = 26, 26 >>> 4 = 1
     * selects '1', and 26 & 0xF = 10 selects 'A'.
     */
    private static String toHex(byte[] buf) {
        char[] d = new char[buf.length * 2];
        char[] c = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int j = 0;
        for (byte i : buf) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the shift indexes 0
            // to 15 instead of going negative.
            int ii = i & 0xFF;
            d[j++] = c[ii >>> 4];
            d[j++] = c[ii & 0xF];
        }
        return new String(d);
    }

    /**
     * Method to return string from base64 encrypted string.
     *
     * @param base64EncodedCipherText encrypted string
     * @param password key to decrypt string
     * @return string representation of base64 encoded string.
     * @throws GeneralSecurityException
     */
    public static String decrypt(String base64EncodedCipherText, String password)
            throws GeneralSecurityException {

        try {
            final SecretKeySpec key = deriveKey(password);
            logString("base64EncodedCipherText", base64EncodedCipherText);
            byte[] decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);
            logBytes("decodedCipherText", decodedCipherText);
            byte[] decryptedBytes = decryptBytes(key, ZERO_IV, decodedCipherText);
            logBytes("decryptedBytes", decryptedBytes);
            String message = new String(decryptedBytes, "UTF-8");
            logString("message", message);
            return message;
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) {
                Log.e("AESCrypt", "UnsupportedEncodingException ", e);
            }
            throw new GeneralSecurityException(e);
        }
    }


    public static byte[] decryptBytes(final SecretKeySpec sk, final byte[] ivBytes, final byte[] decodedBytes)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


        // Cipher is not thread safe
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(ivBytes));
        // doFinal strips the PKCS7 padding; a wrong key or corrupted input usually fails here with
        // BadPaddingException.
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        logBytes("decryptedBytes", decryptedBytes);
        return decryptedBytes;
    }
}
