/*
 * Holds one service's settings as parsed from JSON and exposes them through the Service interface,
 * and can also be passed across Android Parcel boundaries. Gson fills the fields by their
 * SerializedName keys, the long constructor builds an instance from explicit values, and the
 * Parcel constructor rebuilds one that writeToParcel flattened. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, after the base class's share, or
 * every later field is misread. The two nested enums hold the JSON wire values, and getType and
 * getFareCalculationType translate them into Service's own enums.
 */
package com.lordedex.poconos.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.poconos.interfaces.models.Service
import java.util.ArrayList
import java.util.TimeZone

/**
 * The base class is handed the id, or the parcel, before this class's fields are set, so its share
 * of the parcel always comes first.
 */
class ServiceResponse : ParcelableIdBaseResponse, Service {

    /**
     * Primitive doubles default to 0.0, so a missing coordinate in the JSON shows up as zero
     * rather than null.
     */
    @SerializedName("center_lat")
    @Expose
    private var centerLatitude: Double = 0.toDouble()

    @SerializedName("center_lng")
    @Expose
    private var centerLongitude: Double = 0.toDouble()

    @SerializedName("description")
    @Expose
    private var description: String? = null

    @SerializedName("name")
    @Expose
    private var name: String? = null

    /**
     * The amount and its display text are stored separately, and neither is derived from the other
     * here.
     */
    @SerializedName("registration_fee")
    @Expose
    private var registrationFee: Double? = null

    @SerializedName("registration_fee_text")
    @Expose
    private var registrationFeeText: String? = null

    @SerializedName("is_registration_fee_taxable")
    @Expose
    private var isRegistrationFeeTaxable = false

    @SerializedName("service_radius")
    @Expose
    private var serviceRadius: Int? = null

    /**
     * Kept as the raw zone ID string; getTimeZone turns it into a TimeZone only when asked.
     */
    @SerializedName("time_zone")
    @Expose
    val timeZoneString: String?

    @SerializedName("product")
    @Expose
    var typeValue: Type?
        private set

    @SerializedName("block_grace_period")
    @Expose
    private var gracePeriod: Int? = null

    @SerializedName("user_groups")
    @Expose
    private var userGroupIds: List<Long>? = null

    @SerializedName("vehicle_groups")
    @Expose
    private var vehicleGroupIds: List<Long>? = null

    @SerializedName("bike_rack_vehicles_enabled")
    @Expose
    private var bikeRackVehiclesEnabled: Boolean = false

    @SerializedName("wheelchair_lift_vehicles_enabled")
    @Expose
    private var liftVehiclesEnabled: Boolean = false

    /**
     * Null when the key is missing or its value matches neither constant, and
     * getFareCalculationType then returns null too.
     */
    @SerializedName("fare_calculation_type")
    @Expose
    val fareCalculationTypeValue: FareCalculationType?

    @SerializedName("is_exclusive")
    @Expose
    private var isExclusive: Boolean = false

    @SerializedName("enable_scheduled_package_rides")
    @Expose
    private var scheduledRideBlockPricingEnabled: Boolean = false

    @SerializedName("scheduled_ride_requests_enabled")
    @Expose
    private var scheduledRidesEnabled: Boolean = false

    @SerializedName("sos_number")
    @Expose
    private var sosPhoneNumber: String? = null

    @SerializedName("allow_rider_to_call_driver")
    @Expose
    private var allowRiderToCallDriver: Boolean = false

    @SerializedName("allow_tip")
    @Expose
    private var tipEnabled: Boolean = false

