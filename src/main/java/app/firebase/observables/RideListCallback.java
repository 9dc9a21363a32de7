/*
 * Adapter given to FirebaseObservable as the update handler for ride lists: invoke takes an Update
 * wrapping a FirebaseRideResponse, passes only its value to the wrapped handler, and returns Unit.
 */
package app.firebase.observables;

import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RideListCallback extends Lambda implements Function1 {

    final Function1 handler;

    RideListCallback(Function1 handler) {
        super(1);
        this.handler = handler;
    }

    public final void handleRide(FirebaseObservable.Update<FirebaseRideResponse> ride) {
        Intrinsics.checkParameterIsNotNull(ride, "ride");
        this.handler.invoke(ride.getValue());
    }

    @Override
    public Object invoke(Object update) {
        // The cast checks only the Update class, because its type argument is erased. Any other
        // argument type fails here with ClassCastException.
        this.handleRide((FirebaseObservable.Update<FirebaseRideResponse>) update);
        return Unit.INSTANCE;
    }

}
