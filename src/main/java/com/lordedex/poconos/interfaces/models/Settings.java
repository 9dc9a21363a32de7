/*
 * Tenant-wide settings: company and currency text, payment modes and provider, number masking,
 * feature flags, passenger types, map centre, links, login and verification methods, and the
 * agency logo. Gson reads each nested enum through its lower-case @SerializedName name; a value
 * that is not listed reads as null.
 */
package com.lordedex.poconos.interfaces.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public interface Settings {
    String getTenant();

    String getCompanyName();

    String getCurrencyPrefix();

    String getCurrencySuffix();

    boolean getPaymentsEnabled();

    PaymentModes getPaymentModes();

    PaymentProvider getPaymentProvider();

    String getStripePublishableKey();

    NumberMaskingMethod getNumberMaskingMethod();

    boolean getWalkingDirectionsEnabled();

    boolean getOptimizedStopsEnabled();

    boolean getSpecialDispatchRegionsEnabled();

    boolean getPromotionsEnabled();

    List<PassengerType> getPassengerTypes();

    double getCenterLat();

    double getCenterLng();

    String getBustrackingUrl();

    String getAboutPartnerUrl();

    String getAgreementPageUrl();

    String getPrivacyPolicy();

    LoginMethod getLoginMethod();

    String getOAuthHostedDomain();

    VerificationMode getVerificationMode();

    String getAgencyLogo();

    /**
     * Which ways of paying the tenant accepts.
     */
    interface PaymentModes {
        boolean getHasCashEnabled();

        boolean getHasCreditCardEnabled();

        boolean getHasWalletEnabled();

        boolean getHasDeferredEnabled();
    }

    /**
     * The way riders sign in: by email, by Google account, or by SAML.
     */
    enum LoginMethod {
        @SerializedName("email")
        EMAIL,
        @SerializedName("google")
        GOOGLE,
        @SerializedName("saml")
        SAML
    }

    /**
     * How phone numbers are masked: not at all, or through SIP trunking.
     */
    enum NumberMaskingMethod {
        @SerializedName("none")
        NONE,
        @SerializedName("sip_trunking")
        SIP_TRUNKING
    }

    /**
     * The card payment processor; NONE when no provider is set up.
     */
    enum PaymentProvider {
        @SerializedName("none")
        NONE,
        @SerializedName("stripe")
        STRIPE
    }

    /**
     * The channel used for verification: email or SMS.
     */
    enum VerificationMode {
        @SerializedName("email")
        EMAIL,
        @SerializedName("sms")
        SMS
    }
}
