/*
 * Holds one announcement record that Gson maps from JSON: a message with a validity window, tied
 * to a route, a stop or the whole system. Snake_case JSON keys reach the camelCase fields through
 * @SerializedName, and the other fields match by their own names.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.SerializedName;

public class Announcement {

    private int id;
    private BusRoute route;
    private String message;
    /**
     * Both validity bounds stay as raw strings. Nothing here parses or compares them, so callers
     * must read the format themselves.
     */
    @SerializedName("valid_from")
    private String validFrom;
    @SerializedName("valid_until")
    private String validUntil;
    /**
     * This is a primitive, so a missing or null key leaves it false.
     */
    @SerializedName("for_entire_system")
    private boolean forEntireSystem;
    private Stop stop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BusRoute getRoute() {
        return route;
    }

    public void setRoute(BusRoute route) {
        this.route = route;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public boolean isForEntireSystem() {
        return forEntireSystem;
    }

    public void setForEntireSystem(boolean forEntireSystem) {
        this.forEntireSystem = forEntireSystem;
    }

    public Stop getStop() {
        return stop;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

}
