/*
 * Authentication result from the server holding an authorization token ("auth_token") and a
 * Firebase token ("new_firebase_token"). Both are fixed after construction and read through the
 * Authentication interface.
 */
package com.lordedex.poconos.network.responses;

public final class AuthenticationResponse implements com.lordedex.poconos.interfaces.models.Authentication {
    /**
     * Gson maps the JSON keys onto these differently named fields. Renaming a field leaves the
     * mapping intact, but changing a SerializedName value changes which key is read.
     */
    @com.google.gson.annotations.SerializedName(value = "auth_token")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String authorizationToken;
    @com.google.gson.annotations.SerializedName(value = "new_firebase_token")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String firebaseToken;
    
    public AuthenticationResponse(@org.jetbrains.annotations.NotNull()
    java.lang.String authorizationToken, @org.jetbrains.annotations.NotNull()
    java.lang.String firebaseToken) {
        super();
        this.authorizationToken = authorizationToken;
        this.firebaseToken = firebaseToken;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getAuthorizationToken() {
        return authorizationToken;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getFirebaseToken() {
        return firebaseToken;
    }
}
