/*
 * Models one saved place as values that are fixed at construction and read from the server's JSON.
 * It implements FavoriteLocation for the rest of the app. Every field is exposed, including
 * createdAtMillis, which sits outside the interface and is reached only through this class's own
 * getter.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.FavoriteLocation;

/**
 * A saved place. createdAtMillis is when it was saved on this device.
 */
public final class FavoriteLocationResponse implements FavoriteLocation {
    @Expose
    @SerializedName("id")
    private final long id;
    @Expose
    @SerializedName("favorite_name")
    private final String favoriteName;
    @Expose
    @SerializedName("name")
    private final String name;
    @Expose
    @SerializedName("address")
    private final String address;
    @Expose
    @SerializedName("short_display_address")
    private final String shortDisplayAddress;
    /**
     * lat and lng are primitives, so JSON that lacks them leaves 0.0 rather than null.
     */
    @Expose
    @SerializedName("lat")
    private final double lat;
    @Expose
    @SerializedName("lng")
    private final double lng;
    @Expose
    @SerializedName("created_at_millis")
    private final long createdAtMillis;

    /**
     * Copies its arguments as given, with no null or range checks.
     */
    public FavoriteLocationResponse(final long id, final String favoriteName, final String name,
                                    final String address, final String shortDisplayAddress,
                                    final double lat, final double lng, final long createdAtMillis) {
        this.id = id;
        this.favoriteName = favoriteName;
        this.name = name;
        this.address = address;
        this.shortDisplayAddress = shortDisplayAddress;
        this.lat = lat;
        this.lng = lng;
        this.createdAtMillis = createdAtMillis;
    }

    /**
     * The primitive id is boxed to a Long to match the interface, so this never returns null.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getFavoriteName() {
        return favoriteName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getShortDisplayAddress() {
        return shortDisplayAddress;
    }

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    /**
     * This getter is not part of FavoriteLocation, so callers need the concrete type to read it.
     */
    public long getCreatedAtMillis() {
        return createdAtMillis;
    }
}
