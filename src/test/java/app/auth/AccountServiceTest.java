/*
 * Drives AccountService the way LoginActivity does, against the backend server, and checks both
 * its results and what the server holds. Every call takes failed and done as callbacks; both write
 * into the one shared result slot, which awaitResult and awaitValue read while running the main
 * looper, where the callbacks are posted. Each test starts from initialize, which clears
 * process-wide state and then initializes AccountService against this class's server; checkSession
 * and getAppUpgrade throw IllegalStateException until that has happened. Between steps the tests
 * change backend state straight on the server (verification code, linked business, ride state,
 * service status, upgrade).
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.BackendServerTestBase;
import app.FreshProcess;
import app.backend.BackendServer;
import app.firebase.Firebase;
import app.util.ErrorHandling;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.AppUpgrade;
import com.lordedex.poconos.interfaces.models.Business;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.interfaces.models.payment_options.Cash;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** AccountService against the backend replacement, called the way LoginActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest extends BackendServerTestBase {
    /**
     * One address carries the sign-up, the verification lookup on the server and both later
     * logins, so they all refer to the same account.
     */
    private static final String EMAIL = "riley@example.com";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single slot shared by every callback. Each step must await its callback before making the
     * next call, or a later callback overwrites a value nobody has read yet.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void initialize() throws ReflectiveOperationException {
        // The reset has to come before initializing, so that the Firebase app and the observers
        // are built against this class's running server. initializeAccountService returns the
        // error object on failure, so the assertEquals shows that error when it fails.
        FreshProcess.start();
        assertEquals(Unit.INSTANCE, initializeAccountService(context));
    }

    @Test
    public void aFailedFirebaseSignInEndsInAnAuthenticationError() throws Exception {
        // The Callable returns the FirebaseAuthException instead of throwing it, so signIn.get()
        // hands it back as a value, or null if the sign-in succeeded.
        FutureTask<Exception> signIn = new FutureTask<>(() -> {
            try {
                Firebase.INSTANCE.authenticate("");
                return null;
            } catch (FirebaseAuthException e) {
                return e;
            }
        });
        // authenticate runs on its own thread, so this thread stays free to idle the main looper
        // in await while the sign-in is still running.
        new Thread(signIn).start();
        await(signIn::isDone);
        assertTrue(signIn.get() instanceof FirebaseAuthException);
    }

    @Test
    public void signsUpFailsWrongPasswordSignsInAndLogsOut() {
        AccountService service = AccountService.Companion.getInstance();
        // Sign-up leaves a session whose customer is not yet verified. verifyAccount then takes
        // the code the server issued for this address.
        service.signUp(context, EMAIL, "secret1", "Riley Rider", "+15550101234", this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        assertTrue(service.hasSession());
        assertFalse(service.getCustomer().getVerified());
        service.verifyAccount(server.verificationCode(EMAIL), this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        assertTrue(service.getCustomer().getVerified());
        service.logout(context, this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        assertFalse(service.hasSession());

        service.login(context, EMAIL, "wrong-password", this::failed, this::done);
        // The cast takes the Error that failed stored. getErrorMessage pulls out the server's
        // message, and "default" is only the fallback. A successful login would store Unit instead
        // and fail the cast.
        assertEquals("Unable to log in with provided credentials.", ErrorHandling.Companion.getErrorMessage((Error) awaitResult(), "default"));
        assertFalse(service.isLoggedIn());

        service.login(context, EMAIL, "secret1", this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        assertTrue(service.isLoggedIn());
        assertEquals("prirevia", service.getSettings().getTenant());
        // The count of 2 is the number of services the server offers for the tenant.
        assertEquals(2, service.getServices().size());
        assertEquals(EMAIL, service.getCustomer().getUser().getEmail());
        assertTrue(service.getCustomer().getVerified());
        service.logout(context, this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void upgradeCheckNeedsInitializeAndReportsAForcedUpdate() throws ReflectiveOperationException {
        AccountService service = AccountService.Companion.getInstance();
        // The server refuses the wrong developer token with its own message. After reset, even the
        // instance fetched before it refuses checkSession and getAppUpgrade.
        service.initialize(context, "not-the-token", this::failed, this::done);
        assertEquals("Invalid developer token.", ErrorHandling.Companion.getErrorMessage((Error) awaitResult(), "default"));
        AccountService.Companion.reset();
        assertThrows(IllegalStateException.class, service::checkSession);
        assertThrows(IllegalStateException.class, () -> service.getAppUpgrade(this::failed, this::done));

        // Repeats the @Before steps. The calls below still go through the instance that was
        // fetched before the reset.
        initialize();
        // Integer.MAX_VALUE as the version is above any installed build, so an upgrade is always
        // reported. The flag makes it forced, and the market: link is what isPlayStoreRelease
        // reports on.
        server.setAppUpgrade(Integer.MAX_VALUE, true, "market://details?id=prirevia", null);
        service.getAppUpgrade(this::failed, this::done);
        AppUpgrade upgrade = (AppUpgrade) awaitResult();
        assertTrue(upgrade.getForceUpdate());
        assertTrue(upgrade.isPlayStoreRelease());
    }

    @Test
    public void keepsALinkedBusinessAcrossStartsAndOffersItForPayment() throws Exception {
        AccountService service = AccountService.Companion.getInstance();
        service.signUp(context, "bea@example.com", "secret1", "Bea Business", "+15550104321", this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        // The link is made after sign-up, so the customer loaded at sign-up lacks it. Initializing
        // again reloads the customer and shows the link. A second initialize checks that the link
        // survives another start.
        server.linkBusiness("bea@example.com", "Acme Mills");
        AccountService.Companion.initialize(context, context.getString(R.string.environment_auth_token), this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        assertTrue(service.getCustomer().getHasBusinessLinked());
        AccountService.Companion.initialize(context, context.getString(R.string.environment_auth_token), this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());

        service.loadPaymentOptions(this::failed, this::done);
        List<?> options = (List<?>) awaitResult();
        // Cash comes first in the options, and the linked business comes after it under the name
        // given to the server.
        assertTrue(options.get(0) instanceof Cash);
        assertEquals("Acme Mills", ((Business) options.get(1)).getName());
    }

    @Test
    public void rideStatesAndServiceStatusReachTheObservers() throws Exception {
        AccountService service = AccountService.Companion.getInstance();
        service.signUp(context, "rory@example.com", "secret1", "Rory Rider", "+15550105678", this::failed, this::done);
        assertEquals(Unit.INSTANCE, awaitResult());
        long serviceId = service.getServices().iterator().next().getId();
        // Creates the ride through the API as the signed-in rider, using the first service's id.
        // The response's id is what advanceRide takes.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/rides/").openConnection();
        post.setRequestProperty("Developer-Token", BackendServer.DEVELOPER_TOKEN);
        post.setRequestProperty("Authorization", "Token " + service.getAuthToken(context));
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"service\": " + serviceId + ", \"start_location\": {\"lat\": 40.0, \"lng\": -75.0},"
                + " \"end_location\": {\"lat\": 40.1, \"lng\": -75.1}}").getBytes(StandardCharsets.UTF_8));
        long rideId = JsonParser.parseReader(new InputStreamReader(post.getInputStream())).getAsJsonObject().get("id").getAsLong();

        // Null rides map to Unit, which never equals a State, so awaitValue ignores them.
        Disposable rides = service.observeRide(this::failed, ride -> ride == null ? Unit.INSTANCE : done(ride.getState()));
        awaitValue(Ride.State.NEW);
        // Each advanceRide moves the ride one state further. The test awaits each state before
        // advancing again, because awaitValue only sees the latest value: if two states arrived in
        // one idle, the first would be overwritten and await would time out after 10 seconds.
        for (Ride.State state : new Ride.State[]{Ride.State.MATCHED, Ride.State.ARRIVED, Ride.State.PICKED_UP, Ride.State.DROPPED_OFF}) {
            server.advanceRide(rideId);
            awaitValue(state);
        }
        // The session's cached ride follows the same updates as the observer.
        assertEquals(Ride.State.DROPPED_OFF, service.getSession().getRide().getState());
        // Disposing stops the ride observer from writing into result during the service-status
        // check.
        rides.dispose();

        Disposable status = service.observeServiceStatus(serviceId, this::failed, s -> done(s.getMessage()));
        server.setServiceStatus(serviceId, false, "Closed for the holiday.");
        awaitValue("Closed for the holiday.");
        status.dispose();
    }

    /**
     * Stores the Error itself. Callbacks are Kotlin functions, so each one returns Unit.INSTANCE.
     */
    private Unit failed(Error error) {
        result.set(error);
        return Unit.INSTANCE;
    }

    private Unit done() {
        // Value-less callbacks store Unit.INSTANCE, so the non-null check in awaitResult still
        // fires.
        return done(Unit.INSTANCE);
    }

    private Unit done(Object value) {
        result.set(value);
        return Unit.INSTANCE;
    }

    /** Runs the main looper until a callback has come (callbacks are posted there). */
    private Object awaitResult() {
        await(() -> result.get() != null);
        // getAndSet reads the value and empties the slot in one step, so the next awaitResult
        // waits for a fresh callback.
        return result.getAndSet(null);
    }

    /** Runs the main looper until the last callback gave expected. */
    private void awaitValue(Object expected) {
        // Compares by equals, so callbacks that bring other values keep the wait going. Clearing
        // afterwards lets the next expected value be awaited on its own.
        await(() -> expected.equals(result.get()));
        result.set(null);
    }
}
