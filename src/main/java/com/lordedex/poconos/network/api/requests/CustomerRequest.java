/*
 * Request body describing a customer account, built from email, full name, password and phone
 * number, which Gson turns into JSON under the snake_case keys named on each field. Only email and
 * password have getters; full name and phone number leave this object only through serialization.
 */
package com.lordedex.poconos.network.api.requests;

public final class CustomerRequest {
    @com.google.gson.annotations.SerializedName(value = "email")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String email;
    @com.google.gson.annotations.SerializedName(value = "full_name")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String fullName;
    /**
     * Sent exactly as given; this class does not transform it.
     */
    @com.google.gson.annotations.SerializedName(value = "password")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String password;
    @com.google.gson.annotations.SerializedName(value = "phone_number")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String phoneNumber;
    
    public CustomerRequest(@org.jetbrains.annotations.NotNull()
    java.lang.String email, @org.jetbrains.annotations.NotNull()
    java.lang.String fullName, @org.jetbrains.annotations.NotNull()
    java.lang.String password, @org.jetbrains.annotations.NotNull()
    java.lang.String phoneNumber) {
        super();
        this.email = email;
        this.fullName = fullName;
        this.password = password;
        this.phoneNumber = phoneNumber;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getEmail() {
        return email;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPassword() {
        return password;
    }
}
