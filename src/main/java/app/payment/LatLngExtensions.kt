/*
 * Copies latitude and longitude between the Android maps LatLng and the Maps API client LatLng,
 * either for one point or for a list.
 */
package app.payment

import com.google.android.gms.maps.model.LatLng as GoogleLatLng

fun GoogleLatLng.toMapApiLatLng() = com.google.maps.model.LatLng(latitude, longitude)

fun List<com.google.maps.model.LatLng>.toMapLatLngList(): MutableList<GoogleLatLng> {
    val result = arrayListOf<GoogleLatLng>()
    forEach {
        result.add(GoogleLatLng(it.lat, it.lng))
    }
    return result
}
