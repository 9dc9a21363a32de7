/*
 * Gson request body for cancelling a ride, carrying only the role that cancelled it, sent under
 * cancelled_by as the role's string form in lower case.
 */
package com.lordedex.poconos.network.api.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.poconos.interfaces.models.Role

class CancelRideRequest(role: Role) {
    /**
     * Role in which ride has been canceled.
     */
    @SerializedName("cancelled_by")
    @Expose
    val roleVal: String = role.toString().toLowerCase()
}
