package app.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lordedex.poconos.interfaces.models.FirebaseConfiguration;

import app.firebase.config.FirebaseManager;
import app.session.AppInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the shared FirebaseApp, FirebaseDatabase and FirebaseAuth state.
 */
public class Firebase {
  private Firebase() {
  }

  public static final Firebase INSTANCE = new Firebase();

  private static FirebaseApp firebaseApp;
  private static FirebaseAuth firebaseAuth;
  private static FirebaseDatabase firebaseDatabase;
  private static DatabaseReference databaseReference;
  private static boolean authenticationSucceeded;
  private static boolean initialized;

  /**
   * Get the cached FirebaseApp. If none exists yet, create a new FirebaseApp based on the given
   * FirebaseConfiguration.
   */
  private synchronized FirebaseApp getFirebaseApp(Context context, FirebaseConfiguration firebaseConfiguration)
      throws FirebaseAuthException {
    // Called from initialize under the Firebase.class lock. This method's own lock is on the
    // instance.
    FirebaseApp firebaseApp = Firebase.firebaseApp;

    if (null == firebaseApp) {
      if (AppInfo.INSTANCE.isEnabled()) {
        firebaseConfiguration.toString();
      }

      try {
        firebaseApp = FirebaseApp.initializeApp(context, buildFirebaseOptions(firebaseConfiguration));
        Firebase.firebaseApp = firebaseApp;

      } catch (MalformedURLException e) {
        // A malformed URL reaches callers as a FirebaseAuthException with this code.
        throw new FirebaseAuthException("ERROR_INVALID_FIREBASE_URL", "Firebase authentication failed");
      }
    }

    return firebaseApp;
  }

  /**
   * Build the FirebaseOptions from the given FirebaseConfiguration.
   */
  private FirebaseOptions buildFirebaseOptions(FirebaseConfiguration firebaseConfiguration)
      throws MalformedURLException {
    final FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
    builder.setApiKey(firebaseConfiguration.getFirebaseApiKey());
    URL firebaseConfigurationUrl = new URL(firebaseConfiguration.getFirebaseUrl());
    builder.setDatabaseUrl(firebaseConfigurationUrl.getProtocol() + "://" + firebaseConfigurationUrl.getAuthority());
    String applicationId = firebaseConfiguration.getSipCallingAppId();

    // Falls back to a fixed id when the configuration has none.
    if (null == applicationId) {
      applicationId = "com.example.app";
    }

    builder.setApplicationId(applicationId);
    builder.setProjectId(firebaseConfiguration.getFirebaseApp());

    return builder.build();
  }

  private void getSipFcmToken(Context context, String senderId, FirebaseApp firebaseApp) {
    final String gcmToken;
    try {
      gcmToken = FirebaseInstanceId.getInstance(firebaseApp)
          .getToken(senderId, "FCM");
    } catch (IOException e) {
      // No token to save: any saved token stays unchanged.
      return;
    }

    // A null token leaves any saved token unchanged.
    if (null != gcmToken) {
      FirebaseManager.INSTANCE.savePlivoToken(context, gcmToken);
    }
  }

  /**
   * This method is called when initializing the Firebase object.
   *
   * <p>If debug logging is enabled, the Firebase database log level is set to DEBUG.
   *
   * <p>This method will not perform initialization if it has already succeeded.
   *
   * @param context               The android.content.Context.
   * @param firebaseConfiguration FirebaseConfiguration that encapsulates the configuration details for
   *                              this Firebase.
   * @param isSipEnabled          Whether the Plivo notification to fetch the device push token has
   *                              to be associated with this Firebase instance.
   */
  public void initialize(final Context context, final FirebaseConfiguration firebaseConfiguration,
                         boolean isSipEnabled) throws FirebaseAuthException {
    synchronized (Firebase.class) {
      // initialized is set only after every step succeeds. If a step throws, a later call retries,
      // but a FirebaseApp created earlier stays cached and is reused.
      if (!initialized) {
        // Initialize the FirebaseApp. The same FirebaseApp instance should be shared by the
        // FirebaseAuth and the FirebaseDatabase instances.
        FirebaseApp firebaseApp = getFirebaseApp(context, firebaseConfiguration);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(firebaseApp);

        // Debug logging is set only when this database object differs from the one already stored.
        if (AppInfo.INSTANCE.isEnabled() && Firebase.firebaseDatabase != firebaseDatabase) {
          firebaseDatabase.setLogLevel(Logger.Level.DEBUG);
        }

        // Persistence has to be enabled before the database instance is used, so this comes before
        // getReference.
        firebaseDatabase.setPersistenceEnabled(true);
        DatabaseReference databaseReference = firebaseDatabase.getReference();

        Firebase.firebaseApp = firebaseApp;
        Firebase.firebaseDatabase = firebaseDatabase;
        Firebase.databaseReference = databaseReference;

        if (isSipEnabled) {
          getSipFcmToken(context, firebaseConfiguration.getFirebaseSenderId(), firebaseApp);
        }

        initialized = true;
      }
    }
  }

