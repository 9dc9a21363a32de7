package com.lordedex.platform.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.ScheduledRideConfirmationView;
import com.lordedex.poconos.interfaces.models.Package;
import com.lordedex.poconos.interfaces.models.Payment;
import com.lordedex.poconos.interfaces.models.ScheduledRide;

import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.auth.AccountService;
import app.backend.BackendServer;
import app.databinding.ViewIds;
import app.network.api.AliasResponse;
import kotlin.Unit;

/** A timed package booked through ScheduledRidePackageViewModel, as PackagesRootFragment and its steps drive it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRidePackageViewModelTest {
    private static BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() {
        AtomicReference<Object> done = new AtomicReference<>();
        AccountService.Companion.reset();
        PreferenceHelper.putString2(context, "apiEndpoint", server.baseUrl());
        AccountService.Companion.initialize(context, context.getString(R.string.environment_auth_token),
                e -> { done.set(e); return Unit.INSTANCE; }, () -> { done.set(Unit.INSTANCE); return Unit.INSTANCE; });
        await(() -> done.get() != null);
        done.set(null);
        AccountService.Companion.getInstance().signUp(context, "rider" + System.nanoTime() + "@example.com", "secret1",
                "Riley Rider", "+15550101234", e -> { done.set(e); return Unit.INSTANCE; }, () -> { done.set(Unit.INSTANCE); return Unit.INSTANCE; });
        await(() -> done.get() != null);
        assertEquals(Unit.INSTANCE, done.get());
        AccountService.Companion.getInstance().setServiceId(context, 1L);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Pick-up, package, time and riders as the steps set them; payment as the root screen shows cash. */
    private ScheduledRidePackageViewModel chosenPickupTimeAndRiders() {
        ScheduledRidePackageViewModel viewModel = new ScheduledRidePackageViewModel();
        await(() -> viewModel.getPackages().getValue() != null);
        viewModel.getSourceLocation().setValue(new AliasResponse(null, "Main St", "1 Main St", 41.0, -75.18, null, null, null, null));
        viewModel.setScheduledDate(new DateTime().plusDays(1).withTime(9, 30, 0, 0));
        viewModel.getRidersCount().setValue(2);
        viewModel.setPaymentDisplay(R.drawable.ic_cash, "Cash", null, Payment.PaymentMode.CASH, null);
        return viewModel;
    }

    @Test
    public void booksTheChosenPackageAsAScheduledRideAtItsPriceAndShowsTheConfirmation() {
        ScheduledRidePackageViewModel viewModel = chosenPickupTimeAndRiders();
        assertEquals(2, viewModel.getPackages().getValue().size());
        Package chosen = viewModel.getPackages().getValue().get(1);
        viewModel.selectPackage(chosen);

        viewModel.bookPackage(null, context.getResources());
        await(() -> viewModel.scheduledRideLiveData().getValue() != null);
        ScheduledRide ride = viewModel.scheduledRideLiveData().getValue();
        assertEquals(chosen.getPrice(), ride.getFareEstimate());

        JsonObject stored = server.storedRide(ride.getId());
        assertEquals(chosen.getId(), stored.get("package").getAsLong());
        assertEquals(2, stored.get("riders").getAsInt());
        assertEquals("new", stored.get("state").getAsString());
        assertEquals(new DateTime().plusDays(1).withTime(9, 30, 0, 0).toDate(), ride.getScheduledPickup());

        ScheduledRideConfirmationView confirmation = new ScheduledRideConfirmationView(context);
        confirmation.bind(ride);
        assertTrue(((TextView) confirmation.findViewById(ViewIds.scheduledRidePrice)).getText().toString().contains("80.5"));
    }

    @Test
    public void refusesToBookWithoutAPackage() {
        ScheduledRidePackageViewModel viewModel = chosenPickupTimeAndRiders();

        viewModel.bookPackage(null, context.getResources());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.select_package_missing_error), viewModel.getError().getValue().getMessage());
        assertNull(viewModel.scheduledRideLiveData().getValue());
    }
}