    /**
     * Copies every argument into its field; type is non-null here, so an instance built this way
     * starts with a product, and gracePeriod is non-null here even though the field can hold null.
     */
    constructor(
        id: Long,
        timeZoneString: String?,
        centerLatitude: Double,
        centerLongitude: Double,
        description: String?,
        name: String?,
        registrationFee: Double?,
        registrationFeeText: String?,
        serviceRadius: Int?,
        type: Type,
        userGroupIds: List<Long>?,
        vehicleGroupIds: List<Long>?,
        isExclusive: Boolean,
        isRegistrationFeeTaxable: Boolean,
        scheduledRideBlockPricingEnabled: Boolean,
        gracePeriod: Int,
        fareCalculationTypeValue: FareCalculationType?,
        scheduledRidesEnabled: Boolean,
        sosPhoneNumber: String?,
        bikeRackVehiclesEnabled: Boolean,
        liftVehiclesEnabled: Boolean,
        allowRiderToCallDriver: Boolean,
        tipEnabled: Boolean
    ) : super(id) {

        this.timeZoneString = timeZoneString
        this.centerLatitude = centerLatitude
        this.centerLongitude = centerLongitude
        this.description = description
        this.name = name
        this.registrationFee = registrationFee
        this.registrationFeeText = registrationFeeText
        this.serviceRadius = serviceRadius
        this.typeValue = type
        this.userGroupIds = userGroupIds
        this.vehicleGroupIds = vehicleGroupIds
        this.isExclusive = isExclusive
        this.isRegistrationFeeTaxable = isRegistrationFeeTaxable
        this.scheduledRideBlockPricingEnabled = scheduledRideBlockPricingEnabled
        this.gracePeriod = gracePeriod
        this.fareCalculationTypeValue = fareCalculationTypeValue
        this.scheduledRidesEnabled = scheduledRidesEnabled
        this.sosPhoneNumber = sosPhoneNumber
        this.bikeRackVehiclesEnabled = bikeRackVehiclesEnabled
        this.liftVehiclesEnabled = liftVehiclesEnabled
        this.allowRiderToCallDriver = allowRiderToCallDriver
        this.tipEnabled = tipEnabled
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the order is not alphabetical
     * and not the declaration order, so the two must change together.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.centerLatitude = parcel.readDouble()
        this.centerLongitude = parcel.readDouble()
        this.description = parcel.readString()
        this.isExclusive = parcel.readByte() != 0.toByte()
        this.name = parcel.readString()
        // A leading flag byte of 0 means null and no double follows; any other flag means a double
        // follows.
        this.registrationFee =
            if (parcel.readByte() == 0.toByte()) null else parcel.readDouble()
        this.isRegistrationFeeTaxable = parcel.readByte() != 0.toByte()
        this.scheduledRideBlockPricingEnabled = parcel.readByte() != 0.toByte()
        this.registrationFeeText = parcel.readString()
        this.serviceRadius = if (parcel.readByte() == 0.toByte()) null else parcel.readInt()
        this.timeZoneString = parcel.readString()
        // readValue can return null because writeValue tags each value with its kind, so a null
        // type needs no separate flag byte.
        this.typeValue = parcel.readValue(Type::class.java.classLoader) as Type?
        if (parcel.readByte() == 1.toByte()) {
            // readList fills an existing list, so a fresh empty ArrayList is created first and
            // then populated.
            this.userGroupIds = ArrayList<Long>()
            parcel.readList(userGroupIds, Long::class.java.classLoader)
        } else {
            this.userGroupIds = null
        }
        if (parcel.readByte() == 1.toByte()) {
            this.vehicleGroupIds = ArrayList<Long>()
            parcel.readList(vehicleGroupIds, Long::class.java.classLoader)
        } else {
            this.vehicleGroupIds = null
        }
        // Same null flag scheme as registrationFee and serviceRadius, but with an Int payload.
        this.gracePeriod = if (parcel.readByte() == 0.toByte()) null else parcel.readInt()
        this.fareCalculationTypeValue =
            parcel.readValue(FareCalculationType::class.java.classLoader) as FareCalculationType?
        this.scheduledRidesEnabled = parcel.readByte() != 0.toByte()
        this.sosPhoneNumber = parcel.readString()
        this.bikeRackVehiclesEnabled = parcel.readByte() != 0.toByte()
        this.liftVehiclesEnabled = parcel.readByte() != 0.toByte()
        this.allowRiderToCallDriver = parcel.readByte() != 0.toByte()
        this.tipEnabled = parcel.readByte() != 0.toByte()
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun getCenterLatitude(): Double {
        return centerLatitude
    }

    override fun getCenterLongitude(): Double {
        return centerLongitude
    }

    override fun getDescription(): String? {
        return description
    }

    override fun getName(): String? {
        return name
    }

    override fun getRegistrationFee(): Double? {
        return registrationFee
    }

    override fun getRegistrationFeeText(): String? {
        return registrationFeeText
    }

    override fun isRegistrationFeeTaxable(): Boolean {
        return isRegistrationFeeTaxable
    }

    override fun getServiceRadius(): Int? {
        return serviceRadius
    }

    /**
     * The when is exhaustive over the two Type constants and null, so an unknown or missing
     * product maps to Service.Type.NONE instead of throwing.
     */
    override fun getType(): Service.Type {
        return when (typeValue) {
            Type.CARSHARING -> Service.Type.CARSHARING
            Type.RIDESHARING -> Service.Type.RIDESHARING
            null -> Service.Type.NONE
        }
    }

    /**
     * The inverse of getType: NONE clears typeValue to null, so setType(NONE) followed by
     * getType() gives NONE again.
     */
    fun setType(type: Service.Type) {
        this.typeValue = when (type) {
            Service.Type.CARSHARING -> Type.CARSHARING
            Service.Type.RIDESHARING -> Type.RIDESHARING
            Service.Type.NONE -> null
        }
    }

    /**
     * Returns null only when no zone string was set; TimeZone.getTimeZone returns GMT for an ID it
     * does not recognise, so a bad string still yields a non-null zone.
     */
    override fun getTimeZone(): TimeZone? {
        return if (timeZoneString != null) TimeZone.getTimeZone(timeZoneString) else null
    }

    override fun getScheduledRideBlockPricingEnabled(): Boolean {
        return scheduledRideBlockPricingEnabled
    }

    override fun getGracePeriod(): Int? {
        return gracePeriod
    }

    override fun getUserGroupIds(): List<Long>? {
        return userGroupIds
    }

    override fun getVehicleGroupIds(): List<Long>? {
        return vehicleGroupIds
    }

    override fun getBikeRackVehiclesEnabled(): Boolean {
        return bikeRackVehiclesEnabled
    }

    override fun getLiftVehiclesEnabled(): Boolean {
        return liftVehiclesEnabled
    }

    /**
     * Same translation as getType, but a null value maps to null rather than to a sentinel
     * constant.
     */
    override fun getFareCalculationType(): Service.FareCalculationType? {
        val fareCalculationType: Service.FareCalculationType?
        when (fareCalculationTypeValue) {
            FareCalculationType.PASSENGER_TYPE_COUNT -> fareCalculationType =
                Service.FareCalculationType.PASSENGER_TYPE_COUNT
            FareCalculationType.DISTANCE_AND_TIME -> fareCalculationType =
                Service.FareCalculationType.DISTANCE_AND_TIME
            else -> fareCalculationType = null
        }
        return fareCalculationType
    }

    override fun isExclusive(): Boolean {
        return isExclusive
    }

    override fun getScheduledRidesEnabled(): Boolean {
        return this.scheduledRidesEnabled
    }

    override fun getSosPhoneNumber(): String? {
        return sosPhoneNumber
    }

    override fun getAllowRiderToCallDriver(): Boolean {
        return allowRiderToCallDriver
    }

    override fun getTipEnabled(): Boolean {
        return tipEnabled
    }

    /**
     * Writes the base class's part first, because the Parcel constructor calls super(parcel)
     * before reading anything of its own.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // Written in the order the Parcel constructor reads; a flag byte precedes each nullable value.
        dest.writeDouble(centerLatitude)
        dest.writeDouble(centerLongitude)
        dest.writeString(description)
        dest.writeByte((if (isExclusive) 1 else 0).toByte())
        dest.writeString(name)
        // For example, a fee of 2.5 writes the byte 1 and then the double 2.5, while a null fee
        // writes only the byte 0.
        if (registrationFee == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            // The non-null assertion holds because the null case was handled just above, and the
            // same holds for serviceRadius and gracePeriod below.
            dest.writeDouble(registrationFee!!)
        }
        dest.writeByte((if (isRegistrationFeeTaxable) 1 else 0).toByte())
        dest.writeByte((if (scheduledRideBlockPricingEnabled) 1 else 0).toByte())
        dest.writeString(registrationFeeText)
        if (serviceRadius == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(serviceRadius!!)
        }
        dest.writeString(timeZoneString)
        // No flag byte here, because writeValue records null itself and readValue gives it back.
        dest.writeValue(typeValue)
        if (userGroupIds == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            // writeList writes each element with its own type tag, which readList in the Parcel
            // constructor decodes.
            dest.writeList(userGroupIds)
        }
        if (vehicleGroupIds == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeList(vehicleGroupIds)
        }
        if (gracePeriod == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(gracePeriod!!)
        }
        // Same tagging as typeValue, so a null fare calculation type comes back as null.
        dest.writeValue(fareCalculationTypeValue)
        dest.writeByte((if (scheduledRidesEnabled) 1 else 0).toByte())
        dest.writeString(sosPhoneNumber)

        // These last four flags are the final reads in the Parcel constructor, so a new field
        // added here must also be read after them there.
        dest.writeByte((if (bikeRackVehiclesEnabled) 1 else 0).toByte())
        dest.writeByte((if (liftVehiclesEnabled) 1 else 0).toByte())
        dest.writeByte((if (allowRiderToCallDriver) 1 else 0).toByte())
        dest.writeByte((if (tipEnabled) 1 else 0).toByte())

    }

    /**
     * The SerializedName values are the strings matched in the "fare_calculation_type" JSON field.
     */
    enum class FareCalculationType {
        @SerializedName("fare_based_on_passenger_count")
        PASSENGER_TYPE_COUNT,
        @SerializedName("fare_based_on_driving_distance_and_time")
        DISTANCE_AND_TIME
    }


    /**
     * The SerializedName values are the strings matched in the "product" JSON field.
     */
    enum class Type {
        @SerializedName("carsharing")
        CARSHARING,
        @SerializedName("ridesharing")
        RIDESHARING
    }

    /**
     * Android looks for a static field named CREATOR on a Parcelable class, and naming the
     * companion object CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<ServiceResponse> {
        override fun createFromParcel(parcel: Parcel): ServiceResponse {
            return ServiceResponse(parcel)
        }

        /**
         * The array starts with every slot null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<ServiceResponse?> {
            return arrayOfNulls(size)
        }
    }
}
