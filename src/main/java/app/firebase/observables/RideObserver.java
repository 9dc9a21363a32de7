/*
 * Holds a ride update callback and registers itself with FirebaseObservablesManager as it is
 * built. dispose unregisters it, and getUpdateListener exposes the callback.
 */
package app.firebase.observables;

import com.lordedex.poconos.interfaces.models.Ride;

import app.auth.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RideObserver implements Disposable {

    private final Function1<Ride, Unit> updateListener;

    public RideObserver(Function1<? super Error, Unit> onError, Function1<? super Ride, Unit> update) {
        Intrinsics.checkParameterIsNotNull(onError, "catch");
        Intrinsics.checkParameterIsNotNull(update, "update");
        this.updateListener = (Function1) update;
        // Registration comes after updateListener is set, so the manager never holds this instance
        // without its callback.
        FirebaseObservablesManager.INSTANCE.addObservable(this);
    }

    public final Function1<Ride, Unit> getUpdateListener() {
        return this.updateListener;
    }

    @Override
    public void dispose() {
        FirebaseObservablesManager.INSTANCE.removeObservable(this);
    }

}
