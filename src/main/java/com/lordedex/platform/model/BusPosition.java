package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusPosition {

    /**
     * Numeric fields default to 0.0 when absent, which cannot be told apart from a real zero.
     */
    @Expose
    private double accuracy;
    @Expose
    private double bearing;
    @SerializedName("gps_unit")
    @Expose
    private GpsUnit gpsUnit;
    @Expose
    private int id;
    /**
     * Coordinates arrive as strings and are null when absent. Callers must parse them before use.
     */
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    /**
     * Previous coordinates, also as unparsed strings, possibly null.
     */
    @SerializedName("prev_latitude")
    @Expose
    private String prevLatitude;
    @SerializedName("prev_longitude")
    @Expose
    private String prevLongitude;
    /**
     * Typed as Object, so Gson fills in whatever JSON shape arrives. An object becomes a map, a
     * number a Double, a string a String.
     */
    @Expose
    private Object serviceman;
    @Expose
    private double speed;
    /**
     * Timestamp is kept as the raw string and never parsed here.
     */
    @Expose
    private String timestamp;
    /**
     * Nested trip. Null when the key is absent.
     */
    @Expose
    private BusTrip trip;
    /**
     * Object-typed like serviceman, with the same shape rules.
     */
    @Expose
    private Object vehicle;

    /**
     *
     * @return
     *     The accuracy
     */
    public double getAccuracy() {
        return accuracy;
    }

    /**
     *
     * @param accuracy
     *     The accuracy
     */
    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     *
     * @return
     *     The bearing
     */
    public double getBearing() {
        return bearing;
    }

    /**
     *
     * @param bearing
     *     The bearing
     */
    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    /**
     *
     * @return
     *     The gpsUnit
     */
    public GpsUnit getGpsUnit() {
        return gpsUnit;
    }

    /**
     *
     * @param gpsUnit
     *     The gps_unit
     */
    public void setGpsUnit(GpsUnit gpsUnit) {
        this.gpsUnit = gpsUnit;
    }

    /**
     *
     * @return
     *     The id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     *
     * @return
     *     The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     *
     * @param latitude
     *     The latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     *
     * @return
     *     The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     *
     * @param longitude
     *     The longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     *
     * @return
     *     The prevLatitude
     */
    public String getPrevLatitude() {
        return prevLatitude;
    }

    /**
     *
     * @param prevLatitude
     *     The prev_latitude
     */
    public void setPrevLatitude(String prevLatitude) {
        this.prevLatitude = prevLatitude;
    }

    /**
     *
     * @return
     *     The prevLongitude
     */
    public String getPrevLongitude() {
        return prevLongitude;
    }

    /**
     *
     * @param prevLongitude
     *     The prev_longitude
     */
    public void setPrevLongitude(String prevLongitude) {
        this.prevLongitude = prevLongitude;
    }

    /**
     *
     * @return
     *     The serviceman
     */
    public Object getServiceman() {
        return serviceman;
    }

    /**
     *
     * @param serviceman
     *     The serviceman
     */
    public void setServiceman(Object serviceman) {
        this.serviceman = serviceman;
    }

    /**
     *
     * @return
     *     The speed
     */
    public double getSpeed() {
        return speed;
    }

    /**
     *
     * @param speed
     *     The speed
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     *
     * @return
     *     The timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     *     The timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     *
     * @return
     *     The trip
     */
    public BusTrip getTrip() {
        return trip;
    }

    /**
     *
     * @param trip
     *     The trip
     */
    public void setTrip(BusTrip trip) {
        this.trip = trip;
    }

    /**
     *
     * @return
     *     The vehicle
     */
    public Object getVehicle() {
        return vehicle;
    }

    /**
     *
     * @param vehicle
     *     The vehicle
     */
    public void setVehicle(Object vehicle) {
        this.vehicle = vehicle;
    }

}
