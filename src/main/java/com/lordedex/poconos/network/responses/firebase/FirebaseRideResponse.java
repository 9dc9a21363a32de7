/*
 * Models one ride filled by Gson and serves both as a Ride and as a ScheduledRide, so one type
 * covers live and booked rides. Most getters hand back the stored field through its interface
 * type. Three derive a value: getState parses the state text into the State enum, getFareEstimate
 * unwraps the amount from the nested fare object, and getRouteTasks wraps the task list read-only.
 * Nested static classes give Gson concrete types for the driver, vehicle, stops, payment, SIP
 * endpoint and route tasks, each returned as the matching interface.
 */
package com.lordedex.poconos.network.responses.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.AverageRating;
import com.lordedex.poconos.interfaces.models.Driver;
import com.lordedex.poconos.interfaces.models.Location;
import com.lordedex.poconos.interfaces.models.OptimizedLocation;
import com.lordedex.poconos.interfaces.models.Payment;
import com.lordedex.poconos.interfaces.models.PaymentCard;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.interfaces.models.RouteTask;
import com.lordedex.poconos.interfaces.models.ScheduledRide;
import com.lordedex.poconos.interfaces.models.SipEndpoint;
import com.lordedex.poconos.interfaces.models.Vehicle;
import com.lordedex.poconos.network.responses.FareEstimateResponse;
import com.lordedex.poconos.network.responses.IdBaseResponse;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A ride as the Firebase ride feed and the rides API send it. The state comes as lower-case text
 * ("picked_up"); text the app does not know reads as UNKNOWN. A booked ride with a pick-up time is
 * also the ScheduledRide the scheduled-rides API sends.
 */
public final class FirebaseRideResponse extends IdBaseResponse implements Ride, ScheduledRide {
    /**
     * Stored as raw text. getState converts it on each call and does not cache the result.
     */
    @Expose
    @SerializedName("state")
    private String stateValue;
    /**
     * A missing service_id reads as 0.
     */
    @Expose
    @SerializedName("service_id")
    private long serviceId;
    /**
     * The driver and vehicle use the concrete nested classes below so Gson can build them. The
     * getters return them as Driver and Vehicle.
     */
    @Expose
    @SerializedName("driver")
    private DriverData driver;
    @Expose
    @SerializedName("vehicle")
    private VehicleData vehicle;
    @Expose
    @SerializedName("start_location")
    private LocationData startLocation;
    @Expose
    @SerializedName("end_location")
    private LocationData endLocation;
    /**
     * The original locations are read into separate fields from start_location and end_location,
     * each with its own getter, and any of the four may be null.
     */
    @Expose
    @SerializedName("original_start_location")
    private LocationData originalStartLocation;
    @Expose
    @SerializedName("original_end_location")
    private LocationData originalEndLocation;
    @Expose
    @SerializedName("payment")
    private PaymentData payment;
    /**
     * Boxed types such as packageDuration, noShowLimit and rating stay null when absent. The
     * primitives serviceId and locationsOptimized fall back to 0 and false instead.
     */
    @Expose
    @SerializedName("package_duration")
    private Long packageDuration;
    /**
     * Gson parses these Date fields with the date format its instance was built with, and a
     * missing key leaves null.
     */
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    @Expose
    @SerializedName("scheduled_pickup")
    private Date scheduledPickup;
    /**
     * Kept as the whole fare object, of which getFareEstimate returns only the amount.
     */
    @Expose
    @SerializedName("fare_estimate")
    private FareEstimateResponse fareEstimate;
    @Expose
    @SerializedName("arrived_at")
    private Date arrivedAt;
    @Expose
    @SerializedName("picked_up_at")
    private Date pickedupAt;
    @Expose
    @SerializedName("dropped_off_at")
    private Date droppedOffAt;
    /**
     * The arrived, picked-up, dropped-off, cancelled and no-show times are read independently of
     * the state text. Nothing in this class ties them to getState.
     */
    @Expose
    @SerializedName("cancelled_at")
    private Date cancelledAt;
    @Expose
    @SerializedName("no_show_at")
    private Date noShowAt;
    @Expose
    @SerializedName("no_show_limit")
    private Integer noShowLimit;
    /**
     * The ETAs are kept as text exactly as sent, and nothing here parses them.
     */
    @Expose
    @SerializedName("pickup_eta")
    private String pickupEta;
    @Expose
    @SerializedName("destination_eta")
    private String destinationEta;
    @Expose
    @SerializedName("rating")
    private Integer rating;
    @Expose
    @SerializedName("sip_endpoint")
    private SipEndpointData sipEndpoint;
    @Expose
    @SerializedName("dispatch_pin")
    private String dispatchPin;
    @Expose
    @SerializedName("live_sharing_url")
    private String liveSharingURL;
    /**
     * Primitive, so it reads false when absent.
     */
    @Expose
    @SerializedName("locations_optimized")
    private boolean locationsOptimized;
    @Expose
    @SerializedName("phone_number_display")
    private String phoneNumberDisplay;
    /**
     * Stored as the concrete RouteTaskData so Gson can build each element. getRouteTasks returns
     * the list typed as RouteTask.
     */
    @Expose
    @SerializedName("route_tasks")
    private List<RouteTaskData> routeTasks;

