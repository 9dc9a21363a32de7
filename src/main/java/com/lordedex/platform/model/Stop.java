/*
 * Describes one stop as Gson-mapped fields, identified by stop_id and carrying a name and
 * coordinates. Every method just reads or writes its field. Several keys are held as Object, so
 * their Java type at run time follows whatever the JSON contained.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stop {
    /**
     * For an Object field, Gson yields a String, a Double for any number, a Boolean, or a map or
     * list for nested JSON, and null when the key is absent. Callers must test the type with
     * instanceof before casting.
     */
    @Expose
    @SerializedName("location_type")
    private Object locationType;

    @Expose
    @SerializedName("parent_station")
    private Object parentStation;

    @Expose
    @SerializedName("stop_code")
    private Object stopCode;

    @Expose
    @SerializedName("stop_desc")
    private Object stopDesc;

    @Expose
    @SerializedName("stop_id")
    private String stopId;

    /**
     * Coordinates are kept as the received text, and Gson also accepts a JSON number here and
     * stores its digits as a string. A caller needing numbers must parse them, for example
     * Double.parseDouble("19.4") gives 19.4, and must handle null or malformed text, which throws.
     */
    @Expose
    @SerializedName("stop_lat")
    private String stopLat;

    @Expose
    @SerializedName("stop_lng")
    private String stopLng;

    @Expose
    @SerializedName("stop_name")
    private String stopName;

    @Expose
    @SerializedName("stop_url")
    private Object stopUrl;

    @Expose
    @SerializedName("wheelchair_boarding")
    private Object wheelchairBoarding;

    @Expose
    @SerializedName("zone_id")
    private Object zoneId;

    public Object getLocationType() {
        return locationType;
    }

    public Object getParentStation() {
        return parentStation;
    }

    public Object getStopCode() {
        return stopCode;
    }

    public Object getStopDesc() {
        return stopDesc;
    }

    public String getStopId() {
        return stopId;
    }

    public String getStopLat() {
        return stopLat;
    }

    public String getStopLng() {
        return stopLng;
    }

    public String getStopName() {
        return stopName;
    }

    public Object getStopUrl() {
        return stopUrl;
    }

    public Object getWheelchairBoarding() {
        return wheelchairBoarding;
    }

    public Object getZoneId() {
        return zoneId;
    }

    /**
     * The final parameters only prevent reassignment inside each setter. Each value is stored
     * unchanged, with no conversion or checks.
     */
    public void setLocationType(final Object locationType) {
        this.locationType = locationType;
    }

    public void setParentStation(final Object parentStation) {
        this.parentStation = parentStation;
    }

    public void setStopCode(final Object stopCode) {
        this.stopCode = stopCode;
    }

    public void setStopDesc(final Object stopDesc) {
        this.stopDesc = stopDesc;
    }

    public void setStopId(final String stopId) {
        this.stopId = stopId;
    }

    public void setStopLat(final String stopLat) {
        this.stopLat = stopLat;
    }

    public void setStopLng(final String stopLng) {
        this.stopLng = stopLng;
    }

    public void setStopName(final String stopName) {
        this.stopName = stopName;
    }

    public void setStopUrl(final Object stopUrl) {
        this.stopUrl = stopUrl;
    }

    public void setWheelchairBoarding(final Object wheelchairBoarding) {
        this.wheelchairBoarding = wheelchairBoarding;
    }

    public void setZoneId(final Object zoneId) {
        this.zoneId = zoneId;
    }
}
