/*
 * Signs up a rider against the backend from BackendServerTestBase, then books a timed package
 * through ScheduledRidePackageViewModel. One path verifies the account, opens MainActivity, taps
 * the package entry and takes the model PackagesRootFragment holds under its package tag; another
 * builds the model directly. chosenPickupTimeAndRiders fills in pickup, date, riders and payment
 * once the packages list has loaded. bookPackage then either publishes a ScheduledRide the backend
 * stored or, with no package chosen, an error.
 */
package com.lordedex.platform.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lordedex.platform.fragment.PackagesRootFragment;
import com.lordedex.platform.fragment.SelectLocationFragment;
import com.lordedex.platform.prirevia.activity.MainActivity;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.view.ScheduledRideConfirmationView;
import com.lordedex.platform.view.ScheduledRideRequestView;
import com.lordedex.poconos.interfaces.models.Package;
import com.lordedex.poconos.interfaces.models.Payment;
import com.lordedex.poconos.interfaces.models.ScheduledRide;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.BackendServerTestBase;
import app.FreshProcess;
import app.auth.AccountService;
import app.databinding.ViewIds;
import app.network.api.AliasResponse;
import kotlin.Unit;

/** A timed package booked through ScheduledRidePackageViewModel, as PackagesRootFragment and its steps drive it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRidePackageViewModelTest extends BackendServerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * nanoTime keeps the address distinct for each test, since signUp runs before every one.
     */
    private final String email = "rider" + System.nanoTime() + "@example.com";
    /**
     * Set only when a test goes through the request screen, hence the null check on teardown.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signUp() {
        initializeAndSignUp(context, email, "Riley Rider", "+15550101234");
        AccountService.Companion.getInstance().setServiceId(context, 1L);
    }

    @After
    public void closeScreen() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** The package screens' model, opened at their pick-up step from the request screen's "Book package" entry (Poconos Rideshare offers packages). */
    private ScheduledRidePackageViewModel fromTheRequestScreen() throws ReflectiveOperationException {
        FreshProcess.start();
        boolean[] verified = {false};
        // Uses the code the server issued for this email; the error callback ignores failure, and
        // the success callback sets the flag the await watches.
        AccountService.Companion.getInstance().verifyAccount(server.verificationCode(email), e -> Unit.INSTANCE, () -> { verified[0] = true; return Unit.INSTANCE; });
        await(() -> verified[0]);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The entry must be both present and shown before it is clicked.
        await(() -> main.findViewById(R.id.llTimedPackaged) != null && main.findViewById(R.id.llTimedPackaged).isShown());
        main.findViewById(R.id.llTimedPackaged).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PackagesRootFragment);
        Fragment packages = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        await(() -> packages.getChildFragmentManager().findFragmentById(R.id.packages_fragment_container) instanceof SelectLocationFragment);
        // With the same owner and key, ViewModelProvider returns the instance already stored on
        // the packages fragment, so the test shares state with its step screens.
        return new ViewModelProvider(packages).get(PackagesRootFragment.Companion.getPackageTag(), ScheduledRidePackageViewModel.class);
    }

    /** Pick-up, package, time and riders as the steps set them; payment as the root screen shows cash. */
    private ScheduledRidePackageViewModel chosenPickupTimeAndRiders(ScheduledRidePackageViewModel viewModel) {
        await(() -> viewModel.getPackages().getValue() != null);
        viewModel.getSourceLocation().setValue(new AliasResponse(null, "Main St", "1 Main St", 41.0, -75.18, null, null, null, null));
        // Tomorrow at 9:30 in local time, with seconds and milliseconds zeroed.
        viewModel.setScheduledDate(new DateTime().plusDays(1).withTime(9, 30, 0, 0));
        viewModel.getRidersCount().setValue(2);
        viewModel.setPaymentDisplay(R.drawable.ic_cash, "Cash", null, Payment.PaymentMode.CASH, null);
        return viewModel;
    }

    @Test
    public void booksTheChosenPackageAsAScheduledRideAtItsPriceAndShowsTheConfirmation() throws ReflectiveOperationException {
        ScheduledRidePackageViewModel viewModel = chosenPickupTimeAndRiders(fromTheRequestScreen());
        assertEquals(2, viewModel.getPackages().getValue().size());
        Package chosen = viewModel.getPackages().getValue().get(1);
        viewModel.selectPackage(chosen);

        viewModel.bookPackage(null, context.getResources());
        await(() -> viewModel.scheduledRideLiveData().getValue() != null);
        ScheduledRide ride = viewModel.scheduledRideLiveData().getValue();
        assertEquals(chosen.getPrice(), ride.getFareEstimate());

        // Checked on the backend's stored copy: the package id, the 2 riders set above, and state
        // "new".
        JsonObject stored = server.storedRide(ride.getId());
        assertEquals(chosen.getId(), stored.get("package").getAsLong());
        assertEquals(2, stored.get("riders").getAsInt());
        assertEquals("new", stored.get("state").getAsString());
        // Recomputed rather than saved; it matches because withTime fixes everything but the day,
        // which plusDays sets.
        assertEquals(new DateTime().plusDays(1).withTime(9, 30, 0, 0).toDate(), ride.getScheduledPickup());

        ScheduledRideConfirmationView confirmation = new ScheduledRideConfirmationView(context);
        confirmation.bind(ride);
        // The confirmation view is built on its own and bound to the returned ride, and its price
        // label must contain $80.50.
        assertTrue(((TextView) confirmation.findViewById(ViewIds.scheduledRidePrice)).getText().toString().contains("$80.50"));
    }

    @Test
    public void theTimeSheetAsksForADateAndATime() {
        ScheduledRideRequestView sheet = new ScheduledRideRequestView(context);
        // The date hint is expected as child 0 and the time hint as child 1.
        assertEquals(context.getString(R.string.select_pickup_date_hint), ((TextView) sheet.getChildAt(0)).getText().toString());
        assertEquals(context.getString(R.string.select_pickup_time_hint), ((TextView) sheet.getChildAt(1)).getText().toString());
    }

    @Test
    public void refusesToBookWithoutAPackage() {
        // A model never attached to a fragment, with every field set except a selected package.
        ScheduledRidePackageViewModel viewModel = chosenPickupTimeAndRiders(new ScheduledRidePackageViewModel());

        viewModel.bookPackage(null, context.getResources());
        // Idling delivers the posted error before it is read; no ride is published.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.select_package_missing_error), viewModel.getError().getValue().getMessage());
        assertNull(viewModel.scheduledRideLiveData().getValue());
    }
}
