/*
 * Exposes a location label and a visibility value as LiveData for the view. updateLocationName
 * shows either the given location's name or a not-found string resource, and it records which of
 * the two cases applied.
 */
package app.viewmodel

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.CustomLocation

class CurrentLocationViewModel : BaseViewModel() {
    private val _visibility = MutableLiveData<Int>()
    val visibility: LiveData<Int>
        get() = _visibility
    private var _locationName = MutableLiveData<String>()
    val locationName: LiveData<String>
        get() = _locationName
    /**
     * Only reassigning the property is private. After an update it is true when the location was
     * null and false otherwise.
     */
    var locationNotFound = MutableLiveData<Boolean>()
        private set

    fun updateLocationName(locationToSearchForRide: CustomLocation?, resources: Resources) {
        val location: String?
        if (locationToSearchForRide != null) {
            locationNotFound.value = false
            location = locationToSearchForRide.name
        } else {
            locationNotFound.value = true
            location = resources.getString( R.string.no_location_found)
        }
        _locationName.value = location
    }

    fun setVisible(visible: Boolean) {
        // GONE, unlike INVISIBLE, also removes the view from layout, so it takes no space.
        _visibility.value = if (visible) View.VISIBLE else View.GONE
    }
}
