/*
 * Loads past rides page by page into a LiveData list. getPaginatedPastRides resets the queue and
 * keeps the returned PaginatedObject. hasMoreItems and loadMore act through that object, so before
 * the first load they report false and do nothing.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.auth.PaginatedObject
import com.lordedex.poconos.interfaces.models.Ride
import java.util.concurrent.ConcurrentLinkedQueue

class PastRidesFragmentViewModel : BaseViewModel() {

    fun getRides(): LiveData<List<Ride>> {
        return rideList
    }

    fun getPaginatedPastRides() {
        // Clears the queue so a reload starts fresh rather than adding to old pages.
        internalRideList.clear()
        paginatedRidesObject = AccountService.getPaginatedRides(
            PAGINATED_COUNT_RIDES,
            ORDERING, errorCallback()
        ) { rides ->
            internalRideList.addAll(rides)
            // postValue works from any thread, and toList hands observers a snapshot of every page
            // so far.
            rideList.postValue(internalRideList.toList())
        }
    }

    fun hasMoreItems(): Boolean {
        return paginatedRidesObject?.hasNext() ?: false
    }

    fun loadMore() {
        paginatedRidesObject?.next()
    }

    private var paginatedRidesObject: PaginatedObject? = null

    private val PAGINATED_COUNT_RIDES = 25L
    private val ORDERING = "-created_at"
    private var rideList = MutableLiveData<List<Ride>>()
    private var internalRideList = ConcurrentLinkedQueue<Ride>()
}
