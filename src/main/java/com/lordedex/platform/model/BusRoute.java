/*
 * Carries one transit route as Gson deserializes it, with keys that follow the GTFS route columns.
 * Gson fills the fields by reflection, so the getter and setter names play no part in the JSON
 * mapping. Instances appear nested inside BusTrip and Announcement.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusRoute {

    /**
     * The color stays the string as received and is not parsed into a color value here.
     */
    @SerializedName("route_color")
    @Expose
    private String routeColor;
    /**
     * Typed Object, so Gson stores whatever JSON arrives: null stays null, text becomes a String,
     * a number becomes a Double and an object becomes a map. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("route_desc")
    @Expose
    private Object routeDesc;
    /**
     * This is the route key as text. BusTrip embeds a whole BusRoute rather than holding only this
     * id.
     */
    @SerializedName("route_id")
    @Expose
    private String routeId;
    @SerializedName("route_long_name")
    @Expose
    private String routeLongName;
    @SerializedName("route_short_name")
    @Expose
    private String routeShortName;
    /**
     * Unlike routeColor, which is a String, this is an Object, so the same runtime-type rule as
     * routeDesc applies.
     */
    @SerializedName("route_text_color")
    @Expose
    private Object routeTextColor;
    /**
     * Primitive int, so a missing or null route_type leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("route_type")
    @Expose
    private int routeType;
    @SerializedName("route_url")
    @Expose
    private Object routeUrl;
    /**
     * Gson matches this field, not the getter, so renaming isIsFrequencyBased below would not
     * change the mapped key is_frequency_based.
     */
    @SerializedName("is_frequency_based")
    @Expose
    private boolean isFrequencyBased;

    /**
     *
     * @return
     *     The routeColor
     */
    public String getRouteColor() {
        return routeColor;
    }

    /**
     *
     * @param routeColor
     *     The route_color
     */
    public void setRouteColor(String routeColor) {
        this.routeColor = routeColor;
    }

    /**
     *
     * @return
     *     The routeDesc
     */
    public Object getRouteDesc() {
        return routeDesc;
    }

    /**
     *
     * @param routeDesc
     *     The route_desc
     */
    public void setRouteDesc(Object routeDesc) {
        this.routeDesc = routeDesc;
    }

    /**
     *
     * @return
     *     The routeId
     */
    public String getRouteId() {
        return routeId;
    }

    /**
     *
     * @param routeId
     *     The route_id
     */
    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     *
     * @return
     *     The routeLongName
     */
    public String getRouteLongName() {
        return routeLongName;
    }

    /**
     *
     * @param routeLongName
     *     The route_long_name
     */
    public void setRouteLongName(String routeLongName) {
        this.routeLongName = routeLongName;
    }

    /**
     *
     * @return
     *     The routeShortName
     */
    public String getRouteShortName() {
        return routeShortName;
    }

    /**
     *
     * @param routeShortName
     *     The route_short_name
     */
    public void setRouteShortName(String routeShortName) {
        this.routeShortName = routeShortName;
    }

    /**
     *
     * @return
     *     The routeTextColor
     */
    public Object getRouteTextColor() {
        return routeTextColor;
    }

    /**
     *
     * @param routeTextColor
     *     The route_text_color
     */
    public void setRouteTextColor(Object routeTextColor) {
        this.routeTextColor = routeTextColor;
    }

    /**
     *
     * @return
     *     The routeType
     */
    public int getRouteType() {
        return routeType;
    }

    /**
     *
     * @param routeType
     *     The route_type
     */
    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    /**
     *
     * @return
     *     The routeUrl
     */
    public Object getRouteUrl() {
        return routeUrl;
    }

    /**
     *
     * @param routeUrl
     *     The route_url
     */
    public void setRouteUrl(Object routeUrl) {
        this.routeUrl = routeUrl;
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
