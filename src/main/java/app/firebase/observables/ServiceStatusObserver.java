/*
 * Registers a service status callback with FirebaseObservablesManager and removes it on dispose.
 * When the manager's service status observables are empty, the constructor first asks the manager
 * to observe the given serviceId.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.ServiceStatusBase;

import app.auth.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceStatusObserver implements Disposable {

    private final Function1<ServiceStatusBase, Unit> updateListener;

    public ServiceStatusObserver(
            long serviceId,
            Function1<? super Error, Unit> onError,
            Function1<? super ServiceStatusBase, Unit> update)
    {
        Intrinsics.checkParameterIsNotNull(onError, "catch");
        Intrinsics.checkParameterIsNotNull(update, "update");
        this.updateListener = (Function1) update;
        // This check runs before this instance is added. When the list is not empty, serviceId is
        // not used at all, so observers created later cannot change which service is observed.
        if (FirebaseObservablesManager.INSTANCE.getServiceStatusObservables().isEmpty()) {
            FirebaseObservablesManager.INSTANCE.observeServiceStatus(serviceId);
        }

        FirebaseObservablesManager.INSTANCE.addObservable(this);
    }

    public final Function1<ServiceStatusBase, Unit> getUpdateListener() {
        return this.updateListener;
    }

    @Override
    public void dispose() {
        FirebaseObservablesManager.INSTANCE.removeObservable(this);
    }

}
