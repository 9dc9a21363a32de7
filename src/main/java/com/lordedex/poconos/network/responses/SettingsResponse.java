/*
 * Holds the tenant-wide configuration as one object that Gson fills. It serves both as Settings
 * for the app's features and as FirebaseConfiguration. The fields are non-final and there is no
 * explicit constructor, so Gson sets them directly. A key missing from the JSON leaves null for
 * strings, enums and objects, and false or 0.0 for primitives. The nested PaymentModesResponse
 * maps the per-mode switches, and getPassengerTypes hands out a read-only view of the passenger
 * type list.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.FirebaseConfiguration;
import com.lordedex.poconos.interfaces.models.PassengerType;
import com.lordedex.poconos.interfaces.models.Settings;

import java.util.Collections;
import java.util.List;

/**
 * The tenant's settings as the server sends them; SettingsCache keeps them as JSON. They also
 * carry the Firebase project and the SIP calling certificate.
 */
public final class SettingsResponse implements Settings, FirebaseConfiguration {
    /**
     * tenant and the other string fields stay null when their keys are absent, and the getters
     * pass them through unchanged.
     */
    @Expose
    @SerializedName("tenant")
    private String tenant;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    @Expose
    @SerializedName("currency_prefix")
    private String currencyPrefix;
    @Expose
    @SerializedName("currency_suffix")
    private String currencySuffix;
    /**
     * paymentsEnabled is read separately from the per-mode flags in paymentModes, and nothing here
     * links the two.
     */
    @Expose
    @SerializedName("payments_enabled")
    private boolean paymentsEnabled;
    /**
     * Declared as the concrete response class so Gson has a type it can build. getPaymentModes
     * then returns it through the PaymentModes interface.
     */
    @Expose
    @SerializedName("payment_modes")
    private PaymentModesResponse paymentModes;
    /**
     * Gson maps this enum field, like numberMaskingMethod, loginMethod and verificationMode, from
     * its JSON text. Text that matches no constant reads as null.
     */
    @Expose
    @SerializedName("payment_provider")
    private PaymentProvider paymentProvider;
    @Expose
    @SerializedName("stripe_publishable_key")
    private String stripePublishableKey;
    @Expose
    @SerializedName("number_masking_method")
    private NumberMaskingMethod numberMaskingMethod;
    @Expose
    @SerializedName("sip_calling_certificate_id")
    private String sipCallingCertificateId;
    @Expose
    @SerializedName("walking_directions_enabled")
    private boolean walkingDirectionsEnabled;
    @Expose
    @SerializedName("optimized_stops_enabled")
    private boolean optimizedStopsEnabled;
    @Expose
    @SerializedName("special_dispatch_regions_enabled")
    private boolean specialDispatchRegionsEnabled;
    @Expose
    @SerializedName("promotions_enabled")
    private boolean promotionsEnabled;
    /**
     * Stored with the concrete element type so Gson can build each entry. getPassengerTypes
     * exposes it as a list of the PassengerType interface.
     */
    @Expose
    @SerializedName("passenger_types")
    private List<PassengerTypeResponse> passengerTypes;
    /**
     * centerLat and centerLng fall back to 0.0 when the keys are absent, so callers cannot tell a
     * missing centre from the point 0,0.
     */
    @Expose
    @SerializedName("center_lat")
    private double centerLat;
    @Expose
    @SerializedName("center_lng")
    private double centerLng;
    @Expose
    @SerializedName("bustracking_url")
    private String bustrackingUrl;
    @Expose
    @SerializedName("about_partner_url")
    private String aboutPartnerUrl;
    @Expose
    @SerializedName("agreement_page_url")
    private String agreementPageUrl;
    @Expose
    @SerializedName("privacy_policy")
    private String privacyPolicy;
    @Expose
    @SerializedName("login_method")
    private LoginMethod loginMethod;
    @Expose
    @SerializedName("oauth_hosted_domain")
    private String oAuthHostedDomain;
    @Expose
    @SerializedName("verification_mode")
    private VerificationMode verificationMode;
    @Expose
    @SerializedName("agency_logo")
    private String agencyLogo;
    @Expose
    @SerializedName("firebase_api_key")
    private String firebaseApiKey;
    @Expose
    @SerializedName("firebase_url")
    private String firebaseUrl;
    @Expose
    @SerializedName("firebase_app")
    private String firebaseApp;
    @Expose
    @SerializedName("firebase_sender_id")
    private String firebaseSenderId;
    @Expose
    @SerializedName("sip_calling_app_id")
    private String sipCallingAppId;

