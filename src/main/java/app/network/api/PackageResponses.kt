/*
 * Maps the JSON of the package endpoints onto Gson classes. PackageResponse and
 * ScheduledRideResponse are parsed from replies and read through the Package and ScheduledRide
 * interfaces. PackageRideRequest is serialized as the body that bookPackage sends, and its reply
 * is a ScheduledRideResponse.
 */
package app.network.api

import app.util.IsoDateUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.poconos.interfaces.models.Location
import com.lordedex.poconos.interfaces.models.Package
import com.lordedex.poconos.interfaces.models.ScheduledRide
import com.lordedex.poconos.network.responses.LocationResponse
import java.util.Date

// Timed packages: the API's package, a package booking and the scheduled ride it makes.

class PackageResponse(
    @Expose @SerializedName("id") private val id: Long,
    @Expose @SerializedName("duration") private val duration: Long,
    @Expose @SerializedName("price") private val price: Double?
) : Package {
    override fun getId() = id
    override fun getDuration() = duration
    /**
     * Null when the reply gives no price.
     */
    override fun getPrice() = price
}

/**
 * Only paymentMode and business may be null; every other field must be supplied.
 */
class PackageRideRequest(
    @Expose @SerializedName("service") val service: Long,
    @Expose @SerializedName("package") val packageId: Long,
    @Expose @SerializedName("start_location") val startLocation: LocationResponse,
    @Expose @SerializedName("scheduled_pickup") val scheduledPickup: String,
    @Expose @SerializedName("riders") val riders: Int,
    @Expose @SerializedName("bike_rack") val bikeRack: Boolean,
    @Expose @SerializedName("wheelchair") val wheelchair: Boolean,
    @Expose @SerializedName("special_requests") val specialRequests: String,
    @Expose @SerializedName("payment_mode") val paymentMode: String?,
    @Expose @SerializedName("business") val business: Long?
)

/** A ride booked ahead; the fare estimate is the fare's amount (a package's price). */
class ScheduledRideResponse(
    @Expose @SerializedName("id") private val id: Long,
    @Expose @SerializedName("start_location") private val startLocation: LocationResponse?,
    @Expose @SerializedName("end_location") private val endLocation: LocationResponse?,
    @Expose @SerializedName("scheduled_pickup") private val scheduledPickup: String?,
    @Expose @SerializedName("fare_estimate") private val fareEstimate: Fare?
) : ScheduledRide {
    /**
     * Matches the nested object under fare_estimate, for example {"fare_amount": 25.0}, so
     * getFareEstimate can unwrap the amount.
     */
    class Fare(@Expose @SerializedName("fare_amount") val amount: Double?)

    override fun getId() = id
    override fun getStartLocation(): Location? = startLocation
    override fun getEndLocation(): Location? = endLocation
    /**
     * Parses the string with IsoDateUtil on every call; a missing scheduled_pickup gives null
     * without parsing.
     */
    override fun getScheduledPickup(): Date? = scheduledPickup?.let { IsoDateUtil.parse(it) }
    /**
     * Null if either the fare_estimate object or its fare_amount is missing.
     */
    override fun getFareEstimate() = fareEstimate?.amount
}
