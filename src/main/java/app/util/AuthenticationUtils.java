/*
 * Stores an authorization token in shared preferences, encrypting it with CipherHelper on write
 * and decrypting it on read. It also holds a separate environment token passed in at construction.
 * The set, get and clear calls all go through the same preference key, so a token written by
 * setAuthorizationToken is what getAuthorizationToken reads back.
 */
package app.util;

import android.content.Context;

import java.security.GeneralSecurityException;

public final class AuthenticationUtils {

    public static final class Companion {
        private Companion() {}
    }

    private final String environmentAuthToken;
    /**
     * Preference key shared by all three token methods; changing it orphans tokens that are
     * already stored.
     */
    private static final String authorizationTokenKey = "com.lordedex.poconos.AuthorizationToken";

    public final String getEnvironmentAuthToken() {
        return this.environmentAuthToken;
    }

    public final void clearAuthorizationToken(Context context) {
        SharedPreferencesManager preferences = SharedPreferencesManager.factory.forContext(context);
        preferences.remove(authorizationTokenKey);
    }

    public final void setAuthorizationToken(Context context, String authorizationToken) {
        SharedPreferencesManager preferences = SharedPreferencesManager.factory.forContext(context);
        // Falls back to the unencrypted token if encryption fails.
        String storedToken = authorizationToken;
        try {
            storedToken = CipherHelper.cipher.encrypt(authorizationToken, CipherHelper.cipher.getKey());
        } catch (GeneralSecurityException exception) {
            exception.printStackTrace();
        }

        preferences.putString(authorizationTokenKey, storedToken);
    }

    public final String getAuthorizationToken(Context context) {
        SharedPreferencesManager preferences = SharedPreferencesManager.factory.forContext(context);
        String token = preferences.getString(authorizationTokenKey);
        // Null or empty stored values skip decryption and are returned as they are.
        if (token != null && token.length() != 0) {
            try {
                token = CipherHelper.cipher.decrypt(token, CipherHelper.cipher.getKey());
            } catch (GeneralSecurityException exception) {
                exception.printStackTrace();
            }
        }

        return token;
    }

    public AuthenticationUtils(String environmentAuthToken) {
        this.environmentAuthToken = environmentAuthToken;
    }

}
