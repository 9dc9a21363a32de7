package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.auth.AccountService;
import app.backend.BackendServer;
import kotlin.Unit;

/** A test class against the backend replacement, started on a free port for the class, and the steps its tests share. */
public abstract class BackendServerTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most, then asserts it holds. */
    public static void await(BooleanSupplier condition) {
        assertTrue(runMainLooperUntil(condition));
    }

    /** Runs the main looper (callbacks are posted there) until the condition holds, for 10 seconds at most; whether it holds. */
    public static boolean runMainLooperUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return condition.getAsBoolean();
    }

    /** The first view under view (itself included) that is a TextView showing exactly text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Points the app at the server and initializes AccountService; returns the error, or Unit.INSTANCE on success. */
    public static Object initializeAccountService(Context context) {
        AtomicReference<Object> done = new AtomicReference<>();
        AccountService.Companion.reset();
        PreferenceHelper.putString2(context, "apiEndpoint", server.baseUrl());
        AccountService.Companion.initialize(context, context.getString(R.string.environment_auth_token),
                error -> finish(done, error), () -> finish(done, Unit.INSTANCE));
        await(() -> done.get() != null);
        return done.get();
    }

    /** Initializes AccountService, then signs up (password secret1) and asserts the sign-up succeeded. */
    public static void initializeAndSignUp(Context context, String email, String name, String phone) {
        initializeAccountService(context);
        AtomicReference<Object> done = new AtomicReference<>();
        AccountService.Companion.getInstance().signUp(context, email, "secret1", name, phone,
                error -> finish(done, error), () -> finish(done, Unit.INSTANCE));
        await(() -> done.get() != null);
        assertEquals(Unit.INSTANCE, done.get());
    }

    /** Books a ride as the signed-in rider; a pick-up time makes it a scheduled ride. */
    public static long bookRide(Context context, String scheduledPickup) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/rides/").openConnection();
        post.setRequestProperty("Developer-Token", BackendServer.DEVELOPER_TOKEN);
        post.setRequestProperty("Authorization", "Token " + AccountService.Companion.getAuthToken(context));
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"service\": 1, \"start_location\": {\"lat\": 41.0, \"lng\": -75.2},"
                + " \"end_location\": {\"lat\": 41.05, \"lng\": -75.15}"
                + (scheduledPickup == null ? "" : ", \"scheduled_pickup\": \"" + scheduledPickup + "\"") + "}").getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(post.getInputStream())).getAsJsonObject().get("id").getAsLong();
    }

    private static Unit finish(AtomicReference<Object> done, Object result) {
        done.set(result);
        return Unit.INSTANCE;
    }
}
