package app.firebase.observables;

import j.a0;
import j.i0.c.l_2;
import j.i0.d.j_2;
import j.i0.d.k_2;

/**
 * Ride-list errors are dropped here, so the caller's listener only ever sees rides.
 */
final class IgnoreRideListError extends k_2 implements l_2 {
   public static final IgnoreRideListError INSTANCE;

   @Override
   public Object invoke(Object error) {
      this.onError((Error) error);
      return a0.a;
   }

   public final void onError(Error it) {
      j_2.b(it, "it");
   }

   IgnoreRideListError() {
      super(1);
   }

   static {
      IgnoreRideListError instance = new IgnoreRideListError();
      INSTANCE = instance;
   }
}
