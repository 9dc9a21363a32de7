/*
 * Shared, stateless error callback for the active-ride observable that drops every error it gets.
 */
package app.firebase.observables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IgnoreRideError extends Lambda implements Function1 {
   public static final IgnoreRideError INSTANCE;

   @Override
   public Object invoke(Object error) {
      // An argument of any other type fails this cast.
      this.onError((Error) error);
      return Unit.INSTANCE;
   }

   public final void onError(Error error) {
      // Null is rejected here; otherwise nothing happens.
      Intrinsics.checkParameterIsNotNull(error, "error");
   }

   IgnoreRideError() {
      super(1);
   }

   static {
      INSTANCE = new IgnoreRideError();
   }
}
