/*
 * Keeps the user's favorite locations in LiveData. The list is fetched from AccountService only
 * when it is null or empty, and it is updated locally after each successful add or delete, so
 * observers see changes without a reload. The file also chooses a bookmark icon for a location
 * from its membership in the list and its display name. It finds the alias nearest to a point by
 * sorting the server's results by distance and taking the first.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.payment.displayName
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.FavoriteLocation
import com.lordedex.poconos.network.api.requests.FavoriteLocationRequest
import java.util.Collections

class FavoriteViewModel : BaseViewModel() {
    /**
     * It starts as an empty list, so the first getUsersFavoriteLocations call fetches from the
     * server.
     */
    var listOfFavoriteLocation = MutableLiveData<List<FavoriteLocation>?>(ArrayList())


    fun addFavoriteLocation(
        favoriteLocationRequest: FavoriteLocationRequest,
        onFailureCallback: (Error) -> Unit,
        onSuccessCallback: (FavoriteLocation) -> Unit
    ) {
        AccountService.getInstance().addFavoriteLocation(favoriteLocationRequest, { onFailureCallback.invoke(it) }, { favoriteLocation ->
            listOfFavoriteLocation.value = listOfFavoriteLocation.value?.toMutableList()?.also {
                it.add(favoriteLocation)
            }
            onSuccessCallback.invoke(favoriteLocation)
        })
    }

    fun getUsersFavoriteLocations() {
        // The `!= false` test is true when the value is null (null != false) and when it is empty;
        // a non-empty cached list skips the network call.
        if (listOfFavoriteLocation.value?.isNullOrEmpty() != false) {
            AccountService.getInstance().getFavoriteLocations(errorCallback(), {
                listOfFavoriteLocation.value = it
            })
        }
    }

    fun deleteFavoriteLocation(
        favoriteLocation: FavoriteLocation,
        onFailureCallback: (Error) -> Unit,
        onSuccessCallback: () -> Unit
    ) {
        AccountService.getInstance().deleteFavoriteLocation(favoriteLocation, { onFailureCallback.invoke(it) }, {
            // Removes every entry whose id equals the deleted one; a null list stays null.
            listOfFavoriteLocation.value = listOfFavoriteLocation.value?.filterNot { filteredItem ->
                filteredItem.id == favoriteLocation.id
            }
            onSuccessCallback()
        })
    }

    fun getDrawableBasedOnFavoriteSelection(customLocation: CustomLocation): Int {
        // A location counts as a favorite only when its id is non-null and equals some entry's id,
        // so a matching name alone is not enough.
        if (!listOfFavoriteLocation.value.isNullOrEmpty() && customLocation.id != null && listOfFavoriteLocation.value?.firstOrNull {
                it.id == customLocation.id
            } != null) {
            val locationDisplayName = displayName(customLocation)
            // The display name must exactly equal an enum value string: a favorite shown as "Home"
            // gets the home icon, while "Gym" gets the generic bookmarked icon.
            return when (locationDisplayName) {
                FavoriteType.HOME.value -> {
                    R.drawable.ic_bookmark_home
                }
                FavoriteType.WORK.value -> {
                    R.drawable.ic_bookmark_work
                }
                else -> {
                    R.drawable.ic_bookmarked
                }
            }
        }
        return R.drawable.ic_bookmark_empty
    }

    fun getNearByAliases(serviceId: Long, latitude: Double, longitude: Double, onComplete: (alias: Alias?) -> Unit) {
        AccountService.getInstance().getNearByAliases(serviceId,
            latitude,
            longitude,
            {
                // A failure also reports null, the same as an empty result, so callers cannot tell
                // them apart.
                onComplete.invoke(null)
            },
            {
                if (!it.isNullOrEmpty()) {
                    // The sort happens in place on the returned list, putting the nearest alias at
                    // index 0.
                    Collections.sort(it, AliasDistanceComparator.distanceComparator)
                    val closestAlias = it[0]
                    onComplete.invoke(closestAlias)
                } else {
                    onComplete.invoke(null)
                }
            }
        )
    }

    enum class FavoriteType(val value: String) {
        HOME("Home"),
        WORK("Work"),
        BOOKMARK("Bookmark"),
        RECENT("Recent"),
        SEARCH("Search")
    }

    /**
     * A lower value ranks higher, from HOME at 1 to SEARCH at 5.
     */
    enum class FavoriteTypePriority(val value: Int) {
        HOME(1),
        WORK(2),
        BOOKMARK(3),
        RECENT(4),
        SEARCH(5)
    }

    private class AliasDistanceComparator: Comparator<Alias> {
        // Nearest first, aliases without a distance last.
        override fun compare(first: Alias?, second: Alias?): Int =
            compareValues(first?.distance ?: Double.MAX_VALUE, second?.distance ?: Double.MAX_VALUE)

        companion object {
            // One shared instance is enough because the comparator holds no state.
            val distanceComparator = AliasDistanceComparator()
        }
    }
}
