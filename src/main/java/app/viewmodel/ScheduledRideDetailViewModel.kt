/*
 * Loads a driving route between two points for a scheduled ride and can cancel that ride,
 * publishing each outcome through read-only LiveData backed by private mutable fields. loadRoute
 * passes the tenant from settings along with the given API key. Route errors are dropped, so
 * routePoints stays unset on failure, while cancel failures go to errorCallback().
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.payment.toMapApiLatLng
import app.payment.toMapLatLngList
import com.google.android.gms.maps.model.LatLng
import com.google.maps.model.TravelMode

class ScheduledRideDetailViewModel : BaseViewModel() {
    private val routePointsMutable = MutableLiveData<List<LatLng>>()
    val routePoints: LiveData<List<LatLng>>
        get() = routePointsMutable

    private val rideCancelledMutable = MutableLiveData<Boolean>()
    val rideCancelled: LiveData<Boolean>
        get() = rideCancelledMutable

    fun loadRoute(startLocation: LatLng, endLocation: LatLng, googleApiKey: String) {
        val settings = AccountService.instance.api().settings()

        // Only the result's shortest path is published, after converting it back to map
        // coordinates.
        AccountService.instance.api().getDirections(settings.tenant,
                googleApiKey,
                startLocation.toMapApiLatLng(),
                endLocation.toMapApiLatLng(),
                TravelMode.DRIVING,
                {
                    // Errors of the route request are ignored.
                },
                { result ->
                    routePointsMutable.value = result.shortestPath.toMapLatLngList()
                }
        )
    }

    fun cancelRide(rideId: Long) {
        // rideCancelled is set to true only on success and is never reset to false.
        AccountService.instance.api().cancelRide(rideId, errorCallback(), {
            rideCancelledMutable.value = true
        })
    }
}
