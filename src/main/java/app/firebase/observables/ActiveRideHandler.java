/*
 * Callback given to the ride-list observable by observeRideList: each ride it receives restarts
 * the manager's single active-ride observation, then goes on to the caller.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Starts observing a ride reported by the ride list, then forwards it to the caller's listener.
final class ActiveRideHandler extends Lambda implements Function1 {
   final Function1 update;
   final long customerId;

   @Override
   public Object invoke(Object ride) {
      this.onRideUpdate((Ride) ride);
      return Unit.INSTANCE;
   }

   public final void onRideUpdate(Ride ride) {
      // A null ride leaves the current active-ride observation running, while a non-null ride
      // disposes it and starts one for that ride's id.
      if (ride != null) {
         FirebaseObservablesManager.observeActiveRideOf(FirebaseObservablesManager.INSTANCE, this.customerId, ride.getId());
      }

      // The caller's listener runs in every case, null included.
      this.update.invoke(ride);
   }

   ActiveRideHandler(long customerId, Function1 update) {
      super(1);
      this.customerId = customerId;
      this.update = update;
   }
}
