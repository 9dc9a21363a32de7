/*
 * Carries one geographic point from a JSON response, mapping lat, lng, short_display_address and
 * formatted_address onto the Location interface. Fields are final and set once by the constructor,
 * and each getter returns its stored value unchanged, with no conversion between the short and
 * full address forms.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.Location;

public final class LocationResponse implements Location {
    @Expose
    @SerializedName("lat")
    private final double latitude;
    @Expose
    @SerializedName("lng")
    private final double longitude;
    /**
     * Both address strings are kept side by side: the short form for compact display and the
     * formatted form for the full address.
     */
    @Expose
    @SerializedName("short_display_address")
    private final String displayAddress;
    @Expose
    @SerializedName("formatted_address")
    private final String formattedAddress;

    /**
     * Constructor for location object.
     */
    public LocationResponse(final double latitude, final double longitude,
                            final String displayAddress, final String formattedAddress) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.displayAddress = displayAddress;
        this.formattedAddress = formattedAddress;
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
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }
}
