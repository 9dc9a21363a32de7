/*
 * Fetches a driving route between two points and exposes its points as LiveData. getRoute converts
 * both points to the map API type, and its success callback converts the shortest path back into
 * LatLng values stored in routePoints, which getRoutePoints returns.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.payment.toMapApiLatLng
import app.payment.toMapLatLngList
import com.google.android.gms.maps.model.LatLng
import com.google.maps.model.TravelMode

class PastRideDetailViewModel : BaseViewModel() {
    fun getRoutePoints(): LiveData<List<LatLng>> {
        return routePoints
    }

    fun getRoute(startLocation: LatLng, endLocation: LatLng, googleApiKey: String) {
        // Inside this block, tenant resolves to the settings object's tenant.
        with(AccountService.getSettings()) {
            AccountService.getRoute(
                tenant,
                googleApiKey,
                startLocation.toMapApiLatLng(),
                endLocation.toMapApiLatLng(),
                TravelMode.DRIVING,
                { /* route errors are ignored */ },
                { routePoints.value = it.shortestPath.toMapLatLngList() }
            )
        }
    }

    /**
     * Keeps its previous value when a route request fails.
     */
    private var routePoints = MutableLiveData<List<LatLng>>()
}
