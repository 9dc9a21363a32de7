package app.firebase.observables;

import app.auth.Disposable;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.interfaces.models.ServiceStatusBase;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

@Metadata(d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\b\b\u00c0\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\fJ\u0013\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00150\u0014H\0\u00a2\u0006\u0002\b\u0016J\u0013\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00180\u0014H\0\u00a2\u0006\u0002\b\u0019J\u0010\u0010\u001a\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\fH\u0002J\u0018\u0010\u001b\u001a\u00020\u00112\u0006\u0010\u001c\u001a\u00020\b2\u0006\u0010\u001d\u001a\u00020\bH\u0002J$\u0010\u001e\u001a\u00020\u00112\u0006\u0010\u001c\u001a\u00020\b2\u0014\u0010\u001f\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0004\u0012\u0004\u0012\u00020\u00110 J\u000e\u0010!\u001a\u00020\u00112\u0006\u0010\"\u001a\u00020\bJ\u000e\u0010#\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\fJ\u0006\u0010$\u001a\u00020\u0011J\b\u0010%\u001a\u00020\u0011H\u0002J\b\u0010&\u001a\u00020\u0011H\u0002J\b\u0010'\u001a\u00020\u0011H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\tR\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006(", d2 = {"Lcom/lordedex/poconos/impl/firebase/observables/FirebaseObservablesManager;",
        "", "()V", "lastRide", "Lcom/lordedex/poconos/interfaces/models/Ride;", "lastServiceStatus",
        "Lcom/lordedex/poconos/interfaces/models/ServiceStatusBase;", "lastServiceStatusId", "", "Ljava/lang/Long;",
        "observables", "Ljava/util/concurrent/ConcurrentLinkedQueue;", "Lcom/lordedex/poconos/interfaces/Observable;",
        "rideObservable", "ridesListObservable", "serviceStatusObservable", "addObservable", "", "observable",
        "getRideObservables", "", "Lcom/lordedex/poconos/impl/firebase/observables/RideObservable;",
        "getRideObservables$app_release", "getServiceStatusObservables",
        "Lcom/lordedex/poconos/impl/firebase/observables/ServiceStatusObservable;",
        "getServiceStatusObservables$app_release", "notifyFirstTime", "observeActiveRide", "customerId", "rideId",
        "observeRideList", "update", "Lkotlin/Function1;", "observeServiceStatus", "serviceId", "removeObservable",
        "restart", "stopObservingActiveRide", "stopObservingRideList", "stopObservingServiceStatus", "app_release"}, mv = {1,
        1, 16})
public final class FirebaseObservablesManager {
   private static final ConcurrentLinkedQueue<Disposable> observables = new ConcurrentLinkedQueue<>();
   private static Disposable rideObservable;
   private static Disposable rideListObservable;
   private static Disposable serviceStatusObservable;
   private static Long lastServiceStatusId;
   private static ServiceStatusBase lastServiceStatus;
   private static Ride lastRide;
   public static final FirebaseObservablesManager INSTANCE;

   private FirebaseObservablesManager() {
   }

   public final List<RideObserver> getRideObservables() {
      return CollectionsKt.filterIsInstance((Iterable) observables, RideObserver.class);
   }

   public final void observeServiceStatus(long serviceId) {
      if (lastServiceStatusId == null || serviceId != lastServiceStatusId) {
         this.stopObservingServiceStatus();
         serviceStatusObservable = new ServiceStatusObservable(serviceId, IgnoreServiceStatusError.INSTANCE, ServiceStatusUpdateHandler.INSTANCE);
         lastServiceStatusId = serviceId;
      }

   }

   private final void observeActiveRide(long customerId, long rideId) {
      this.stopObservingActiveRide();
      rideObservable = new RideObservable(customerId, rideId, IgnoreRideError.INSTANCE, RideUpdateHandler.INSTANCE);
   }

   public final void observeRideList(long customerId, Function1<? super Ride, Unit> update) {
      Intrinsics.checkParameterIsNotNull(update, "update");
      this.stopObservingRideList();
      rideListObservable = new RideListObservable(customerId, IgnoreRideListError.INSTANCE, new ActiveRideHandler(customerId, update));
   }

   public final void addObservable(Disposable observable) {
      Intrinsics.checkParameterIsNotNull(observable, "observable");
      observables.add(observable);
      this.notifyFirstTime(observable);
   }

   public final List<ServiceStatusObserver> getServiceStatusObservables() {
      return CollectionsKt.filterIsInstance((Iterable) observables, ServiceStatusObserver.class);
   }

   // Hands a newly added observer the last known value, if any.
   private final void notifyFirstTime(Disposable observable) {
      Function1 listener;
      Object lastValue;
      if (observable instanceof RideObserver) {
         listener = ((RideObserver) observable).getUpdateListener();
         lastValue = lastRide;
      } else {
         if (!(observable instanceof ServiceStatusObserver)) {
            return;
         }

         lastValue = lastServiceStatus;
         if (lastValue == null) {
            return;
         }

         listener = ((ServiceStatusObserver) observable).getUpdateListener();
      }

      listener.invoke(lastValue);
   }

   public final void removeObservable(Disposable observable) {
      Intrinsics.checkParameterIsNotNull(observable, "observable");
      observables.remove(observable);
   }

   private final void stopObservingActiveRide() {
      if (rideObservable != null) {
         rideObservable.dispose();
      }

      rideObservable = null;
   }

   private final void stopObservingRideList() {
      if (rideListObservable != null) {
         rideListObservable.dispose();

         rideListObservable = null;
      }

   }

   private final void stopObservingServiceStatus() {
      if (serviceStatusObservable != null) {
         serviceStatusObservable.dispose();
      }

      serviceStatusObservable = null;
   }

   public final void restart() {
      observables.clear();
      lastServiceStatus = null;
      lastRide = null;
      lastServiceStatusId = null;
      this.stopObservingServiceStatus();
      this.stopObservingActiveRide();
      this.stopObservingRideList();
   }

   static {
      INSTANCE = new FirebaseObservablesManager();
   }

   // Static helpers that let the update handlers reach the manager's private state.
   public static final void setLastRide(FirebaseObservablesManager manager, Ride ride) {
      lastRide = ride;
   }

   public static final void setLastServiceStatus(FirebaseObservablesManager manager, ServiceStatusBase serviceStatus) {
      lastServiceStatus = serviceStatus;
   }

   public static final void observeActiveRideOf(FirebaseObservablesManager manager, long customerId, long rideId) {
      manager.observeActiveRide(customerId, rideId);
   }
}
