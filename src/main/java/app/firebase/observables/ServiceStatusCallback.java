/*
 * Adapter used as ServiceStatusObservable's update handler: invoke takes the value out of the
 * Update, passes that ServiceStatusResponse to the wrapped handler, then returns Unit.
 */
package app.firebase.observables;

import com.lordedex.poconos.network.responses.ServiceStatusResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ServiceStatusCallback extends Lambda implements Function1 {
    final Function1 handler;

    ServiceStatusCallback(Function1 handler) {
        super(1);
        this.handler = handler;
    }

    public final void handleStatus(FirebaseObservable.Update<ServiceStatusResponse> serviceStatusUpdate) {
        Intrinsics.checkParameterIsNotNull(serviceStatusUpdate, "serviceStatusUpdate");
        this.handler.invoke(serviceStatusUpdate.getValue());
    }

    @Override
    public Object invoke(Object update) {
        // The cast checks only the Update class, because its type argument is erased. Any other
        // argument type fails here with ClassCastException.
        this.handleStatus((FirebaseObservable.Update<ServiceStatusResponse>) update);
        return Unit.INSTANCE;
    }
}
