/*
 * Models the signed-in rider as a set of profile fields that are fixed at construction, plus two
 * mutable links, businesses and wallet, that only their setters change. The exposed fields map to
 * the server's snake_case keys. businesses and wallet carry no @Expose, so a Gson instance that
 * skips unexposed fields neither reads nor writes them. The id lives in IdBaseResponse and is
 * passed up from the constructor.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.platform.model.User;
import com.lordedex.poconos.interfaces.models.Business;
import com.lordedex.poconos.interfaces.models.Customer;
import com.lordedex.poconos.interfaces.models.payment_options.Wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in rider as the server sends it; CustomerCache keeps it as JSON. The linked
 * businesses and wallet are set by the account code after they are loaded.
 */
public final class CustomerResponse extends IdBaseResponse implements Customer {
    @Expose
    @SerializedName("verified")
    private final boolean verified;
    @Expose
    @SerializedName("full_name")
    private final String fullName;
    @Expose
    @SerializedName("phone_number")
    private final String phoneNumber;
    @Expose
    @SerializedName("notification_type")
    private final NotificationType notificationType;
    @Expose
    @SerializedName("user")
    private final User user;
    @Expose
    @SerializedName("dispatch_phone_number")
    private final String dispatchPhoneNumber;
    /**
     * Starts as an empty list, so getHasBusinessLinked reads false before any businesses are set.
     * setBusinesses may later replace it with null, and that check handles null as well.
     */
    private List<Business> businesses = new ArrayList<>();
    /**
     * Null until setWallet is called.
     */
    private Wallet wallet;

    public CustomerResponse(final long id, final boolean verified, final String fullName,
                            final String phoneNumber, final NotificationType notificationType,
                            final User user, final String dispatchPhoneNumber) {
        super(id);
        this.verified = verified;
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.notificationType = notificationType;
        this.user = user;
        this.dispatchPhoneNumber = dispatchPhoneNumber;
    }

    @Override
    public boolean getVerified() {
        return verified;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public NotificationType getNotificationType() {
        return notificationType;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public String getDispatchPhoneNumber() {
        return dispatchPhoneNumber;
    }

    /**
     * True when at least one business is linked.
     */
    @Override
    public boolean getHasBusinessLinked() {
        // The null test covers the case where setBusinesses was given null. Both null and an empty
        // list give false.
        return businesses != null && !businesses.isEmpty();
    }

    @Override
    public List<Business> getBusinesses() {
        // Returns the stored list itself, not a copy, so changes a caller makes to it show up
        // here.
        return businesses;
    }

    public void setBusinesses(final List<Business> businesses) {
        this.businesses = businesses;
    }

    @Override
    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(final Wallet wallet) {
        this.wallet = wallet;
    }
}
