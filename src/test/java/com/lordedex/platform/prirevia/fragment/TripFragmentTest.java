/*
 * Runs TripFragment inside a bare AppCompatActivity against the backend server from
 * BackendServerTestBase, with a ride that setup posts over HTTP before the fragment is added. Each
 * test moves that ride forward through server.advanceRide and, via advanceTo or awaitState, waits
 * until the account session's ride has the same id and the expected state. Only then does it check
 * views, map markers, started intents or the server's stored data. Tests advance in the order
 * MATCHED, ARRIVED, PICKED_UP, DROPPED_OFF, one call per state. Private fields of TripFragment and
 * GoogleMap are reached by reflection to read markers and fire the info-window listener.
 */
package com.lordedex.platform.prirevia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.BackendServerTestBase;
import app.auth.AccountService;
import app.backend.BackendServer;
import app.directions.RouteSummary;
import app.FreshProcess;
import app.firebase.observables.FirebaseObservablesManager;
import app.firebase.observables.RideObserver;
import com.google.gson.Gson;
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;
import com.google.maps.model.TravelMode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordedex.platform.fragment.RatingFragment;
import com.lordedex.platform.fragment.RequestFragment;
import com.lordedex.platform.prirevia.activity.MainActivity;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.CheckableLayout;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.SwipeButton;
import com.lordedex.poconos.interfaces.models.Ride;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

