/*
 * Turns text into Base64 AES ciphertext and back, deriving the cipher key from a key string. The
 * single shared instance holds no state, so each call builds its own Cipher.
 */
package app.util;

import android.util.Base64;

import com.lordedex.platform.util.AESCrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored authorization token the way AESCrypt reads it: AES-256 (SHA-256 of the key
 * string), CBC with a zero IV, Base64 without line breaks.
 */
public final class CipherHelper {

    public static final CipherHelper cipher = new CipherHelper();

    private CipherHelper() {
    }

    public String getKey() {
        return AESCrypt.defaultKey;
    }

    public String encrypt(String text, String key) throws GeneralSecurityException {
        // The text is encoded as UTF-8 before encryption, and decrypt decodes UTF-8 after
        // decryption, so the round trip preserves any characters.
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text, String key) throws GeneralSecurityException {
        return new String(crypt(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher crypt(int mode, String key) throws GeneralSecurityException {
        // A key string of any length hashes to 32 bytes, which selects AES-256.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
