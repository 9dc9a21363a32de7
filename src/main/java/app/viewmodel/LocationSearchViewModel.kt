/*
 * Finds and holds the location a user picks for a service, either chosen directly or resolved as
 * the nearest alias to a coordinate. Set serviceId before the region or alias lookups, because
 * both requests read it. Results reach observers through LiveData fields, and alias-lookup
 * failures go to errorCallback().
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.ServiceRegion
import java.util.Collections

class LocationSearchViewModel : BaseViewModel() {
    val selectedLocation = MutableLiveData<CustomLocation>()
    var serviceId: Long = 0L
    val addressVisible = MutableLiveData<Boolean>()
    val locationName = MutableLiveData<String>()

    /**
     * Each call returns a new LiveData that stays empty until the region request succeeds, and a
     * failed request leaves it unset.
     */
    fun getServiceRegions(): MutableLiveData<List<ServiceRegion>> {
        val regions = MutableLiveData<List<ServiceRegion>>()
        AccountService.instance.api().getServiceRegions(serviceId, {
            // Errors of the region request are ignored.
        }) { serviceRegions ->
            regions.value = serviceRegions
        }
        return regions
    }

    fun getNearbyAliases(latitude: Double, longitude: Double) {
        AccountService.instance.api().getNearbyAliases(serviceId, latitude, longitude, errorCallback(), { aliases ->
            if (aliases.isEmpty()) {
                // An empty result goes down the same error path as a failed request, so
                // selectedLocation keeps its previous value.
                errorCallback()(Error("No search results"))
            } else {
                selectedLocation.value = getNearestAlias(aliases)
            }
        })
    }

    /**
     * Sorts the given list in place by distance and returns the first entry, so the list must not
     * be empty; getNearbyAliases checks this. Example: distances 3.0, null and 1.5 give the 1.5
     * alias.
     */
    private fun getNearestAlias(aliases: List<Alias>): Alias {
        // Aliases without a distance are sorted after those with one.
        Collections.sort(aliases) { a, b ->
            compareValues(a.distance ?: Double.MAX_VALUE, b.distance ?: Double.MAX_VALUE)
        }
        return aliases[0]
    }

    fun onLocationSelected(location: CustomLocation) {
        selectedLocation.value = location
    }
}
