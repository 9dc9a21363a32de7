/*
 * Wraps the email address for a password reset in a one-field Gson body under the key "email".
 */
package com.lordedex.poconos.network.api.requests;

public final class ResetPasswordRequest {
    @com.google.gson.annotations.SerializedName(value = "email")
    @com.google.gson.annotations.Expose()
    private final java.lang.String email;

    public ResetPasswordRequest(java.lang.String email) {
        super();
        this.email = email;
    }

    public final java.lang.String getEmail() {
        return email;
    }
}
