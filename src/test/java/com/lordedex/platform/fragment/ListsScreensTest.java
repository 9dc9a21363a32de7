/*
 * Runs list and form screens against the BackendServer: paging of past rides, listing and
 * cancelling scheduled rides, choosing a default business account, sending a contact message, and
 * bus routes, stops and the live map. Each test signs up a fresh user. Fragments go into bare
 * AppCompatActivity hosts, each holding only a FrameLayout with the app's fragment container id.
 * Every host is destroyed after its test. Backend answers arrive asynchronously, so steps wait
 * with await or idle the main looper before they assert.
 */
package com.lordedex.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.StopListItem;
import com.lordedex.platform.viewmodel.ScheduleRideFragmentViewmodel;
import com.lordedex.poconos.interfaces.models.ScheduledRide;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.BackendServerTestBase;
import app.adapter.ItemViewHolder;
import app.auth.AccountService;
import app.databinding.ViewIds;
import app.backend.BackendServer;
import app.databinding2.FragmentContactUsBinding;
import app.viewmodel.ContactUsViewModel;
import app.viewmodel.PastRidesFragmentViewModel;
import kotlin.Unit;

/** Rides lists, business accounts, contact us and bus tracking against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ListsScreensTest extends BackendServerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every host built in a test, kept so closeHosts can destroy each one.
     */
    private final List<ActivityController<? extends AppCompatActivity>> hosts = new ArrayList<>();
    private String email;

    @Before
    public void signUp() {
        // A nanoTime-based address keeps sign-ups from different tests apart on the shared server.
        email = "lee" + System.nanoTime() + "@example.com";
        initializeAndSignUp(context, email, "Lee Lister", "+15550106789");
    }

    /** The payments screens' host: MainActivity implements FragmentCallback for PaymentsFragment. */
    public static class PaymentsHost extends AppCompatActivity implements FragmentCallback {
        /**
         * Both callbacks do nothing; the host only has to be a FragmentCallback.
         */
        @Override public void onFragmentSelected(androidx.fragment.app.Fragment selectedFragment) {
        }

        @Override public void onCancelled() {
        }
    }

    /** Closes the hosts, so no screen of one test answers into the next. */
    @After
    public void closeHosts() {
        // Each host goes through pause, stop and destroy in lifecycle order.
        for (ActivityController<? extends AppCompatActivity> host : hosts) host.pause().stop().destroy();
    }

    private AppCompatActivity host() {
        return host(AppCompatActivity.class);
    }

    /**
     * The container replaces the activity's layout, so fragments can be committed into
     * R.id.layout_fragment_container as they are in the app.
     */
    private AppCompatActivity host(Class<? extends AppCompatActivity> type) {
        ActivityController<? extends AppCompatActivity> host = Robolectric.buildActivity(type).setup();
        hosts.add(host);
        AppCompatActivity activity = host.get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.layout_fragment_container);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void pastRidesShowTheFirstPageAndLoadTheNext() throws Exception {
        // Twenty-six rides, each advanced four times, which the test counts as past rides; 26 is
        // one more than a first page of 25, so exactly one ride is left for the next page.
        for (int i = 0; i < 26; i++) {
            long id = bookRide(context, null);
            for (int step = 0; step < 4; step++) server.advanceRide(id);
        }
        PastRidesFragmentViewModel viewModel = new PastRidesFragmentViewModel();
        viewModel.getPaginatedPastRides();
        await(() -> viewModel.getRides().getValue() != null);
        // The first page holds 25 and reports more; after loadMore the list grows to all 26 and
        // reports none.
        assertEquals(25, viewModel.getRides().getValue().size());
        assertTrue(viewModel.hasMoreItems());
        viewModel.loadMore();
        await(() -> viewModel.getRides().getValue().size() == 26);
        assertFalse(viewModel.hasMoreItems());
    }

    @Test
    public void scheduledRidesAreListedAndOneIsCancelled() throws Exception {
        // The list is checked empty before any booking, so the two counted later are exactly the
        // ones booked here.
        ScheduleRideFragmentViewmodel list = new ScheduleRideFragmentViewmodel();
        list.loadScheduledRides(null);
        await(() -> list.getScheduledRides().getValue() != null);
        assertTrue(list.getScheduledRides().getValue().isEmpty());

        // The first ride is both booked first and scheduled first, and it must head the list.
        long first = bookRide(context, "2030-01-02T09:30:00.000000Z");
        bookRide(context, "2030-01-03T09:30:00.000000Z");
        // Clearing the value first lets the not-null await detect the new answer; the old list
        // would pass it at once.
        list.getScheduledRides().setValue(null);
        list.loadScheduledRides(null);
        await(() -> list.getScheduledRides().getValue() != null);
        List<ScheduledRide> rides = list.getScheduledRides().getValue();
        assertEquals(2, rides.size());
        assertEquals(first, rides.get(0).getId());
        assertTrue(rides.get(0).getFareEstimate() > 0);

        ScheduledRideDetailsFragment details = new ScheduledRideDetailsFragment();
        details.setRide(rides.get(0));
        // The details screen for the first ride is shown in a fresh host, and its cancel button
        // opens a confirmation sheet.
        host().getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, details).commitNow();
        details.requireView().findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet's button takes clicks a second after boot
        List<androidx.fragment.app.Fragment> shown = details.getChildFragmentManager().getFragments();
        // The last child fragment is the sheet just opened, and its dialog's decor view is
        // searched for its texts.
        View sheet = ((CustomBottomSheetDialogFragment) shown.get(shown.size() - 1)).requireDialog().getWindow().getDecorView();
        assertTrue(withText(sheet, "Cancel this scheduled ride?") != null);
        withText(sheet, "Cancel ride").performClick();
        // The test polls the backend's stored ride until its state is cancelled, then reloads, and
        // one ride must remain.
        await(() -> "cancelled".equals(server.storedRide(first).get("state").getAsString()));
        list.getScheduledRides().setValue(null);
        list.loadScheduledRides(null);
        await(() -> list.getScheduledRides().getValue() != null);
        assertEquals(1, list.getScheduledRides().getValue().size());
    }

    @Test
    public void aBusinessAccountIsChosenAsDefaultOnThePaymentProfilesBusinessTab() throws Exception {
        // Links a business to this user and turns on deferred payment, which the business tab
        // relies on.
        long businessId = server.linkBusiness(email, "Acme Mills").get("id").getAsLong();
        server.setSetting("payment_modes", JsonParser.parseString("{\"cash\": true, \"credit_card\": true, \"wallet\": true, \"deferred\": true}"));
        AtomicReference<Object> done = new AtomicReference<>();
        // Initializing again makes the app fetch the changed payment_modes; done gets the error or
        // Unit, so either outcome ends the wait.
        AccountService.Companion.initialize(context, context.getString(R.string.environment_auth_token),
                e -> { done.set(e); return Unit.INSTANCE; }, () -> { done.set(Unit.INSTANCE); return Unit.INSTANCE; });
        await(() -> done.get() != null);
        assertTrue(AccountService.Companion.getInstance().getSettings().getPaymentModes().getHasDeferredEnabled());

        AppCompatActivity activity = host(PaymentsHost.class);
        PaymentProfilesFragment profiles = PaymentProfilesFragment.Companion.newInstance(true);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, profiles).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = profiles.requireView().findViewById(ViewIds.tabLayout);
        // Tab 1 is the business tab, and child fragment 1 is its account list.
        assertEquals("BUSINESS", tabs.getTabAt(1).getText().toString());
        BusinessAccountsFragment fragment = (BusinessAccountsFragment) profiles.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = ((SuperRecyclerView) fragment.requireView().findViewById(R.id.recyclerBusinessAccounts)).getRecyclerView();
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out give the RecyclerView a size, so it creates the row views that
        // findViewByPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Acme Mills", ((TextView) row.findViewById(R.id.txtBusinessName)).getText().toString());
        // Clicking the row stores the business id as the default payment option preference.
        row.performClick();
        assertEquals(String.valueOf(businessId), PreferenceHelper.getString(context, "businessDefaultPaymentOption"));
    }

    @Test
    public void aContactMessageReachesTheBackendAndAnEmptyOneCannotBeSent() {
        AppCompatActivity activity = host();
        // The layout is inflated and bound by hand, so the view model can be driven without its
        // fragment.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_contact_us, null);
        activity.setContentView(view);
        FragmentContactUsBinding binding = new FragmentContactUsBinding(null, view);
        ContactUsViewModel viewModel = new ContactUsViewModel();
        AtomicReference<Boolean> sent = new AtomicReference<>();
        viewModel.setOnSuccess(() -> { sent.set(true); return Unit.INSTANCE; });
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(activity);
        // Applies the view model to the views now, so the button state is current before the first
        // check.
        binding.executePendingBindings();
        Button send = findButton(view);

        binding.etContactUsSubject.setText("Lost umbrella");
        // A message of spaces alone keeps Send disabled; each 100 ms idle lets any delayed enable
        // update run first.
        binding.etContactUsMessage.setText("   ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(send.isEnabled());

        binding.etContactUsMessage.setText("I left it in the back seat.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(send.isEnabled());
        send.performClick();
        await(() -> sent.get() != null);
        // The backend's latest message must hold the subject and message exactly as typed.
        JsonObject message = server.messages().get(server.messages().size() - 1);
        assertEquals("Lost umbrella", message.get("subject").getAsString());
        assertEquals("I left it in the back seat.", message.get("message").getAsString());
    }

    /**
     * Looks only at direct children of the root and returns the first Button; it fails with an
     * AssertionError when there is none.
     */
    private static Button findButton(View root) {
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) return (Button) group.getChildAt(i);
        }
        throw new AssertionError("no Send button");
    }

    @Test
    public void busTabListsRoutesOpensStopsAndTheLiveMap() throws IOException {
        AppCompatActivity activity = host();
        BustrackingFragment routes = new BustrackingFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, routes).commitNow();
        // The backend gives two routes and an announcement, and the banner turns visible once that
        // announcement arrives.
        await(() -> routes.getRoutesAdapter().getItemCount() == 2);
        TextView banner = routes.requireView().findViewById(R.id.tv_announcement);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Holiday schedule in effect today.", banner.getText().toString());

        // Clicking route 0 asks for the stops screen; executing pending transactions commits it,
        // so findFragmentById returns it.
        routes.getRoutesAdapter().notifyItemClicked(0);
        activity.getSupportFragmentManager().executePendingTransactions();
        StopsFragment stops = (StopsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        await(() -> stops.getAdapter().getItemCount() == 3);
        // The first stop's time is recorded before the bus moves, so a change can be detected.
        String due = firstStopTime(stops);
        new URL(server.baseUrl() + "bustracking/api/v1/positions/").openStream().close(); // the bus moves on
        // Ten idle seconds let the stops screen refresh; it then must show a new first time and
        // its own announcement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> !firstStopTime(stops).equals(due));
        assertEquals("Red Line detour at Civic Center.",
                ((TextView) stops.requireView().findViewById(R.id.tv_announcement)).getText().toString());

        // The toggle menu item swaps the stops list for the map fragment.
        stops.onOptionsItemSelected(new RoboMenuItem(R.id.action_toggle_stops));
        activity.getSupportFragmentManager().executePendingTransactions();
        CustomMapFragment map = (CustomMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        AtomicReference<GoogleMap> googleMap = new AtomicReference<>();
        map.getMapAsync(googleMap::set);
        // The map needs one route line and four markers: three stops, plus the bus at index 3,
        // whose position is then watched.
        await(() -> googleMap.get() != null && googleMap.get().getPolylines().size() == 1 && googleMap.get().getMarkers().size() == 4);
        await(() -> googleMap.get().getMarkers().subList(0, 3).stream().allMatch(Marker::isVisible));
        LatLng bus = googleMap.get().getMarkers().get(3).getPosition();
        // Idles in 500 ms steps for up to 10 s of wall-clock time until the bus marker moves; the
        // assertion after the loop catches a timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (googleMap.get().getMarkers().get(3).getPosition().equals(bus) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertFalse(googleMap.get().getMarkers().get(3).getPosition().equals(bus));
        // Further refreshes must move markers in place: still four markers and one line after 11
        // more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(4, googleMap.get().getMarkers().size());
        assertEquals(1, googleMap.get().getPolylines().size());
    }

    /**
     * Binds a new holder at position 0 instead of reading on-screen rows, so it works without any
     * layout pass; tv_stop_time_1 is the first listed time.
     */
    private String firstStopTime(StopsFragment stops) {
        ItemViewHolder<StopListItem> holder = stops.getAdapter().onCreateViewHolder(new FrameLayout(context), 0);
        stops.getAdapter().onBindViewHolder(holder, 0);
        return ((TextView) holder.getView().findViewById(R.id.tv_stop_time_1)).getText().toString();
    }
}
