/*
 * Builds an Android Location at a service's centre coordinates, or at 0,0 when the service is
 * null.
 */
package app.payment

import android.location.Location
import com.lordedex.poconos.interfaces.models.Service

fun getServiceLocation(service: Service?): Location {
    var latitude = 0.0
    var longitude = 0.0

    if (service != null) {
        latitude = service.centerLatitude
        longitude = service.centerLongitude
    }

    // The provider name is left empty; only the coordinates are set.
    val serviceLocation = Location("")
    serviceLocation.latitude = latitude
    serviceLocation.longitude = longitude

    return serviceLocation
}
