package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;

import app.firebase.config.FirebaseManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Watches riders/{customerId}/trips/{rideId} and forwards each state of that ride to the update
 * function (null once the ride is gone).
 */
public final class RideObservable extends FirebaseObservable<FirebaseRideResponse> {

    public RideObservable(
            long customerId, long rideId, Function1<? super Error, Unit> onError, Function1<? super Ride, Unit> update
    ) {
        super(
                FirebaseManager.INSTANCE.getFirebasePath(),
                "riders/" + customerId + "/trips/" + rideId,
                FirebaseRideResponse.class,
                new RideListCallback(update),
                null
        );
    }
}
