/*
 * Read-only pair of tokens: an authorization token and a Firebase token.
 */
package com.lordedex.poconos.interfaces.models;

public interface Authentication {
    String getAuthorizationToken();

    String getFirebaseToken();
}