    /**
     * Only the id is set here. Every other field keeps its default until Gson fills it, so a ride
     * built this way has UNKNOWN state and null parts.
     */
    public FirebaseRideResponse(final long id) {
        super(id);
    }

    @Override
    public State getState() {
        if (stateValue == null) {
            return State.UNKNOWN;
        }
        // Upper-cases with Locale.ROOT so the result does not depend on the device language, since
        // under a Turkish locale an i would become a dotted capital İ and match no constant.
        // valueOf throws IllegalArgumentException for a name with no constant, and the catch turns
        // that into a return value.
        try {
            return State.valueOf(stateValue.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return State.UNKNOWN;
        }
    }

    @Override
    public long getServiceId() {
        return serviceId;
    }

    @Override
    public Driver getDriver() {
        return driver;
    }

    @Override
    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public Location getStartLocation() {
        return startLocation;
    }

    @Override
    public Location getEndLocation() {
        return endLocation;
    }

    @Override
    public Location getOriginalStartLocation() {
        return originalStartLocation;
    }

    @Override
    public Location getOriginalEndLocation() {
        return originalEndLocation;
    }

    @Override
    public Payment getPayment() {
        return payment;
    }

    @Override
    public Long getPackageDuration() {
        return packageDuration;
    }

    @Override
    public Date getScheduledPickup() {
        return scheduledPickup;
    }

    @Override
    public Double getFareEstimate() {
        // Returns null when no fare_estimate was sent. Otherwise it returns whatever amount the
        // fare object holds.
        return fareEstimate == null ? null : fareEstimate.getFareAmount();
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public Date getArrivedAt() {
        return arrivedAt;
    }

    @Override
    public Date getPickedupAt() {
        return pickedupAt;
    }

    @Override
    public Date getDroppedOffAt() {
        return droppedOffAt;
    }

    @Override
    public Date getCancelledAt() {
        return cancelledAt;
    }

    @Override
    public Date getNoShowAt() {
        return noShowAt;
    }

    @Override
    public Integer getNoShowLimit() {
        return noShowLimit;
    }

    @Override
    public String getPickupEta() {
        return pickupEta;
    }

    @Override
    public String getDestinationEta() {
        return destinationEta;
    }

    @Override
    public Integer getRating() {
        return rating;
    }

    @Override
    public SipEndpoint getSipEndpoint() {
        return sipEndpoint;
    }

    @Override
    public String getDispatchPin() {
        return dispatchPin;
    }

    @Override
    public String getLiveSharingURL() {
        return liveSharingURL;
    }

    @Override
    public boolean getLocationsOptimized() {
        return locationsOptimized;
    }

    @Override
    public String getPhoneNumberDisplay() {
        return phoneNumberDisplay;
    }

    @Override
    public List<RouteTask> getRouteTasks() {
        // Returns a read-only view over the stored list, which still tracks that list, or null
        // when the key was absent.
        return routeTasks == null ? null : Collections.unmodifiableList(routeTasks);
    }

    /**
     * A ride's stop; when the route optimizer moved it, it also carries a picture, a heading and
     * directions to it.
     */
    public static final class LocationData implements OptimizedLocation {
        /**
         * The coordinates are primitives and default to 0.0. The picture, heading and directions
         * strings stay null when they are not sent.
         */
        @Expose
        @SerializedName("lat")
        private double latitude;
        @Expose
        @SerializedName("lng")
        private double longitude;
        /**
         * The field is read from short_display_address, so the Java name and the JSON key differ.
         */
        @Expose
        @SerializedName("short_display_address")
        private String displayAddress;
        @Expose
        @SerializedName("formatted_address")
        private String formattedAddress;
        @Expose
        @SerializedName("stop_picture_url")
        private String stopPictureUrl;
        /**
         * heading is text here, unlike the numeric bearing on the driver and vehicle.
         */
        @Expose
        @SerializedName("heading")
        private String heading;
        @Expose
        @SerializedName("extra_directions")
        private String extraDirections;

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getDisplayAddress() {
            return displayAddress;
        }

        @Override
        public String getFormattedAddress() {
            return formattedAddress;
        }

        @Override
        public String getStopPictureUrl() {
            return stopPictureUrl;
        }

        @Override
        public String getHeading() {
            return heading;
        }

        @Override
        public String getExtraDirections() {
            return extraDirections;
        }
    }

    /**
     * The driver as it is nested in a ride. Position and bearing are boxed Doubles, so null means
     * the feed sent no location, which is different from a real 0.0. The id is a primitive long
     * and reads 0 when absent.
     */
    public static final class DriverData implements Driver {
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("first_name")
        private String firstName;
        @Expose
        @SerializedName("phone")
        private String phone;
        @Expose
        @SerializedName("profile_image")
        private String profileImage;
        @Expose
        @SerializedName("lat")
        private Double latitude;
        @Expose
        @SerializedName("lng")
        private Double longitude;
        @Expose
        @SerializedName("bearing")
        private Double bearing;
        /**
         * The driver carries its own SIP endpoint, separate from the ride-level sipEndpoint, and
         * both use SipEndpointData.
         */
        @Expose
        @SerializedName("sip_endpoint")
        private SipEndpointData sipEndpoint;

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getFirstName() {
            return firstName;
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public String getProfileImage() {
            return profileImage;
        }

        @Override
        public Double getLatitude() {
            return latitude;
        }

        @Override
        public Double getLongitude() {
            return longitude;
        }

        @Override
        public Double getBearing() {
            return bearing;
        }

        @Override
        public SipEndpoint getSipEndpoint() {
            return sipEndpoint;
        }

        /**
         * The ride feed carries no rating summary.
         */
        @Override
        public AverageRating getAverageRating() {
            return null;
        }
    }

    /**
     * Vehicle details as they are nested in a ride. type is kept as free text. bearing is a
     * primitive that reads 0.0 when absent, unlike the driver's nullable bearing.
     */
    public static final class VehicleData implements Vehicle {
        @Expose
        @SerializedName("make")
        private String make;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("license_plate_number")
        private String licensePlateNumber;
        @Expose
        @SerializedName("picture_url")
        private String pictureUrl;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("bearing")
        private double bearing;

        @Override
        public String getMake() {
            return make;
        }

        @Override
        public String getColor() {
            return color;
        }

        @Override
        public String getLicensePlateNumber() {
            return licensePlateNumber;
        }

        @Override
        public String getPictureUrl() {
            return pictureUrl;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public double getBearing() {
            return bearing;
        }
    }

    /**
     * Payment summary of a ride. total is a nullable number, while displayTotal is the server's
     * ready-to-show text. paymentMode and cardType are enums that Gson leaves null for missing or
     * unknown text.
     */
    public static final class PaymentData implements Payment {
        @Expose
        @SerializedName("total")
        private Double total;
        @Expose
        @SerializedName("display_total")
        private String displayTotal;
        @Expose
        @SerializedName("payment_mode")
        private PaymentMode paymentMode;
        @Expose
        @SerializedName("card_type")
        private PaymentCard.Type cardType;
        /**
         * Kept as text, so leading zeros survive.
         */
        @Expose
        @SerializedName("last_four_digits")
        private String lastFourDigits;

        @Override
        public Double getTotal() {
            return total;
        }

        @Override
        public String getDisplayTotal() {
            return displayTotal;
        }

        @Override
        public PaymentMode getPaymentMode() {
            return paymentMode;
        }

        @Override
        public PaymentCard.Type getCardType() {
            return cardType;
        }

        @Override
        public String getLastFourDigits() {
            return lastFourDigits;
        }
    }

    /**
     * Username and token for a SIP call, used both at ride level and for the driver.
     */
    public static final class SipEndpointData implements SipEndpoint {
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("token")
        private String token;

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getToken() {
            return token;
        }
    }

    /**
     * One point of the ride's route tasks: a coordinate plus an integer check_sum passed through
     * unchanged. Nothing here computes or verifies it.
     */
    public static final class RouteTaskData implements RouteTask {
        @Expose
        @SerializedName("check_sum")
        private int checkSum;
        @Expose
        @SerializedName("lat")
        private double latitude;
        @Expose
        @SerializedName("lng")
        private double longitude;

        @Override
        public int getCheckSum() {
            return checkSum;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
