/*
 * Read-only customer profile: identity, verification and phone details, linked businesses, wallet,
 * and how notifications reach the customer.
 */
package com.lordedex.poconos.interfaces.models;

import com.google.gson.annotations.SerializedName;

import com.lordedex.platform.model.User;
import com.lordedex.poconos.interfaces.models.payment_options.Wallet;

import java.util.List;

public interface Customer extends IdBase {
    boolean getVerified();

    String getFullName();

    String getPhoneNumber();

    NotificationType getNotificationType();

    User getUser();

    boolean getHasBusinessLinked();

    List<Business> getBusinesses();

    Wallet getWallet();

    String getDispatchPhoneNumber();

    enum NotificationType {
        @SerializedName("call")
        CALL,
        @SerializedName("sms")
        SMS
    }
}
