/*
 * Request body carrying a single Google authentication code, which Gson writes under the JSON key
 * "code" rather than the field name.
 */
package com.lordedex.poconos.network.api.requests;

public final class GoogleAuthenticationRequest {
    @com.google.gson.annotations.SerializedName(value = "code")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String authenticationCode;
    
    /**
     * Stores the code unchanged, with no check for an empty value.
     */
    public GoogleAuthenticationRequest(@org.jetbrains.annotations.NotNull()
    java.lang.String authenticationCode) {
        super();
        this.authenticationCode = authenticationCode;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getAuthenticationCode() {
        return authenticationCode;
    }
}
