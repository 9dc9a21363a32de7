/*
 * Watches a rider's trips list under the base path that FirebaseManager cached. The constructor
 * passes the base path, the path "riders/<id>/trips", the response class, a RideListCallback that
 * forwards each update's value to update, and RideSnapshotParser. RideSnapshotParser reduces the
 * list of trips to the newest active ride.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;

import app.firebase.config.FirebaseManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RideListObservable extends FirebaseObservable<FirebaseRideResponse> {

    // Checks the arguments and builds the rider's trips path before the super call.
    private static String ridesPath(
            long customerId, Function1<? super Error, Unit> onError, Function1<? super Ride, Unit> update
    ) {
        Intrinsics.checkParameterIsNotNull(onError, "catch");
        Intrinsics.checkParameterIsNotNull(update, "update");
        // For example, customerId 42 gives "riders/42/trips", and %1$d takes the long directly.
        return String.format("riders/%1$d/trips", customerId);
    }

    public RideListObservable(
            long customerId, Function1<? super Error, Unit> onError, Function1<? super Ride, Unit> update
    ) {
        // The base path is read at construction, so it is "" if FirebaseManager.initialize has not
        // run yet.
        super(
                FirebaseManager.INSTANCE.getFirebasePath(),
                ridesPath(customerId, onError, update),
                FirebaseRideResponse.class,
                new RideListCallback(update),
                RideSnapshotParser.INSTANCE
        );
    }

}
