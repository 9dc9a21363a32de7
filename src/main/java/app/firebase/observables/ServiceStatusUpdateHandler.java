/*
 * Singleton callback for the service-status observable: it caches each status in the manager and
 * forwards non-null ones to every registered service-status observer.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.ServiceStatusBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

final class ServiceStatusUpdateHandler extends Lambda implements Function1 {
   public static final ServiceStatusUpdateHandler INSTANCE;

   @Override
   public Object invoke(Object serviceStatus) {
      this.onServiceStatusUpdate((ServiceStatusBase) serviceStatus);
      return Unit.INSTANCE;
   }

   public final void onServiceStatusUpdate(ServiceStatusBase status) {
      // Storing null clears the cache, so notifyFirstTime gives nothing to observers added
      // afterward.
      FirebaseObservablesManager.setLastServiceStatus(FirebaseObservablesManager.INSTANCE, status);
      // The loop walks a filtered copy of the observer queue, not the live queue.
      Iterator<ServiceStatusObserver> observers = FirebaseObservablesManager.INSTANCE.getServiceStatusObservables().iterator();

      while (observers.hasNext()) {
         ServiceStatusObserver observer = observers.next();
         // A null status reaches no observer, whereas the ride handler forwards a null ride.
         if (status != null) {
            observer.getUpdateListener().invoke(status);
         }
      }

   }

   ServiceStatusUpdateHandler() {
      super(1);
   }

   static {
      INSTANCE = new ServiceStatusUpdateHandler();
   }
}
