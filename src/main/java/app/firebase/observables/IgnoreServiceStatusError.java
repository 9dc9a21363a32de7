/*
 * Singleton error callback for the service-status observable, which checks its argument and
 * otherwise ignores it, so failures produce no update.
 */
package app.firebase.observables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IgnoreServiceStatusError extends Lambda implements Function1 {
   public static final IgnoreServiceStatusError INSTANCE;

   @Override
   public Object invoke(Object error) {
      this.onError((Error) error);
      return Unit.INSTANCE;
   }

   /**
    * No recovery or retry happens here, and only a null error throws.
    */
   public final void onError(Error error) {
      Intrinsics.checkParameterIsNotNull(error, "error");
   }

   IgnoreServiceStatusError() {
      super(1);
   }

   static {
      INSTANCE = new IgnoreServiceStatusError();
   }
}
