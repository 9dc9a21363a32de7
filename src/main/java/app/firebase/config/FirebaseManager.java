/*
 * Singleton that holds Firebase setup state: it caches the path part of the configured Firebase
 * URL, starts the Firebase wrapper once, and stores the Firebase and Plivo tokens in shared
 * preferences under fixed keys. initialize, reset and unregisterFirebase run under one shared
 * lock, while the token save, load and clear methods do not take it. getFirebasePath returns ""
 * until initialize has run, and the observables read it in their constructors, so initialize has
 * to come before any observable is built.
 */
package app.firebase.config;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuthException;
import com.lordedex.poconos.interfaces.models.FirebaseConfiguration;

import app.firebase.Firebase;
import app.util.SharedPreferencesManager;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public final class FirebaseManager {

    private static final ReentrantLock lock;
    private static String firebasePath;
    private static String firebaseTokenKey;
    private static String plivoTokenKey;
    public static final FirebaseManager INSTANCE;

    private final void cacheFirebasePath(FirebaseConfiguration firebaseConfiguration) {
        try {
            String path = (new URL(firebaseConfiguration.getFirebaseUrl())).getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "URL(firebaseConfiguration.firebaseUrl).path");
            firebasePath = path;
        } catch (Throwable throwable) {
            // sneakyThrow throws before it can return. The throw keyword only lets this catch
            // block end in a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    public final String getFirebasePath() {
        return firebasePath;
    }

    public final void unregisterFirebase(Context context) throws FirebaseAuthException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        synchronized (lock) {
            String firebaseToken = INSTANCE.loadFirebaseToken(context);
            if (firebaseToken != null) {
                Firebase.INSTANCE.authenticate(firebaseToken);
            }

        }
    }

    public final void initialize(
            Context context,
            FirebaseConfiguration firebaseConfiguration,
            boolean isSipEnabled
    ) throws FirebaseAuthException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(firebaseConfiguration, "firebaseConfiguration");
        // The path is cached on every call, even when Firebase is already started, so a later
        // configuration still updates getFirebasePath. The isInitialized check makes repeat calls
        // skip starting Firebase again.
        synchronized(lock) {
            INSTANCE.cacheFirebasePath(firebaseConfiguration);
            if (!Firebase.INSTANCE.isInitialized()) {
                Firebase.INSTANCE.initialize(context, firebaseConfiguration, isSipEnabled);
            }
        }
    }

    public final void saveFirebaseToken(Context context, String firebaseToken) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(firebaseToken, "firebaseToken");
        SharedPreferencesManager.factory.getInstance(context).putString(firebaseTokenKey, firebaseToken);
    }

    public final void clearFirebaseToken(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferencesManager.factory.getInstance(context).remove(firebaseTokenKey);
    }

    public final void savePlivoToken(Context context, String plivoFcmToken) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(plivoFcmToken, "plivoFcmToken");
        SharedPreferencesManager.factory.getInstance(context).putString(plivoTokenKey, plivoFcmToken);
    }

    public final void reset(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Authentication is removed and the stored token is cleared under the lock, so initialize
        // or unregisterFirebase cannot run between the two steps.
        synchronized (lock) {
            Firebase.INSTANCE.removeAuthentication();
            INSTANCE.clearFirebaseToken(context);
        }
    }

    public final String loadFirebaseToken(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The value stored by saveFirebaseToken is read back with the same key. The result feeds
        // unregisterFirebase, which skips authentication when this returns null.
        return SharedPreferencesManager.factory.getInstance(context).getString(firebaseTokenKey);
    }

    public final String loadPlivoToken(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return SharedPreferencesManager.factory.getInstance(context).getString(plivoTokenKey);
    }

    private FirebaseManager() { }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // it is. The RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    static {
        // These fixed keys are shared by the save, load and clear methods, so a value written by
        // one is found by the others.
        firebaseTokenKey = "com.lordedex.poconos.FirebaseToken";
        plivoTokenKey = "com.lordedex.poconos.PlivoFcmToken";
        INSTANCE = new FirebaseManager();
        lock = new ReentrantLock();
        firebasePath = "";
    }
}
