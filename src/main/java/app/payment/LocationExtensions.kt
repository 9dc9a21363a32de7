/*
 * Derives favorite requests, map positions, display names and bookmark priorities from saved
 * locations.
 */
package app.payment

import app.viewmodel.FavoriteViewModel
import com.google.android.gms.maps.model.LatLng
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.FavoriteLocation
import com.lordedex.poconos.interfaces.models.RecentLocation
import com.lordedex.poconos.network.api.requests.FavoriteLocationRequest

fun CustomLocation.getFavoriteLocationRequest(favoriteName: String) = FavoriteLocationRequest(
    favoriteName = favoriteName,
    name = name,
    address = address,
    shortDisplayAddress = when (this) {
        is FavoriteLocation -> shortDisplayAddress
        is RecentLocation -> shortDisplayAddress
        else -> null
    },
    lat = lat,
    lng = lng
)

fun CustomLocation.getPositionInLatLng(): LatLng = LatLng(lat, lng)

fun displayName(location: CustomLocation?) =
    if (location is FavoriteLocation) location.favoriteName else location?.name

fun FavoriteLocation.getPriorityFromBookmarks(): Int =
    when (favoriteName) {
        FavoriteViewModel.FavoriteType.HOME.value -> FavoriteViewModel.FavoriteTypePriority.HOME.value
        FavoriteViewModel.FavoriteType.WORK.value -> FavoriteViewModel.FavoriteTypePriority.WORK.value
        else -> FavoriteViewModel.FavoriteTypePriority.BOOKMARK.value
    }
