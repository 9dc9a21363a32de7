package app.firebase.observables;

import j.a0;
import j.i0.c.l_2;
import j.i0.d.j_2;
import j.i0.d.k_2;

/**
 * Service-status errors stop here; observers keep their last status and see no error.
 */
final class IgnoreServiceStatusError extends k_2 implements l_2 {
   public static final IgnoreServiceStatusError INSTANCE;

   @Override
   public Object invoke(Object error) {
      this.onError((Error) error);
      return a0.a;
   }

   public final void onError(Error it) {
      j_2.b(it, "it");
   }

   IgnoreServiceStatusError() {
      super(1);
   }

   static {
      IgnoreServiceStatusError instance = new IgnoreServiceStatusError();
      INSTANCE = instance;
   }
}
