/*
 * Drives the ride-sharing screen end to end under Robolectric against a local backend server that
 * is started once and shared by every test in the class. Each test signs up a new rider, hosts the
 * fragment in a bare activity, and reads the view model obtained with the fragment as owner. Taps,
 * map camera moves and typed text go to the views, and results are checked on the screen, in the
 * view model, or in the ride the server stored. Because everything runs on the paused main looper,
 * each step waits through await, which advances the looper until a condition holds.
 */
package com.lordedex.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.BackendServerTestBase.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.auth.AccountService;
import app.backend.BackendServer;
import app.FreshProcess;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.MyEditText;
import com.lordedex.platform.viewmodel.RidesharingViewmodel;
import com.lordedex.poconos.network.api.requests.PaymentCardRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** RideSharingFragment hosted in an activity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RideSharingFragmentTest {
    /**
     * Shared by every test: started in startServer and stopped in stopServer, so rides and
     * accounts from earlier tests stay on it.
     */
    private static BackendServer server;
    /**
     * Numbers the sign-up e-mails, so each test registers a new address on the shared server:
     * first ride1, then ride2, and so on.
     */
    private static int riders;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AccountService service = AccountService.Companion.getInstance();
    private AppCompatActivity activity;
    private ActivityController<AppCompatActivity> host;
    private RideSharingFragment fragment;
    private RidesharingViewmodel viewModel;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
        // The four corners span latitudes 41.09 to 41.11 and longitudes -75.26 to -75.24, and the
        // extra point lies inside. The camera moves to 41.1, -75.25 below fall inside this square,
        // while 41.0501, -75.1001 falls outside it.
        server.addSpecialDispatchRegion("Airport", new double[][]{{41.09, -75.26}, {41.11, -75.26}, {41.11, -75.24}, {41.09, -75.24}},
                new double[]{41.1002, -75.2502});
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() throws ReflectiveOperationException {
        // Starts each test from a reset process and account service. The endpoint preference is
        // written before initialize so the service talks to this server.
        FreshProcess.start();
        boolean[] done = {false};
        AccountService.Companion.reset();
        PreferenceHelper.putString2(app, "apiEndpoint", server.baseUrl());
        // Sign-up may only begin once initialize has reported completion through its second
        // callback, so the flag is awaited here and then cleared for reuse.
        service.initialize(app, app.getString(R.string.environment_auth_token), e -> Unit.INSTANCE, () -> { done[0] = true; return Unit.INSTANCE; });
        await(() -> done[0]);
        done[0] = false;
        service.signUp(app, "ride" + (++riders) + "@example.com", "secret1", "Rae Rider", "+15550107777", e -> Unit.INSTANCE,
                () -> { done[0] = true; return Unit.INSTANCE; });
        await(() -> done[0]);
        // Service 1 is selected and set open with no message, so each test begins with no warning.
        // The first test then changes this status.
        service.selectService(app, 1L);
        server.setServiceStatus(1L, true, null);
    }

    /** Closes the host, so no answer to one test's request reaches its screen during the next. */
    @After
    public void closeHost() {
        // host is still null when a test fails before start runs.
        if (host != null) host.pause().stop().destroy();
    }

    private void start() {
        // The fragment is hosted in a plain AppCompatActivity whose content is an empty
        // FrameLayout, so only the fragment under test is on screen.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = host.get();
        FrameLayout container = new FrameLayout(activity);
        // A fragment transaction needs a container id, and a generated id cannot collide with ids
        // from the app's layouts.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        fragment = new RideSharingFragment();
        // commitNow attaches the fragment and creates its view before returning, so requireView
        // and the child fragment manager can be used right away.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        viewModel = new ViewModelProvider(fragment).get(RidesharingViewmodel.class);
    }

    @Test
    public void picksUpAtTheNearestNamedPlaceDrawsTheRegionsAndShowsTheServiceBanner() {
        start();
        // The pick-up is set only after the fragment has located the rider, so the test waits for
        // it before reading its name.
        await(() -> viewModel.getSourceLocation().getValue() != null);
        assertEquals("Main Street Station", viewModel.getSourceLocation().getValue().getName());
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.relativeBottomPages) instanceof RidesharingSourceDestinationFragment);
        await(() -> shows(fragment.requireView().findViewById(R.id.linearSourceInformation), "12 Main St"));
        await(() -> map().getPolygons().size() == 2); // the service region and the Airport's PIN dispatch region

        // A closed service with a message shows that message in the warning banner. A closed
        // service with no message shows the service hours instead, as the following lines check.
        server.setServiceStatus(1L, false, "Closed for the holiday.");
        await(() -> "Closed for the holiday.".equals(text(R.id.tv_warning)));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.layout_warning).getVisibility());
        server.setServiceStatus(1L, false, null);
        await(() -> "Service runs from Monday 06:00:00 to Monday 22:00:00. ".equals(text(R.id.tv_warning)));
    }

    @Test
    public void findsTheDropOffInTheSearchPopUpPicksRidersAndRequestsWithSpecialRequestsThenCancelsWhileMatching() {
        start();
        await(() -> viewModel.getSourceLocation().getValue() != null);

        // Tapping the drop-off row swaps the bottom page for the pin page, and the pin control on
        // that page opens the search pop-up.
        fragment.requireView().findViewById(R.id.linearDestinationInformation).performClick();
        await(() -> page() instanceof RidesharingPickAndDropFromPinFragment);
        page().requireView().findViewById(R.id.relativePickDropPin).performClick();
        await(() -> search() != null && search().getDialog() != null && search().getDialog().isShowing());
        View popup = search().getDialog().getWindow().getDecorView();
        first(popup, EditText.class).setText("mall");
        ListView found = first(popup, ListView.class);
        // Typing starts a search, and the list fills in later, so the test waits for exactly one
        // match before tapping it.
        await(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        await(() -> viewModel.getSelectedLocation().getValue() != null && "Poconos Mall".equals(viewModel.getSelectedLocation().getValue().getName()));
        page().requireView().findViewById(R.id.buttonAddLocation).performClick();
        await(() -> page() instanceof RidesharingBottomPaymentFragment && page().getView() != null);
        await(() -> viewModel.getSummaryOneText().getValue() != null);
        assertEquals("Estimated fare: $19.90", viewModel.getSummaryOneText().getValue());
        await(() -> shows(page().requireView(), "Estimated fare: $19.90"));
        await(() -> shows(page().requireView(), "Cash"));

        // The riders sheet starts at one rider, so a single plus tap makes two, and the request
        // button then reads "2 riders".
        fragment.requireView().findViewById(R.id.layout_riders).performClick();
        View riders = dialogView();
        await(() -> riders.findViewById(R.id.iv_plus) != null);
        riders.findViewById(R.id.iv_plus).performClick();
        withText(riders, app.getString(R.string.ok)).performClick();
        await(() -> shows(page().requireView(), "Request ride for 2 riders"));

        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_special_requests).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_special_requests);
        View special = dialogView();
        ((MyEditText) special.findViewById(R.id.et_special_requests)).setText("Folding wheelchair");
        ((Switch) special.findViewById(R.id.switch_bicycle)).setChecked(true);
        // The special-request text and the bicycle switch must be set before the request is sent,
        // because the stored ride is checked for both.
        special.findViewById(R.id.button_dismiss_special).performClick();

        withText(page().requireView().findViewById(R.id.request_layout), "Request ride for 2 riders").performClick();
        // A showing AlertDialog marks that the ride was requested and is being matched. Only then
        // does the view model hold the ride id used to look up the stored ride.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        long rideId = viewModel.getRideId();
        assertEquals("Folding wheelchair", server.storedRide(rideId).get("special_requests").getAsString());
        assertTrue(server.storedRide(rideId).get("bike_rack").getAsBoolean());
        assertEquals("new", server.storedRide(rideId).get("state").getAsString());

        // Cancelling takes two taps: the cancel button in the matching dialog, then the confirm
        // button in the sheet it opens. Only after that does the stored state turn to cancelled.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel_request).performClick();
        withText(dialogView(), app.getString(R.string.cancel_ride_dialog_positive_button_text)).performClick();
        await(() -> "cancelled".equals(server.storedRide(rideId).get("state").getAsString()));
    }

    @Test
    public void aPickUpInAPinDispatchRegionQueuesThereAndShowsTheRidesPinInTwoHalves() {
        boolean[] added = {false};
        // The card is added before the screen starts, and its id is saved as the default payment
        // option, so the payment page shows that card instead of cash.
        service.addPaymentCard(new PaymentCardRequest("tok_mastercard_1a2b3c4d_4444"), e -> Unit.INSTANCE, card -> {
            PreferenceHelper.putString2(app, "defaultPaymentOption", card.getCardId()); // the rider's chosen payment
            added[0] = true;
            return Unit.INSTANCE;
        });
        await(() -> added[0]);
        start();
        // Moving the camera into the Airport region makes the fragment show the queue sheet, and
        // it renames the pick-up to the region's name.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.1, -75.25), 17f));
        View queue = dialogView();
        assertEquals("Airport pick-up", viewModel.getSourceLocation().getValue().getName());
        queue.findViewById(R.id.btnLetsGo).performClick();

        fragment.requireView().findViewById(R.id.linearDestinationInformation).performClick();
        await(() -> page() instanceof RidesharingPickAndDropFromPinFragment);
        // Here the drop-off is picked by moving the camera to the mall's position instead of using
        // the search pop-up.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0501, -75.1001), 17f));
        await(() -> viewModel.getSelectedLocation().getValue() != null && "Poconos Mall".equals(viewModel.getSelectedLocation().getValue().getName()));
        page().requireView().findViewById(R.id.buttonAddLocation).performClick();
        await(() -> page() instanceof RidesharingBottomPaymentFragment && page().getView() != null);
        await(() -> shows(page().requireView(), "Card ending 4444"));
        withText(page().requireView().findViewById(R.id.request_layout), "Request ride for 1 rider").performClick();

        // The end view is read first because it fills in only after the request succeeds. The
        // three characters in it, joined after the start view's text, must rebuild the PIN the
        // server stored.
        await(() -> text(R.id.tvPinCodeEnd).length() == 3);
        String pin = server.storedRide(viewModel.getRideId()).get("dispatch_pin").getAsString();
        assertEquals(pin, text(R.id.tvPinCodeStart) + text(R.id.tvPinCodeEnd));
        await(() -> fragment.requireView().findViewById(R.id.tvCancelTrip).isShown()); // the PIN sheet, raised by its behaviour
        assertTrue(fragment.requireView().findViewById(R.id.tvPinCodeStart).isShown());
        // The stored payment records the card type and last four digits of the card added above.
        assertEquals("{\"payment_mode\":\"credit\",\"card_type\":\"mastercard\",\"last_four_digits\":\"4444\"}",
                server.storedRide(viewModel.getRideId()).get("payment").toString());
        await(() -> shows(fragment.requireView(), "Airport pick-up"));
    }

    @Test
    public void aPickUpMovedOutOfItsPinDispatchRegionDropsTheQueue() {
        start();
        await(() -> viewModel.getSourceLocation().getValue() != null);
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.1, -75.25), 17f));
        dialogView();
        assertTrue(viewModel.isPinDispatchEnabled());
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0501, -75.1001), 17f));
        await(() -> !viewModel.isInPinDispatchRegion());
        assertFalse(viewModel.isPinDispatchEnabled());
    }

    private RidesharingPopUpSearch search() {
        // Finds the pop-up by its tag among the fragment's children. Returns null until the pop-up
        // has been added.
        return (RidesharingPopUpSearch) fragment.getChildFragmentManager().findFragmentByTag(RidesharingPopUpSearch.Companion.getTAG());
    }

    /**
     * Depth-first search that checks the view itself before its children, and takes children in
     * index order. Returns the first view of the type, or null if there is none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private androidx.fragment.app.Fragment page() {
        // The current bottom page, meaning whatever child fragment sits in the bottom container.
        // It changes as the flow goes from locations to pin to payment.
        return fragment.getChildFragmentManager().findFragmentById(R.id.relativeBottomPages);
    }

    /** The content of the bottom sheet the fragment showed last. */
    private View dialogView() {
        // Waits for the newest sheet to have a showing dialog. A failing test ends with "timed
        // out" instead of a null view.
        await(() -> lastSheet() != null && lastSheet().getDialog() != null && lastSheet().getDialog().isShowing());
        return lastSheet().getDialog().getWindow().getDecorView();
    }

    private CustomBottomSheetDialogFragment lastSheet() {
        // The loop keeps overwriting sheet, so the result is the last bottom sheet in the child
        // manager's list, or null if there is none.
        CustomBottomSheetDialogFragment sheet = null;
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof CustomBottomSheetDialogFragment) sheet = (CustomBottomSheetDialogFragment) f;
        }
        return sheet;
    }

    private GoogleMap map() {
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) {
                // getMapAsync delivers its map through the main looper, so the looper is idled
                // before the array is read. If no callback has run by then, the result is null.
                GoogleMap[] map = {null};
                ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
                shadowOf(Looper.getMainLooper()).idle();
                return map[0];
            }
        }
        // Reached only when the fragment has no SupportMapFragment child.
        throw new AssertionError("no map");
    }

    /** Whether a TextView in the view's tree shows the text. */
    private static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    private String text(int id) {
        TextView view = fragment.requireView().findViewById(id);
        // Returns null when the id is not in the fragment's view, so a check such as equals on a
        // literal fails quietly and keeps waiting.
        return view == null ? null : String.valueOf(view.getText());
    }

    /** Runs the main looper (callbacks, the 200 ms alias query) until condition holds. */
    private static void await(BooleanSupplier condition) {
        // The 10-second limit is measured in wall-clock time. Each pass, however, advances the
        // looper's clock by 100 ms, so delayed callbacks fire without real waiting.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
    }
}
