/*
 * Maps the reply of specialDispatchRegions onto Gson classes that the app reads through the
 * SpecialDispatchRegion and RegionPickupLocation interfaces. The region's outline arrives nested
 * as shape, then geometry, then a coordinates list of LocationResponse points. ShapeResponse and
 * GeometryResponse each unwrap one of those levels.
 */
package app.network.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.poconos.interfaces.models.Location
import com.lordedex.poconos.interfaces.models.special_dispatch_regions.RegionPickupLocation
import com.lordedex.poconos.interfaces.models.special_dispatch_regions.SpecialDispatchRegion
import com.lordedex.poconos.network.responses.LocationResponse

/** The API's answer for a special dispatch region: its polygon, pick-up point, instructions and picture. */
class SpecialDispatchRegionResponse(
    @Expose @SerializedName("id") private val id: Long,
    @Expose @SerializedName("latitude") private val latitude: Double,
    @Expose @SerializedName("longitude") private val longitude: Double,
    @Expose @SerializedName("shape") private val shape: ShapeResponse,
    @Expose @SerializedName("pickup_location") val pickupLocation: RegionPickupLocationResponse?,
    @Expose @SerializedName("pickup_instructions") val pickupInstructions: List<String>?,
    @Expose @SerializedName("image_url") val imageUrl: String?
) : SpecialDispatchRegion {
    override fun getId() = id
    override fun getLatitude() = latitude
    override fun getLongitude() = longitude
    /**
     * Returned as the interface type, so callers reach the points through
     * getGeometry().getCoordinates().
     */
    override fun getShape(): SpecialDispatchRegion.Shape = shape

    class ShapeResponse(@Expose @SerializedName("geometry") private val geometry: GeometryResponse) : SpecialDispatchRegion.Shape {
        override fun getGeometry(): SpecialDispatchRegion.Geometry = geometry
    }

    class GeometryResponse(@Expose @SerializedName("coordinates") private val coordinates: List<LocationResponse>) : SpecialDispatchRegion.Geometry {
        /**
         * Kotlin's read-only List is covariant, so the LocationResponse list is returned as
         * List<Location> without conversion.
         */
        override fun getCoordinates(): List<Location> = coordinates
    }
}

/**
 * A pick-up point inside a region: lat and lng are required, while id, name and address may be
 * absent.
 */
class RegionPickupLocationResponse(
    @Expose @SerializedName("id") private val id: Long?,
    @Expose @SerializedName("name") private val name: String?,
    @Expose @SerializedName("address") private val address: String?,
    @Expose @SerializedName("lat") private val lat: Double,
    @Expose @SerializedName("lng") private val lng: Double
) : RegionPickupLocation {
    override fun getId() = id
    override fun getName() = name
    override fun getAddress() = address
    override fun getLat() = lat
    override fun getLng() = lng
    /**
     * The payload carries no distance, locality, area code or postal code, so these four getters
     * always answer null.
     */
    override fun getDistance(): Double? = null
    override fun getLocality(): String? = null
    override fun getAdministrativeAreaCode(): String? = null
    override fun getPostalCode(): String? = null
}
