/*
 * Builds a FavoriteLocationResponse from a FavoriteLocationRequest, copying its names, addresses
 * and coordinates, with 0L as the first argument and the caller-supplied now as the last.
 */
package app.util;

import com.lordedex.poconos.network.api.requests.FavoriteLocationRequest;
import com.lordedex.poconos.network.responses.FavoriteLocationResponse;

public final class FavoriteLocationMappingKt {

    public static final FavoriteLocationResponse toFavoriteLocationResponse(FavoriteLocationRequest locationRequest, long now) {
        return new FavoriteLocationResponse(0L,locationRequest.getFavoriteName(), locationRequest.getName(), locationRequest.getAddress(), locationRequest.getShortDisplayAddress(), locationRequest.getLat(), locationRequest.getLng(), now);
    }
}
