/*
 * Turns a Firebase snapshot of a rider's trips into one ride or none. Each child is mapped to
 * FirebaseRideResponse through a Gson round trip, and the active trip with the highest id wins.
 * The session's current ride seeds the comparison when it is a FirebaseRideResponse, so complete
 * is called only for an active trip with a larger id than that ride. A single shared instance is
 * used because the parser keeps no state between calls.
 */
package app.firebase.observables;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;

import app.auth.AccountService;
import app.util.GsonProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RideSnapshotParser extends Lambda implements Function2 {

    public static final RideSnapshotParser INSTANCE = new RideSnapshotParser();

    RideSnapshotParser() {
        super(2);
    }

    @Override
    public Object invoke(Object snapshot, Object complete) {
        this.parseSnapshot((DataSnapshot) snapshot, (Function1) complete);
        return Unit.INSTANCE;
    }

    public final void parseSnapshot(DataSnapshot dataSnapshot, Function1<? super FirebaseRideResponse, Unit> complete) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
        Intrinsics.checkParameterIsNotNull(complete, "complete");

        FirebaseRideResponse currentRide = null;

        // If there is no current ride, or it is some other Ride type, currentRide stays null, and
        // then any active trip qualifies.
        final Ride ride = AccountService.INSTANCE.getSession().getCurrentRide();

        if (ride instanceof FirebaseRideResponse) {
            currentRide = (FirebaseRideResponse) ride;
        }

        boolean hasNext = false;
        for (final DataSnapshot child : dataSnapshot.getChildren()) {

            // child.getValue() yields plain maps and lists, so writing them to JSON and parsing
            // that again maps them onto FirebaseRideResponse's fields.
            final FirebaseRideResponse firebaseRideResponse = GsonProvider.instance.getGson().fromJson(
                    GsonProvider.instance.getGson().toJson(child.getValue()),
                    FirebaseRideResponse.class
            );

            // Trips in state UNKNOWN, DROPPED_OFF or CANCELLED are skipped. Example: current ride
            // id 5 and children 4 (active), 7 (active) and 9 (cancelled). Trip 4 fails the id
            // check, 7 is taken, and 9 is skipped, so complete receives ride 7.
            if (firebaseRideResponse.getState() != Ride.State.UNKNOWN &&
                    firebaseRideResponse.getState() != Ride.State.DROPPED_OFF &&
                    firebaseRideResponse.getState() != Ride.State.CANCELLED &&
                    (currentRide == null || currentRide.getId() < firebaseRideResponse.getId())
            ) {
                currentRide = firebaseRideResponse;
                hasNext = true;
            }
        }

        // When no child qualifies, including an empty snapshot, complete is never called, so no
        // update is sent.
        if (hasNext) {
            complete.invoke(currentRide);
        }
    }
}
