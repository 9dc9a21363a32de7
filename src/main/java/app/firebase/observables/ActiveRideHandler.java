package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;

import j.a0;
import j.i0.c.l_2;
import j.i0.d.k_2;

// Starts observing a ride reported by the ride list, then forwards it to the caller's listener.
final class ActiveRideHandler extends k_2 implements l_2 {
   final l_2 update;
   final long customerId;

   @Override
   public Object invoke(Object ride) {
      this.onRideUpdate((Ride) ride);
      return a0.a;
   }

   public final void onRideUpdate(Ride it) {
      // A null ride starts nothing, and the previously observed ride keeps its listener.
      if (it != null) {
         // Every non-null update disposes and recreates the ride observable, even when the ride id
         // is unchanged.
         FirebaseObservablesManager.observeActiveRideOf(FirebaseObservablesManager.INSTANCE, this.customerId, it.getId());
      }

      // Forwarded even when null.
      this.update.invoke(it);
   }

   ActiveRideHandler(long customerId, l_2 update) {
      super(1);
      this.customerId = customerId;
      this.update = update;
   }
}
