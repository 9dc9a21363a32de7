/*
 * Wraps a location callback: onLocation passes each Location straight to it, and dispose removes
 * this instance from LocationUtil's observables.
 */
package app.firebase.observables;

import android.location.Location;

import app.auth.AutoDisposable;
import app.util.LocationUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LocationObserver implements AutoDisposable {

    private final Function1<Location, Unit> updateListener;

    public LocationObserver(Function1<? super Location, Unit> update) {
        Intrinsics.checkParameterIsNotNull(update, "update");
        // The cast only narrows the declared generic type, and the same function object is kept.
        this.updateListener = (Function1) update;
    }

    public void onLocation(Location location) {
        updateListener.invoke(location);
    }

    @Override
    public void dispose() {
        // Dispose only unregisters from LocationUtil; this class never registers itself.
        LocationUtil.instance.removeObservable(this);
    }
}
