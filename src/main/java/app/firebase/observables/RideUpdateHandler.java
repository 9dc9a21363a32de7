/*
 * Singleton callback for the active-ride observable: it caches the latest ride in the manager and
 * then pushes it to each registered ride observer.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

final class RideUpdateHandler extends Lambda implements Function1 {
   public static final RideUpdateHandler INSTANCE;

   @Override
   public Object invoke(Object ride) {
      this.onRideUpdate((Ride) ride);
      return Unit.INSTANCE;
   }

   public final void onRideUpdate(Ride ride) {
      // Caching comes first, so an observer added later gets this ride from notifyFirstTime, and a
      // null ride is cached and delivered too.
      FirebaseObservablesManager.setLastRide(FirebaseObservablesManager.INSTANCE, ride);
      // The observers are a filtered copy, so additions or removals during the loop don't change
      // this pass.
      Iterator<RideObserver> observers = FirebaseObservablesManager.INSTANCE.getRideObservables().iterator();

      while (observers.hasNext()) {
         RideObserver observer = observers.next();
         observer.getUpdateListener().invoke(ride);
      }

   }

   RideUpdateHandler() {
      super(1);
   }

   static {
      INSTANCE = new RideUpdateHandler();
   }
}
