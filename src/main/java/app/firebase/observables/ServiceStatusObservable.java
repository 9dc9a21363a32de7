/*
 * Watches a service's system status node under the base path that FirebaseManager cached. The
 * constructor checks both callbacks, builds the path "services/<id>/system_status", and passes
 * ServiceStatusResponse as the value type with a ServiceStatusCallback wrapping update. Unlike
 * RideListObservable, it passes no snapshot parser.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.ServiceStatusBase;
import com.lordedex.poconos.network.responses.ServiceStatusResponse;

import app.firebase.config.FirebaseManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceStatusObservable extends FirebaseObservable<ServiceStatusResponse> {

    // Checks the arguments and builds the service status path before the super call.
    private static String statusPath(
            long serviceId,
            Function1<? super Error, Unit> onError,
            Function1<? super ServiceStatusBase, Unit> update
    ) {
        Intrinsics.checkParameterIsNotNull(onError, "catch");
        Intrinsics.checkParameterIsNotNull(update, "update");
        // For example, serviceId 3 gives "services/3/system_status".
        return String.format("services/%1$d/system_status", serviceId);
    }

    public ServiceStatusObservable(
            long serviceId, final Function1<? super Error, Unit> onError, final Function1<? super ServiceStatusBase, Unit> update
    ) {
        // The base path is read now, so an observable created before FirebaseManager.initialize
        // gets "".
        super(
                FirebaseManager.INSTANCE.getFirebasePath(),
                statusPath(serviceId, onError, update),
                ServiceStatusResponse.class,
                new ServiceStatusCallback(update),
                null
        );
    }

}
