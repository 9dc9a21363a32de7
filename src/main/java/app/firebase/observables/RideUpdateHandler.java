package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;

import j.a0;
import j.i0.c.l_2;
import j.i0.d.k_2;

import java.util.Iterator;

final class RideUpdateHandler extends k_2 implements l_2 {
   public static final RideUpdateHandler INSTANCE;

   @Override
   public Object invoke(Object ride) {
      this.onRideUpdate((Ride) ride);
      return a0.a;
   }

   public final void onRideUpdate(Ride it) {
      // Stored before notifying so observers added later get this ride first from notifyFirstTime,
      // even when it is null.
      FirebaseObservablesManager.setLastRide(FirebaseObservablesManager.INSTANCE, it);
      Iterator<RideObserver> observers = FirebaseObservablesManager.INSTANCE.getRideObservables().iterator();

      while (observers.hasNext()) {
         RideObserver observer = observers.next();
         observer.getUpdateListener().invoke(it);
      }

   }

   RideUpdateHandler() {
      super(1);
   }

   static {
      RideUpdateHandler instance = new RideUpdateHandler();
      INSTANCE = instance;
   }
}
