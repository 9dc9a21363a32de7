/*
 * Gson-mapped answers of the API that implement the app's model interfaces directly, so callers
 * see only the interfaces. Each class keeps the JSON fields privately under their snake_case names
 * and returns them through the interface getters, mostly as stored. The few exceptions fill in a
 * default, look up an enum or parse a date. Nested lists are typed by their response classes so
 * Gson knows what to build, and are handed out under the interface type.
 */
package app.network.api

import app.util.IsoDateUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.Coupon
import com.lordedex.poconos.interfaces.models.CreditBalance
import com.lordedex.poconos.interfaces.models.Location
import com.lordedex.poconos.interfaces.models.PaymentCard
import com.lordedex.poconos.interfaces.models.ServiceRegion
import com.lordedex.poconos.interfaces.models.ServiceTime
import com.lordedex.poconos.interfaces.models.WalletAuthentication
import com.lordedex.poconos.interfaces.models.payment_options.Wallet
import com.lordedex.poconos.network.api.requests.WalletProvider
import com.lordedex.poconos.network.responses.LocationResponse
import java.util.Date

// The API's answers for the models that have no response class of their own.

class ServiceTimeResponse(
    @Expose @SerializedName("next_service_day") private val nextServiceDay: String?,
    @Expose @SerializedName("next_start_time") private val nextStartTime: String?,
    @Expose @SerializedName("next_service_end_day") private val nextServiceEndDay: String?,
    @Expose @SerializedName("next_end_time") private val nextEndTime: String?
) : ServiceTime {
    /**
     * Day and time strings are returned as received, unparsed and possibly null.
     */
    override fun getNextServiceDay() = nextServiceDay
    override fun getNextStartTime() = nextStartTime
    override fun getNextServiceEndDay() = nextServiceEndDay
    override fun getNextEndTime() = nextEndTime
}

class ServiceRegionResponse(
    @Expose @SerializedName("polygon_coordinates") private val polygonCoordinates: List<LocationResponse>,
    @Expose @SerializedName("serviceable") private val serviceable: Boolean
) : ServiceRegion {
    /**
     * Kotlin's List is covariant, so the same list of LocationResponse is returned as
     * List<Location> without copying.
     */
    override fun getPolygonCoordinates(): List<Location> = polygonCoordinates
    override fun getServiceable() = serviceable
}

class AliasResponse(
    @Expose @SerializedName("id") private val id: Long?,
    @Expose @SerializedName("name") private val name: String?,
    @Expose @SerializedName("address") private val address: String?,
    @Expose @SerializedName("lat") private val lat: Double,
    @Expose @SerializedName("lng") private val lng: Double,
    @Expose @SerializedName("distance") private val distance: Double?,
    @Expose @SerializedName("locality") private val locality: String?,
    @Expose @SerializedName("administrative_area_code") private val administrativeAreaCode: String?,
    @Expose @SerializedName("postal_code") private val postalCode: String?
) : Alias {
    override fun getId() = id
    override fun getName() = name
    override fun getAddress() = address
    override fun getLat() = lat
    override fun getLng() = lng
    override fun getDistance() = distance
    override fun getLocality() = locality
    override fun getAdministrativeAreaCode() = administrativeAreaCode
    override fun getPostalCode() = postalCode
}

class PaymentCardResponse(
    @Expose @SerializedName("card_id") private val cardId: String,
    @Expose @SerializedName("card_type") private val type: PaymentCard.Type?,
    @Expose @SerializedName("last_four_digits") private val lastFourDigits: String?,
    @Expose @SerializedName("default") val isDefault: Boolean
) : PaymentCard {
    override fun getCardId() = cardId
    /**
     * A null type, as when card_type is absent, reads as PaymentCard.Type.UNKNOWN, so callers
     * never get null here.
     */
    override fun getType() = type ?: PaymentCard.Type.UNKNOWN
    override fun getLastFourDigits() = lastFourDigits
}

/**
 * WalletResponse implements no model interface; callers convert it with toWallet.
 */
class WalletResponse(
    @Expose @SerializedName("provider") val provider: String,
    @Expose @SerializedName("identifier") val identifier: String,
    @Expose @SerializedName("in_use") val inUse: Boolean
) {
    /**
     * Finds the WalletProvider whose value equals provider. first throws NoSuchElementException
     * when none matches, for example for an unlisted provider string. The last Wallet argument is
     * always null here.
     */
    fun toWallet() = Wallet(inUse, identifier, WalletProvider.values().first { it.value == provider }, null)
}

class WalletAuthenticationResponse(@Expose @SerializedName("state") private val state: String) : WalletAuthentication {
    /**
     * The state is returned as the raw string sent by the server.
     */
    override fun getState() = state
}

class CouponResponse(
    @Expose @SerializedName("code") private val code: String,
    @Expose @SerializedName("amount_display") private val amountDisplay: String
) : Coupon {
    override fun getCode() = code
    override fun getAmountDisplay() = amountDisplay
}

class CreditBalanceResponse(
    @Expose @SerializedName("amount") private val amount: Double,
    @Expose @SerializedName("credits") private val credits: List<CreditResponse>
) : CreditBalance {
    override fun getAmount() = amount
    /**
     * The credits list is handed out the same covariant way as the region polygon, with
     * CreditResponse items serving as CreditBalance.Credit.
     */
    override fun getCredits(): List<CreditBalance.Credit> = credits

    class CreditResponse(
        @Expose @SerializedName("coupon_code") private val couponCode: String,
        @Expose @SerializedName("amount") private val amount: Double,
        @Expose @SerializedName("expiration_date") private val expirationDate: String?
    ) : CreditBalance.Credit {
        override fun getCouponCode() = couponCode
        override fun getAmount() = amount
        /**
         * A null expiration_date stays null. Otherwise the string is parsed with IsoDateUtil on
         * each call and not cached.
         */
        override fun getExpirationDate(): Date? = expirationDate?.let { IsoDateUtil.parse(it) }
    }
}