    @Override
    public String getTenant() {
        return tenant;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getCurrencyPrefix() {
        return currencyPrefix;
    }

    @Override
    public String getCurrencySuffix() {
        return currencySuffix;
    }

    @Override
    public boolean getPaymentsEnabled() {
        return paymentsEnabled;
    }

    @Override
    public PaymentModes getPaymentModes() {
        return paymentModes;
    }

    @Override
    public PaymentProvider getPaymentProvider() {
        return paymentProvider;
    }

    @Override
    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    @Override
    public NumberMaskingMethod getNumberMaskingMethod() {
        return numberMaskingMethod;
    }

    public String getSipCallingCertificateId() {
        return sipCallingCertificateId;
    }

    @Override
    public boolean getWalkingDirectionsEnabled() {
        return walkingDirectionsEnabled;
    }

    @Override
    public boolean getOptimizedStopsEnabled() {
        return optimizedStopsEnabled;
    }

    @Override
    public boolean getSpecialDispatchRegionsEnabled() {
        return specialDispatchRegionsEnabled;
    }

    @Override
    public boolean getPromotionsEnabled() {
        return promotionsEnabled;
    }

    @Override
    public List<PassengerType> getPassengerTypes() {
        // Wraps the list in an unmodifiable view, so callers cannot add or remove entries, yet the
        // view still follows the backing list. Collections.unmodifiableList accepts a list of a
        // subtype, which lets List<PassengerTypeResponse> come back as List<PassengerType>. A
        // missing key gives null, not an empty list.
        return passengerTypes == null ? null : Collections.unmodifiableList(passengerTypes);
    }

    @Override
    public double getCenterLat() {
        return centerLat;
    }

    @Override
    public double getCenterLng() {
        return centerLng;
    }

    @Override
    public String getBustrackingUrl() {
        return bustrackingUrl;
    }

    @Override
    public String getAboutPartnerUrl() {
        return aboutPartnerUrl;
    }

    @Override
    public String getAgreementPageUrl() {
        return agreementPageUrl;
    }

    @Override
    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    @Override
    public LoginMethod getLoginMethod() {
        return loginMethod;
    }

    @Override
    public String getOAuthHostedDomain() {
        return oAuthHostedDomain;
    }

    @Override
    public VerificationMode getVerificationMode() {
        return verificationMode;
    }

    @Override
    public String getAgencyLogo() {
        return agencyLogo;
    }

    @Override
    public String getFirebaseApiKey() {
        return firebaseApiKey;
    }

    @Override
    public String getFirebaseUrl() {
        return firebaseUrl;
    }

    @Override
    public String getFirebaseApp() {
        return firebaseApp;
    }

    @Override
    public String getFirebaseSenderId() {
        return firebaseSenderId;
    }

    @Override
    public String getSipCallingAppId() {
        return sipCallingAppId;
    }

    /**
     * Maps the payment_modes object, with each JSON flag answering one getHas...Enabled call. A
     * missing flag reads as false, so a mode stays off unless the server turns it on.
     */
    public static final class PaymentModesResponse implements PaymentModes {
        @Expose
        @SerializedName("cash")
        private boolean cash;
        @Expose
        @SerializedName("credit_card")
        private boolean creditCard;
        @Expose
        @SerializedName("wallet")
        private boolean wallet;
        @Expose
        @SerializedName("deferred")
        private boolean deferred;

        @Override
        public boolean getHasCashEnabled() {
            return cash;
        }

        @Override
        public boolean getHasCreditCardEnabled() {
            return creditCard;
        }

        @Override
        public boolean getHasWalletEnabled() {
            return wallet;
        }

        @Override
        public boolean getHasDeferredEnabled() {
            return deferred;
        }
    }
}
