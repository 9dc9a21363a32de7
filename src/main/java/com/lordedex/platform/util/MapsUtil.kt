/*
 * Moves a GoogleMap camera to a location at a fixed zoom and builds PolygonOptions from the given
 * colors and z-index. Both camera entry points go through moveCamera, which ignores a null map.
 */
package com.lordedex.platform.util

import android.content.res.Resources
import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import app.auth.AccountService
import app.payment.getServiceLocation
import com.lordedex.platform.prirevia.usc.R

class MapsUtil {
    companion object {
        fun moveCameraToCurrentLocation(map: GoogleMap?, animate: Boolean) {
            // Uses the session's last known location, or the location returned for the session's
            // service when none is recorded.
            val location = AccountService.session.lastLocation ?: getServiceLocation(AccountService.session.service)
            moveCamera(map, LatLng(location.latitude, location.longitude), animate)
        }
        fun moveCameraTo(map: GoogleMap?, latitude: Double, longitude: Double, animate: Boolean) {
            moveCamera(map, LatLng(latitude, longitude), animate)
        }
        /**
         * Both paths center on latLng at zoom 17, either animated or immediate.
         */
        private fun moveCamera(map: GoogleMap?, latLng: LatLng, animate: Boolean) {
            val zoom = 17.0f
            val newLatLngZoom = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            if (animate) {
                map?.animateCamera(newLatLngZoom)
            } else {
                map?.moveCamera(newLatLngZoom)
            }
        }
        fun createPolygonOptions(destServiceFillColor: Int, destServiceStrokeColor: Int, destServiceZIndex: Float, resources: Resources): PolygonOptions {
            return PolygonOptions().apply {
                // Geodesic edges follow great-circle paths over the earth rather than straight
                // lines on the screen.
                geodesic(true)
                // destServiceStrokeColor below overwrites this transparent stroke, so the color
                // passed in is the one drawn.
                strokeColor(Color.TRANSPARENT)
                strokeWidth(resources.getDimension(R.dimen.polyline_stroke_width))

                fillColor(destServiceFillColor)
                strokeColor(destServiceStrokeColor)
                zIndex(destServiceZIndex)
            }
        }
    }
}
