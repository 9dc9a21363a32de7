/*
 * Singleton error callback for the ride-list observable; each error is accepted and then
 * discarded.
 */
package app.firebase.observables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IgnoreRideListError extends Lambda implements Function1 {
   public static final IgnoreRideListError INSTANCE;

   @Override
   public Object invoke(Object error) {
      // The cast fails for any argument that is not this Error type.
      this.onError((Error) error);
      return Unit.INSTANCE;
   }

   public final void onError(Error error) {
      // The null check is the only effect.
      Intrinsics.checkParameterIsNotNull(error, "error");
   }

   IgnoreRideListError() {
      super(1);
   }

   static {
      INSTANCE = new IgnoreRideListError();
   }
}
