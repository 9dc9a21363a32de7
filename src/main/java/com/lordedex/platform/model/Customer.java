/*
 * Holds a customer record mapped by Gson, including a nested User and two loosely typed fields.
 * Only the phone number getter does more than return its field.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {

    /**
     * appVersion and device are typed Object, so Gson builds whatever the JSON holds: a String, a
     * Double for any number, a Boolean, or a map or list for nested values. Callers must check the
     * runtime type before using them.
     */
    @Expose
    @SerializedName("app_version")
    private Object appVersion;

    @Expose
    private Object device;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Expose
    private int id;

    @SerializedName("mailing_address")
    private String mailingAddress;

    @SerializedName("notification_type")
    private String notificationType;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    private User user;

    @Expose
    private boolean verified;

    public Object getAppVersion() {
        return appVersion;
    }

    public Object getDevice() {
        return device;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getPhoneNumber() {
        // Turns an empty string into null, so callers only need one check for a missing number.
        // The field itself is left unchanged, so serialization still writes the empty string if
        // one was set.
        return (phoneNumber != null && !phoneNumber.isEmpty()) ? phoneNumber : null;
    }

    public User getUser() {
        return user;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAppVersion(Object appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevice(Object device) {
        this.device = device;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
