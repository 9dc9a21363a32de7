/*
 * Immutable JSON body for a contact-us message, written with Gson. Each field has @Expose, so it
 * is still written when Gson serializes only exposed fields, and phoneNumber goes out as
 * "phone_number".
 */
package com.lordedex.poconos.network.api.requests;

public final class ContactUsRequest {
    @com.google.gson.annotations.SerializedName(value = "subject")
    @com.google.gson.annotations.Expose()
    private final java.lang.String subject;
    @com.google.gson.annotations.SerializedName(value = "message")
    @com.google.gson.annotations.Expose()
    private final java.lang.String message;
    @com.google.gson.annotations.SerializedName(value = "phone_number")
    @com.google.gson.annotations.Expose()
    private final java.lang.String phoneNumber;

    /**
     * Values are stored as passed; Gson drops null fields from the JSON unless it is built with
     * serializeNulls.
     */
    public ContactUsRequest(java.lang.String subject, java.lang.String message, java.lang.String phoneNumber) {
        super();
        this.subject = subject;
        this.message = message;
        this.phoneNumber = phoneNumber;
    }

    public final java.lang.String getSubject() {
        return subject;
    }

    public final java.lang.String getMessage() {
        return message;
    }

    public final java.lang.String getPhoneNumber() {
        return phoneNumber;
    }
}
