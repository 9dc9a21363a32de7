package com.lordedex.platform.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.auth.AccountService;
import app.backend.BackendServer;
import app.network.api.AliasResponse;
import com.google.android.gms.maps.model.LatLng;
import com.lordedex.platform.fragment.RidesharingBottomPaymentFragment;
import com.lordedex.platform.fragment.RidesharingPickAndDropFromPinFragment;
import com.lordedex.platform.fragment.RidesharingSourceDestinationFragment;
import com.lordedex.platform.model.MainScreenActions;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.poconos.interfaces.models.Alias;
import com.lordedex.poconos.interfaces.models.DispatchRule;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.network.api.requests.FavoriteLocationRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** The ride request jobs through RidesharingViewmodel and AccountService against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RidesharingViewmodelTest {
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AccountService service = AccountService.Companion.getInstance();
    private RidesharingViewmodel viewModel;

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
        AccountService.Companion.reset();
        PreferenceHelper.putString2(app, "apiEndpoint", server.baseUrl());
        AccountService.Companion.initialize(app, app.getString(R.string.environment_auth_token), this::done, this::done);
        await(() -> result.getAndSet(null) == Unit.INSTANCE);
        service.signUp(app, "rider" + System.nanoTime() + "@example.com", "secret1", "Rae Rider", "+15550109999", this::done, this::done);
        await(() -> result.getAndSet(null) == Unit.INSTANCE);
        service.selectService(app, 1L);
        viewModel = new RidesharingViewmodel(app);
        viewModel.setPassengerTypes(service.getPassengerTypes());
        viewModel.resetPassengers();
    }

    @Test
    public void picksUpAtTheNearestAliasEstimatesTheFareRequestsAndCancelsWhileMatching() {
        service.addFavoriteLocation(new FavoriteLocationRequest("Home", "Home", "12 Main St", null, 41.0, -75.18), this::done, this::done);
        await(() -> result.getAndSet(null) != null);
        service.getNearbyAliases(1L, 41.0001, -75.1801, this::done, this::done);
        await(() -> result.get() instanceof List);
        viewModel.getOnAliasSelected().invoke((Alias) ((List<?>) result.getAndSet(null)).get(0));
        assertEquals("Home", viewModel.getSourceLocation().getValue().getName());
        assertEquals(RidesharingSourceDestinationFragment.Companion.getTag(), viewModel.getChildFragmentTag().getValue());

        viewModel.editLocation(RidesharingViewmodel.PickDropMode.DESTINATION);
        assertEquals(RidesharingPickAndDropFromPinFragment.Companion.getTag(), viewModel.getChildFragmentTag().getValue());
        viewModel.onLocationSelected(new AliasResponse(null, "Mall", "1 Mall Rd", 41.05, -75.10, null, null, null, null));
        viewModel.saveLocation(viewModel.getSelectedLocation().getValue());
        assertEquals("Mall", viewModel.getDestinationLocation().getValue().getName());
        assertEquals(RidesharingBottomPaymentFragment.Companion.getTag(), viewModel.getChildFragmentTag().getValue());
        await(() -> viewModel.getSummaryOneText().getValue() != null);
        // 3.00 base + 1.50/km + 0.25/min (30 km/h) over the 8.7 km straight line.
        assertEquals("Estimated fare: $20.43", viewModel.getSummaryOneText().getValue());
        viewModel.loadPaymentOptions(app.getResources());
        await(() -> viewModel.getSummaryTwoText().getValue() != null);
        assertEquals("Cash", viewModel.getSummaryTwoText().getValue());
        assertTrue(viewModel.getRequestButtonEnabled().getValue());

        viewModel.requestRide(app.getResources());
        await(() -> viewModel.getMainScreenAction().getValue().getMainActions() == MainScreenActions.SHOW_MATCHING);
        service.fetchRide(1L, viewModel.getRideId(), this::done, this::done);
        await(() -> result.get() instanceof Ride);
        Ride ride = (Ride) result.getAndSet(null);
        assertEquals(Ride.State.NEW, ride.getState());
        assertNull(ride.getDispatchPin());

        service.cancelRide(viewModel.getRideId(), this::done, this::done);
        await(() -> result.getAndSet(null) == Unit.INSTANCE);
        service.fetchRide(1L, viewModel.getRideId(), this::done, this::done);
        await(() -> result.get() instanceof Ride);
        assertEquals(Ride.State.CANCELLED, ((Ride) result.getAndSet(null)).getState());
    }

    @Test
    public void aPickUpInAPinDispatchRegionQueuesAtItsPickUpAndTheRideGetsASixDigitPin() {
        server.addSpecialDispatchRegion("Airport", new double[][]{{41.19, -75.41}, {41.21, -75.41}, {41.21, -75.39}, {41.19, -75.39}},
                new double[]{41.201, -75.401});
        viewModel.loadSpecialDispatchRegions(1L, DispatchRule.PIN_DISPATCH);
        await(() -> viewModel.getPinDispatchRegions().getValue() != null);

        viewModel.loadPickupRegion(app.getResources(), new LatLng(41.2, -75.4), 1L);
        assertTrue(viewModel.isInPinDispatchRegion());
        assertTrue(viewModel.isPinDispatchEnabled());
        assertEquals("Airport pick-up", viewModel.getRegionPickupLocation().getValue().getName());
        assertEquals("Airport pick-up", PreferenceHelper.getString(app, "pinDispatchPickUpLocationName"));
        viewModel.setQueuePickUpPending(false);
        viewModel.setPickDropMode(RidesharingViewmodel.PickDropMode.DESTINATION);
        viewModel.saveLocation(new AliasResponse(null, "Hotel", "2 Inn Rd", 41.1, -75.3, null, null, null, null));
        assertTrue(viewModel.getRequestButtonEnabled().getValue());

        viewModel.requestRide(app.getResources());
        await(() -> viewModel.getRideId() != 0L);
        assertEquals(MainScreenActions.HIDE_DIALOG, viewModel.getMainScreenAction().getValue().getMainActions());
        service.fetchRide(1L, viewModel.getRideId(), this::done, this::done);
        await(() -> result.get() instanceof Ride);
        assertTrue(((Ride) result.getAndSet(null)).getDispatchPin().matches("\\d{6}"));

        viewModel.loadPickupRegion(app.getResources(), new LatLng(41.0, -75.18), 1L);
        assertFalse(viewModel.isInPinDispatchRegion());
    }

    private Unit done() {
        return done(Unit.INSTANCE);
    }

    private Unit done(Object value) {
        result.set(value);
        return Unit.INSTANCE;
    }

    /** Runs the main looper (where callbacks are posted) until condition holds. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