/** The active ride on TripFragment, moved through its states by the backend replacement's dispatch side. */
@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest extends BackendServerTestBase {
    private static int riders;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so closeHost can walk the activity through pause, stop and destroy.
     */
    private ActivityController<AppCompatActivity> host;
    private AppCompatActivity activity;
    private TripFragment trip;
    /**
     * Id the backend returned for the posted ride; awaitState and serverRide match on it so no
     * other ride satisfies them.
     */
    private long rideId;

    /** Closes the host, so no answer to one test's request reaches its screen during the next. */
    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    /**
     * Order matters: the rider is signed up and given service 1 before the POST, because the
     * request carries that rider's auth token and names service 1. The fragment is added last.
     */
    @Before
    public void requestARideAndShowTheTrip() throws Exception {
        FreshProcess.start();
        initializeAndSignUp(app, "trip" + (++riders) + "@example.com", "Tess Trip", "+15550106789");
        AccountService service = AccountService.Companion.getInstance();
        service.selectService(app, 1L);
        // Sent with raw HttpURLConnection, carrying the developer token header, the rider's token
        // and a JSON body for a credit ride from (41.0, -75.18) to (41.05, -75.2).
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/rides/").openConnection();
        post.setRequestProperty("Developer-Token", BackendServer.DEVELOPER_TOKEN);
        post.setRequestProperty("Authorization", "Token " + service.getAuthToken(app));
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"service\": 1, \"payment_mode\": \"credit\", \"start_location\": {\"lat\": 41.0, \"lng\": -75.18},"
                + " \"end_location\": {\"lat\": 41.05, \"lng\": -75.2}}").getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the request and throws IOException on an error status, so a refused
        // ride fails setup instead of leaving rideId at 0.
        rideId = JsonParser.parseReader(new InputStreamReader(post.getInputStream())).getAsJsonObject().get("id").getAsLong();

        // setup() takes the activity through create, start and resume; it has no layout, so a
        // container with a generated id is made for the fragment.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = host.get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        trip = new TripFragment();
        // commitNow attaches the fragment synchronously, so requireView works in the tests without
        // idling the looper first.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), trip).commitNow();
    }

    @Test
    public void watchesTheRideThroughItsStates() throws Exception {
        advanceTo(Ride.State.MATCHED);
        assertEquals(app.getString(R.string.ride_matched_title), activity.getTitle().toString());
        // Awaited rather than asserted, letting the driver details fill in after the state has
        // been seen.
        await(() -> "Dana".equals(text(R.id.tv_driver_info)));
        assertTrue(text(R.id.tv_vehicle_info).startsWith("White Toyota Sienna"));
        assertEquals(View.VISIBLE, view(R.id.fl_cancel_ride).getVisibility());
        // Markers are read by index: 0 is expected to be the driver at latitude 41.01, 1 the ETA
        // label, and 2 the pickup used in the info-window test.
        Marker driver = map().getMarkers().get(0);
        assertTrue(driver.isVisible());
        assertEquals(41.01, driver.getPosition().latitude, 1e-6);
        assertEquals("ETA 15 min", map().getMarkers().get(1).getTitle());
        // Granted before the click because the test expects a started activity carrying the
        // driver's tel: URI.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // withText finds the view showing "Call"; the check is that it sits directly inside the
        // call frame, which is then clicked.
        assertEquals(view(R.id.fl_call_driver), withText(view(R.id.fl_call_driver), "Call").getParent());
        view(R.id.fl_call_driver).performClick();
        assertEquals("tel:+15550100007", shadowOf(app).getNextStartedActivity().getDataString());

        advanceTo(Ride.State.ARRIVED);
        assertEquals(View.VISIBLE, view(R.id.layout_pickup_down_timer).getVisibility());
        // The countdown keeps ticking, so only its prefix is matched and the seconds after "4:"
        // are left free.
        await(() -> text(R.id.tv_pickup_down_timer).startsWith("The driver waits 4:"));
        advanceTo(Ride.State.PICKED_UP);
        assertEquals(View.GONE, view(R.id.layout_pickup_down_timer).getVisibility());
        assertEquals(View.GONE, view(R.id.fl_cancel_ride).getVisibility());
        assertEquals(app.getString(R.string.ride_started_title), activity.getTitle().toString());
    }

    @Test
    public void cancelsTheRideAfterConfirming() throws Exception {
        advanceTo(Ride.State.MATCHED);
        view(R.id.fl_cancel_ride).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is expected as trip's second child fragment; idling the looper first lets the
        // click's transaction commit.
        DialogFragment sheet = (DialogFragment) trip.getChildFragmentManager().getFragments().get(1);
        withText(sheet.getDialog().getWindow().getDecorView(), app.getString(R.string.cancel_ride_dialog_positive_button_text)).performClick();
        // Waits on the backend's stored data first, then on the session, so both sides are checked
        // to have seen the cancellation.
        await(() -> server.get("riders").toString().contains("\"state\":\"cancelled\""));
        awaitState(Ride.State.CANCELLED);
    }

    @Test
    public void sharesTheTripWithItsLiveTrackingLink() throws Exception {
        // A resolvable ACTION_SEND text/plain activity is registered so the share action has a
        // target in the package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("messages", "messages.Send"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("messages", "messages.Send"),
                newFilter(Intent.ACTION_SEND, "text/plain"));
        advanceTo(Ride.State.MATCHED);
        advanceTo(Ride.State.ARRIVED);
        advanceTo(Ride.State.PICKED_UP);
        trip.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_trip_details));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the actual send intent travels in its EXTRA_INTENT and
        // holds the message text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains(server.baseUrl() + "share/" + rideId));
        assertTrue(message, message.contains("PRV 107"));
    }

    @Test
    public void sosSwipeCallsTheServicesSosNumber() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        advanceTo(Ride.State.MATCHED);
        trip.onOptionsItemSelected(new RoboMenuItem(R.id.action_sos));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) trip.getChildFragmentManager().getFragments().get(1);
        SwipeButton swipe = sheet.getDialog().findViewById(R.id.swipeButton);
        // setProgress alone fires no release, so the listener's onStopTrackingTouch is called as
        // the end of a full swipe would.
        swipe.setProgress(100);
        shadowOf(swipe).getOnSeekBarChangeListener().onStopTrackingTouch(swipe);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:911", call.getDataString());
    }

    @Test
    public void infoWindowTapOpensWalkingDirectionsToTheMarker() throws Exception {
        advanceTo(Ride.State.MATCHED);
        // The fragment's listener is read from GoogleMap's private field and invoked directly with
        // the pickup marker, the way a tap on its info window would.
        Field listener = GoogleMap.class.getDeclaredField("infoWindowClickListener");
        listener.setAccessible(true);
        Marker pickup = map().getMarkers().get(2);
        ((GoogleMap.OnInfoWindowClickListener) listener.get(map())).onInfoWindowClick(pickup);
        Intent maps = shadowOf(activity).getNextStartedActivity();
        // mode=w asks Google Maps navigation for walking; q is the pickup, which matches the start
        // location posted in setup.
        assertEquals("google.navigation:mode=w&q=41.0,-75.18", maps.getDataString());
        assertEquals(app.getString(R.string.google_maps_package), maps.getPackage());
    }

    @Test
    public void walkingRouteComesFromTheDirectionsService() {
        // One-element array so the lambdas can store either the error or the RouteSummary;
        // whichever arrives ends the await, and an error then fails at the cast.
        Object[] route = {null};
        AccountService.Companion.getInstance().getDirections("prirevia", app.getString(R.string.google_key),
                new com.google.maps.model.LatLng(41.0, -75.18), new com.google.maps.model.LatLng(41.009, -75.18), TravelMode.WALKING,
                e -> { route[0] = e; return Unit.INSTANCE; }, r -> { route[0] = r; return Unit.INSTANCE; });
        await(() -> route[0] != null);
        RouteSummary summary = (RouteSummary) route[0];
        // Index 1 of the shortest path is expected to be the destination, latitude 41.009.
        assertEquals(41.009, summary.getShortestPath().get(1).lat, 1e-5);
        // 1001 m at walking pace, 715 s.
        assertEquals(12, summary.getDurationMinutes());
    }

    @Test
    public void packageRideShowsItsPackageTimerOncePickedUp() throws Exception {
        advanceTo(Ride.State.MATCHED);
        advanceTo(Ride.State.ARRIVED);
        advanceTo(Ride.State.PICKED_UP);
        // The same ride as Firebase delivers a booked package: one hour, picked up ten minutes ago.
        JsonObject json = serverRide();
        json.addProperty("package_duration", 3600);
        // Formatted in UTC so the time matches the literal Z suffix, with milliseconds as the
        // pattern requires.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        json.addProperty("picked_up_at", iso.format(new Date(System.currentTimeMillis() - 600_000)));
        Ride ride = new Gson().fromJson(json, FirebaseRideResponse.class);
        FirebaseObservablesManager.setLastRide(FirebaseObservablesManager.INSTANCE, ride);
        // The parsed ride is stored as the last ride and handed to every registered observer's
        // update listener, as a Firebase update would reach them.
        for (RideObserver observer : FirebaseObservablesManager.INSTANCE.getRideObservables()) observer.getUpdateListener().invoke(ride);
        // idleFor runs main-looper work due within the next 100 ms, letting the fragment react
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment timer = trip.getChildFragmentManager().findFragmentById(R.id.relContainer);
        assertTrue(timer instanceof PackageTimerFragment);
        // The 600 s since pickup are expected to display as 0:10.
        assertNotNull(withText(timer.requireView(), "0:10"));
    }

    @Test
    public void offersWalkingDirectionsThenRatesTheFinishedRideWithATipAndGoesHome() throws Exception {
        advanceTo(Ride.State.MATCHED);
        advanceTo(Ride.State.ARRIVED);
        advanceTo(Ride.State.PICKED_UP);
        advanceTo(Ride.State.DROPPED_OFF);
        // A full MainActivity is built after drop-off; the test expects it to offer walking
        // directions in a bottom sheet and, once declined, to show RatingFragment.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomBottomSheetDialogFragment));
        View walking = ((DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomBottomSheetDialogFragment).findFirst().get()).getDialog().getWindow().getDecorView();
        assertNotNull(withText(walking, app.getString(R.string.alert_walking_message)));
        withText(walking, app.getString(R.string.no_thanks)).performClick();
        await(() -> container(main) instanceof RatingFragment);
        RatingFragment rating = (RatingFragment) container(main);
        ((android.widget.RatingBar) rating.requireView().findViewById(R.id.ratingBar)).setRating(4f);
        ((CheckableLayout) rating.requireView().findViewById(R.id.tip20)).performClick();
        rating.requireView().findViewById(R.id.btnSubmit).performClick();
        await(() -> container(main) instanceof RequestFragment);
        // closeHost only tears down host, so this second activity is closed here, before the
        // server's copy of the ride is read.
        screen.pause().stop().destroy();
        JsonObject ride = serverRide();
        assertEquals(4, ride.get("rating").getAsInt());
        assertTrue(ride.get("tip").getAsDouble() > 0);
        assertEquals(rideId, PreferenceHelper.getLong2(app, "ratingId"));
    }

    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    /**
     * Riders form an object keyed per rider, each with a trips object keyed by ride id as a
     * string; the first rider holding rideId wins, and get() throws NoSuchElementException if none
     * does.
     */
    private JsonObject serverRide() {
        return server.get("riders").getAsJsonObject().entrySet().stream()
                .map(e -> e.getValue().getAsJsonObject().getAsJsonObject("trips").getAsJsonObject(String.valueOf(rideId)))
                .filter(r -> r != null).findFirst().get();
    }

    /**
     * One server step, then a wait for the named state, so the state passed must be the one that
     * step leads to.
     */
    private void advanceTo(Ride.State state) throws Exception {
        server.advanceRide(rideId);
        awaitState(state);
    }

    private void awaitState(Ride.State state) {
        await(() -> {
            Ride ride = AccountService.Companion.getInstance().getSession().getRide();
            // The id check keeps any other ride in the session from satisfying the wait.
            return ride != null && ride.getId() == rideId && ride.getState() == state;
        });
        // Idling after the match runs UI work the state change posted, before the test reads
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GoogleMap map() throws Exception {
        // Reads TripFragment's private map field by reflection, since the tests need its markers
        // and listener.
        Field map = TripFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        return (GoogleMap) map.get(trip);
    }

    private View view(int id) {
        return trip.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static IntentFilter newFilter(String action, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataType(type);
        // CATEGORY_DEFAULT is needed because startActivity adds it to implicit intents, and a
        // filter without it does not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
