/*
 * Describes one trip as Gson reads it: its id, its headsign, the route it runs on as a nested
 * BusRoute, and the shape_id that links it to BusShape points. BusPosition nests one of these for
 * the trip a vehicle is serving. All fields are set by reflection; the getters and setters only
 * expose them.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusTrip {

    /**
     * Several trip attributes are typed Object, so Gson keeps their raw JSON form: null, a String,
     * a Double or a map. Callers must test the runtime type before using them.
     */
    @SerializedName("block_id")
    @Expose
    private Object blockId;
    @SerializedName("direction_id")
    @Expose
    private Object directionId;
    /**
     * A full route object is embedded here, so a trip needs no separate route lookup. It is null
     * when the key is absent.
     */
    @SerializedName("route")
    @Expose
    private BusRoute route;
    /**
     * Uses the same key as BusShape.shapeId. Selecting the shape points with an equal value and
     * sorting them by sequence gives this trip's path.
     */
    @SerializedName("shape_id")
    @Expose
    private String shapeId;
    @SerializedName("trip_headsign")
    @Expose
    private String tripHeadsign;
    @SerializedName("trip_id")
    @Expose
    private String tripId;
    @SerializedName("trip_short_name")
    @Expose
    private Object tripShortName;
    /**
     * Held as an Object, so a numeric code arrives as a Double: 1 becomes 1.0, not an int.
     */
    @SerializedName("wheelchair_accessible")
    @Expose
    private Object wheelchairAccessible;
    /**
     * Primitive, so an absent or null key leaves false. The route carries its own value under the
     * same key, and nothing here keeps the two in step.
     */
    @SerializedName("is_frequency_based")
    @Expose
    private boolean isFrequencyBased;

    /**
     *
     * @return
     *     The blockId
     */
    public Object getBlockId() {
        return blockId;
    }

    /**
     *
     * @param blockId
     *     The block_id
     */
    public void setBlockId(Object blockId) {
        this.blockId = blockId;
    }

    /**
     *
     * @return
     *     The directionId
     */
    public Object getDirectionId() {
        return directionId;
    }

    /**
     *
     * @param directionId
     *     The direction_id
     */
    public void setDirectionId(Object directionId) {
        this.directionId = directionId;
    }

    /**
     *
     * @return
     *     The route
     */
    public BusRoute getRoute() {
        return route;
    }

    /**
     *
     * @param route
     *     The route
     */
    public void setRoute(BusRoute route) {
        this.route = route;
    }

    /**
     *
     * @return
     *     The shapeId
     */
    public String getShapeId() {
        return shapeId;
    }

    /**
     *
     * @param shapeId
     *     The shape_id
     */
    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    /**
     *
     * @return
     *     The tripHeadsign
     */
    public String getTripHeadsign() {
        return tripHeadsign;
    }

    /**
     *
     * @param tripHeadsign
     *     The trip_headsign
     */
    public void setTripHeadsign(String tripHeadsign) {
        this.tripHeadsign = tripHeadsign;
    }

    /**
     *
     * @return
     *     The tripId
     */
    public String getTripId() {
        return tripId;
    }

    /**
     *
     * @param tripId
     *     The trip_id
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     *
     * @return
     *     The tripShortName
     */
    public Object getTripShortName() {
        return tripShortName;
    }

    /**
     *
     * @param tripShortName
     *     The trip_short_name
     */
    public void setTripShortName(Object tripShortName) {
        this.tripShortName = tripShortName;
    }

    /**
     *
     * @return
     *     The wheelchairAccessible
     */
    public Object getWheelchairAccessible() {
        return wheelchairAccessible;
    }

    /**
     *
     * @param wheelchairAccessible
     *     The wheelchair_accessible
     */
    public void setWheelchairAccessible(Object wheelchairAccessible) {
        this.wheelchairAccessible = wheelchairAccessible;
    }

    /**
     *
     * @return
     *     The isFrequencyBased
     */
    public boolean isIsFrequencyBased() {
        return isFrequencyBased;
    }

    /**
     *
     * @param isFrequencyBased
     *     The is_frequency_based
     */
    public void setIsFrequencyBased(boolean isFrequencyBased) {
        this.isFrequencyBased = isFrequencyBased;
    }

}
