/*
 * Carries a place to save as a favourite under the server's keys. favoriteName and the two
 * coordinates are required, while name and both addresses may be null.
 */
package com.lordedex.poconos.network.api.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FavoriteLocationRequest(
    @SerializedName("favorite_name")
    @Expose
    val favoriteName: String,
    @SerializedName("name")
    @Expose
    val name: String?,
    @SerializedName("address")
    @Expose
    val address: String?,
    @SerializedName("short_display_address")
    @Expose
    val shortDisplayAddress: String?,
    @SerializedName("lat")
    @Expose
    val lat: Double,
    @SerializedName("lng")
    @Expose
    val lng: Double
)
