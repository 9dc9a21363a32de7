// Stand-in for Firebase Auth (sign-in service stand-in): signInWithCustomToken accepts any non-empty token
// (the backend replacement issues them and checks its own reads); the user id is the token's "uid" claim
// when it is a JWT, else the token. Auth state listeners run on a background thread, at once when added
// and on each sign-in and sign-out.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new HashMap<>();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FirebaseAuth stand-in");
        t.setDaemon(true);
        return t;
    });
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app, auth);
        }
        return auth;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        worker.execute(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        worker.execute(() -> {
            if (token == null || token.isEmpty()) {
                source.setException(new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is empty."));
                return;
            }
            FirebaseUser user = new FirebaseUser(uid(token));
            currentUser = user;
            notifyListeners();
            source.setResult(() -> user);
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
        worker.execute(this::notifyListeners);
    }

    private void notifyListeners() {
        for (AuthStateListener l : listeners) {
            l.onAuthStateChanged(this);
        }
    }

    /**
     * A token that is not a readable JWT, or one without a "uid" claim, still signs in here with
     * the whole token as its id, where Firebase would reject the token.
     */
    private static String uid(String token) {
        String[] parts = token.split("\\.");
        try {
            return parts.length == 3 ? new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE),
                    StandardCharsets.UTF_8)).optString("uid", token) : token;
        } catch (Exception e) {
            return token;
        }
    }
}
