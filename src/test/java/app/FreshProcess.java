package app;

import androidx.lifecycle.ViewModelProvider;

import app.firebase.observables.FirebaseObservablesManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric runs every test class in one process, where the app keeps process-wide state that a new app process
 * starts without: the Firebase app (pointed at an earlier test class's backend, stopped since), the ride
 * observers, the location stream (on an earlier test's Application) and the view-model factory (holding one).
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void start() throws ReflectiveOperationException {
        for (Field field : new Field[]{ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                Class.forName("app.firebase.Firebase").getDeclaredField("firebaseApp"),
                Class.forName("app.firebase.Firebase").getDeclaredField("initialized"),
                Class.forName("com.google.firebase.FirebaseApp").getDeclaredField("defaultApp"),
                Class.forName("app.util.LocationUtil").getDeclaredField("initialized"),
                Class.forName("app.util.LocationUtil").getDeclaredField("lastLocation")}) {
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        Field observers = Class.forName("app.util.LocationUtil").getDeclaredField("observables");
        observers.setAccessible(true);
        ((List<?>) observers.get(null)).clear();
        FirebaseObservablesManager.INSTANCE.restart();
    }
}
