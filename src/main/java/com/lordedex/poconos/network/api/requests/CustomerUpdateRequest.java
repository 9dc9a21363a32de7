/*
 * Holds the body of a profile update as three values that are fixed at construction and that Gson
 * writes under snake_case keys. The nested enum sets the wire text of the notification choice.
 */
package com.lordedex.poconos.network.api.requests;

/**
 * Profile changes: name, phone and how the rider wants to be notified.
 */
public final class CustomerUpdateRequest {
    @com.google.gson.annotations.SerializedName(value = "full_name")
    @com.google.gson.annotations.Expose()
    private final java.lang.String fullName;
    @com.google.gson.annotations.SerializedName(value = "phone_number")
    @com.google.gson.annotations.Expose()
    private final java.lang.String phoneNumber;
    @com.google.gson.annotations.SerializedName(value = "notification_type")
    @com.google.gson.annotations.Expose()
    private final NotificationType notificationType;

    /**
     * Nothing here checks for null. With Gson's default settings a null field is left out of the
     * JSON.
     */
    public CustomerUpdateRequest(java.lang.String fullName, java.lang.String phoneNumber, NotificationType notificationType) {
        super();
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.notificationType = notificationType;
    }

    public final java.lang.String getFullName() {
        return fullName;
    }

    public final java.lang.String getPhoneNumber() {
        return phoneNumber;
    }

    public final NotificationType getNotificationType() {
        return notificationType;
    }

    /**
     * Each constant's SerializedName sets its JSON text, so CALL goes out as "call" and SMS as
     * "sms", whatever the Java names are.
     */
    public enum NotificationType {
        @com.google.gson.annotations.SerializedName("call")
        CALL,
        @com.google.gson.annotations.SerializedName("sms")
        SMS
    }
}