  /**
   * Authenticate the application with Firebase using the given token. Blocks until the auth state
   * listener reports a signed-in user or the sign-in fails.
   *
   * @throws FirebaseAuthException An exception is thrown if there was an error in the
   *                                   authentication process.
   */
  public void authenticate(final String firebaseToken) throws FirebaseAuthException {
    FirebaseApp firebaseApp = Firebase.firebaseApp;

    if (!initialized || null == firebaseApp) {
      throw new FirebaseAuthException("ERROR_FIRBASE_NOT_INITIALIZED", "Firebase authentication " +
          "attempted before initialization");
    }

    final ReentrantLock signInLock = new ReentrantLock();
    final Condition signInCondition = signInLock.newCondition();
    setAuthenticationSucceeded(false);

    // The lock is taken before the listener is registered because the notifying thread must take
    // the same lock to signal. It can only signal once await releases the lock, so the signal
    // cannot be lost.
    signInLock.lock();

    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(firebaseApp);
    final AuthStateListener authStateListener = new AuthStateListener(this, signInCondition, signInLock);
    firebaseAuth.addAuthStateListener(authStateListener);
    firebaseAuth.signInWithCustomToken(firebaseToken).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        signInLock.lock();
        try {
          signInCondition.signal();
        } finally {
          signInLock.unlock();
        }
      }
    });

    Firebase.firebaseAuth = firebaseAuth;

    try {
      // Waits with no timeout. The only ways out are the signal or an interrupt, and an interrupt
      // falls through to the flag check below.
      signInCondition.await();

    } catch (InterruptedException e) {
      // The interrupt status is restored. If there is an error with the authentication, the
      // logic below will handle this by throwing an authentication error.
      Thread.currentThread().interrupt();
    } finally {
      signInLock.unlock();
      firebaseAuth.removeAuthStateListener(authStateListener);
    }

    if (!authenticationSucceeded) {
      throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "Firebase authentication failed");
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Remove the authentication initialized by the authenticate method.
   */
  public void removeAuthentication() {
    if (null != Firebase.firebaseAuth) {
      Firebase.firebaseAuth.signOut();
    }

    // The static reference is cleared even when it was already null.
    firebaseAuth = null;
  }

  // Called from the nested AuthenticationStatusNotificationThread
  private void setAuthenticationSucceeded(boolean authenticationSucceeded) {
    Firebase.authenticationSucceeded = authenticationSucceeded;
  }

  private static final class AuthStateListener implements FirebaseAuth.AuthStateListener {
    private final Firebase firebase;
    private final Condition signInCondition;
    private final Lock signInLock;

    public AuthStateListener(Firebase firebase, Condition signInCondition, Lock signInLock) {
      this.firebase = firebase;
      this.signInCondition = signInCondition;
      this.signInLock = signInLock;
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
      // Only a non-null getCurrentUser() starts the notification thread. Other callbacks are ignored
      // and the listener stays registered.
      if (null != firebaseAuth.getCurrentUser()) {
        (new AuthenticationStatusNotificationThread(firebase, signInCondition, signInLock)).start();
        firebaseAuth.removeAuthStateListener(this);
      }
    }

    private final class AuthenticationStatusNotificationThread extends Thread {
      private final Firebase firebase;
      private final Condition signInCondition;
      private final Lock signInLock;

      public AuthenticationStatusNotificationThread(Firebase firebase, Condition signInCondition,
                                                    Lock signInLock) {
        this.firebase = firebase;
        this.signInCondition = signInCondition;
        this.signInLock = signInLock;
      }

      @Override
      public void run() {
        // Thread.run with no Runnable target does nothing.
        super.run();

        // The flag is set before the lock is taken and the signal sent, so the waiting thread sees
        // true once it reacquires the lock.
        firebase.setAuthenticationSucceeded(true);

        signInLock.lock();

        try {
          signInCondition.signal();
        } finally {
          signInLock.unlock();
        }
      }
    }
  }

  public DatabaseReference getDatabaseReference() {
    return databaseReference;
  }
}
