package app.firebase.observables;

import j.a0;
import j.i0.c.l_2;
import j.i0.d.j_2;
import j.i0.d.k_2;

/**
 * Errors from the active-ride observable end here and are dropped; nothing is logged or passed on.
 */
final class IgnoreRideError extends k_2 implements l_2 {
   public static final IgnoreRideError INSTANCE;

   @Override
   public Object invoke(Object error) {
      this.onError((Error) error);
      return a0.a;
   }

   public final void onError(Error it) {
      j_2.b(it, "it");
   }

   IgnoreRideError() {
      super(1);
   }

   static {
      IgnoreRideError instance = new IgnoreRideError();
      INSTANCE = instance;
   }
}
