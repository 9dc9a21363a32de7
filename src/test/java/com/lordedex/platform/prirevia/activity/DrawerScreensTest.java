/*
 * Robolectric tests that drive the main screen's navigation drawer and the screens it opens, using
 * the server and the await and sign-up helpers of BackendServerTestBase. Before each test, setup
 * resets the process-wide account, observable and preference state, then signs up and verifies a
 * new rider before building MainActivity. Tests pick drawer items through the NavigationView menu,
 * idle the main looper, and read the fragment in the container or the bottom sheet shown last.
 * Asynchronous results are polled with await, and server-side state is read back through
 * AccountService.
 */
package com.lordedex.platform.prirevia.activity;

import java.lang.reflect.Field;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lordedex.platform.fragment.PastRideDetailsFragment;
import com.google.android.gms.maps.GoogleMap;
import app.databinding.ViewIds;
import androidx.recyclerview.widget.RecyclerView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.lordedex.platform.fragment.AboutUsWebFragment;
import com.lordedex.platform.fragment.ContactUsFragment;
import com.lordedex.platform.fragment.FaqFragment;
import com.lordedex.platform.fragment.PaymentsFragment;
import com.lordedex.platform.fragment.ProfileFragment;
import com.lordedex.platform.fragment.RidesFragment;
import com.lordedex.platform.fragment.ServiceSelectionFragment;
import com.lordedex.platform.prirevia.fragment.CreditBalanceInfoFragment;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.BookmarkUtil;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.MyEditText;
import com.lordedex.poconos.interfaces.models.Alias;
import com.lordedex.poconos.interfaces.models.Customer;
import com.lordedex.poconos.interfaces.models.FavoriteLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.BackendServerTestBase;
import app.auth.AccountService;
import app.firebase.observables.FirebaseObservablesManager;
import app.viewmodel.FavoriteViewModel;
import kotlin.Unit;

/** The main screen's drawer and the screens it opens (past ride details, profile, favourites, FAQ, about, log out) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends BackendServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /** A verified rider signed in on the replacement, then the main screen. */
    @Before
    public void signedIn() {
        // These singletons live for the whole process, so they are reset before sign-up, or a
        // session from an earlier test would leak into this one.
        FirebaseObservablesManager.INSTANCE.restart();
        AccountService.Companion.reset();
        PreferenceHelper.clear2(app);
        // Granted before the activity is built, so MainActivity starts with location permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // nanoTime makes the address unique on each run, so sign-up never reuses an account the
        // server already knows.
        String email = "dana" + System.nanoTime() + "@example.com";
        initializeAndSignUp(app, email, "Dana Driver", "+15550104321");
        // done receives either the error or Unit.INSTANCE; the assert after the wait fails with
        // the error as the actual value if verification failed.
        AtomicReference<Object> done = new AtomicReference<>();
        AccountService.Companion.getInstance().verifyAccount(server.verificationCode(email), e -> done(done, e), () -> done(done, Unit.INSTANCE));
        await(() -> done.get() != null);
        assertEquals(Unit.INSTANCE, done.get());
        // setup() takes the activity through create, start and resume, so its views and first
        // fragment exist.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    @After
    public void closeScreen() {
        // The guard skips the lifecycle calls when the activity is already destroyed.
        if (!main.isDestroyed()) screen.pause().stop().destroy();
    }

    @Test
    public void drawerOpensEachScreen() {
        assertEquals(ServiceSelectionFragment.class, container().getClass());
        // Pairs of drawer menu id and the fragment class expected in the container; home comes
        // last, so the loop ends back on the start fragment.
        Object[][] items = {
                {R.id.drawer_profile, ProfileFragment.class}, {R.id.drawer_rides, RidesFragment.class},
                {R.id.drawer_payments, PaymentsFragment.class}, {R.id.drawer_contact_us, ContactUsFragment.class},
                {R.id.drawer_faq, FaqFragment.class}, {R.id.drawer_about, AboutUsWebFragment.class},
                {R.id.drawer_credit_balance_info, CreditBalanceInfoFragment.class}, {R.id.drawer_home, ServiceSelectionFragment.class}};
        for (Object[] item : items) {
            select((Integer) item[0]);
            assertEquals(item[1], container().getClass());
        }
    }

    @Test
    public void pastRideOpensItsDetailsWithRouteAndFare() throws Exception {
        long id = bookRide(app, null);
        // The test relies on four server-side advances moving the ride into the past rides list.
        for (int step = 0; step < 4; step++) server.advanceRide(id);
        select(R.id.drawer_rides);
        Fragment rides = container();
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its first page, so
        // this waits until the past-rides page has been created.
        await(() -> rides.getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":0") != null);
        RecyclerView list = ((SuperRecyclerView) rides.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":0").requireView().findViewById(R.id.recyclerPastRides)).getRecyclerView();
        // Exactly one row is expected: the ride booked above.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Laying out with a concrete size makes the RecyclerView create its child views; otherwise
        // getChildAt(0) returns null.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        await(() -> container() instanceof PastRideDetailsFragment);
        Fragment details = container();
        // The fare is filled in asynchronously; a leading "$" shows it has loaded.
        await(() -> ((TextView) details.requireView().findViewById(ViewIds.fareTextView)).getText().toString().startsWith("$"));
        // The map is a private field, read by reflection to check the drawn route.
        Field map = PastRideDetailsFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        await(() -> {
            try {
                // A single polyline means the route was drawn. The checked exception is rethrown
                // unchecked because the lambda cannot throw it.
                return map.get(details) != null && ((GoogleMap) map.get(details)).getPolylines().size() == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void profileChangesAndAnEmptyNameIsRefused() {
        select(R.id.drawer_profile);
        ProfileFragment profile = (ProfileFragment) container();
        ((MyEditText) main.findViewById(R.id.et_name)).setText("pat PARKER");
        ((MyEditText) main.findViewById(R.id.et_phone)).setText("5550107777");
        ((RadioButton) main.findViewById(R.id.radio_call)).setChecked(true);
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_profile));
        // The name is typed as "pat PARKER" and expected back as "Pat Parker". The save is
        // asynchronous, so the customer is polled.
        await(() -> "Pat Parker".equals(customer().getFullName()));
        assertEquals(Customer.NotificationType.CALL, customer().getNotificationType());
        // Only the suffix is compared, so any prefix the stored number carries does not matter.
        assertTrue(customer().getPhoneNumber().endsWith("5550107777"));

        ((MyEditText) main.findViewById(R.id.et_name)).setText("");
        // Saving with an empty name must show the error sheet and leave the stored name as it was.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_profile));
        await(() -> sheetShows("The name may not be blank."));
        assertEquals("Pat Parker", customer().getFullName());
    }

    @Test
    public void favouriteSavedAsHomeAndRemoved() {
        // Scoped to MainActivity, so it is the same instance handed to both bookmark sheets below.
        FavoriteViewModel favorites = new ViewModelProvider(main).get(FavoriteViewModel.class);
        AtomicReference<FavoriteLocation> saved = new AtomicReference<>();
        // The package step's pick-up: the service's named place nearest the point, not yet a favourite, so its icon offers saving.
        AtomicReference<Alias> pickUp = new AtomicReference<>();
        // The callback stores the nearest alias for service 1 at this point; the wait below blocks
        // until it arrives.
        favorites.getNearByAliases(1L, 41.0, -75.18, a -> { pickUp.set(a); return Unit.INSTANCE; });
        await(() -> pickUp.get() != null);
        assertEquals(R.drawable.ic_bookmark_empty, favorites.getDrawableBasedOnFavoriteSelection(pickUp.get()));
        BookmarkUtil.Companion.showSaveBookmarkScreen(main, pickUp.get(), favorites, main.getSupportFragmentManager(), f -> { saved.set(f); return Unit.INSTANCE; });
        click(R.id.home);
        await(() -> saved.get() != null);
        assertEquals("Home", saved.get().getFavoriteName());
        // The server must hold the favourite too, not just the view model.
        assertEquals(1, serverFavorites().size());
        assertEquals(R.drawable.ic_bookmark_home, favorites.getDrawableBasedOnFavoriteSelection(saved.get()));

        BookmarkUtil.Companion.showDeleteBookmarkScreen(main, saved.get(), favorites, main.getSupportFragmentManager(), () -> Unit.INSTANCE);
        click(R.id.buttonRemoveBookmark);
        // The view model's list empties once the delete round-trip completes.
        await(() -> favorites.getListOfFavoriteLocation().getValue().isEmpty());
        assertEquals(0, serverFavorites().size());
    }

    @Test
    public void faqAndAboutLoadTheirPagesInTheWebView() {
        select(R.id.drawer_faq);
        // Robolectric's WebView shadow records the last URL, which must be the server base plus
        // the page path.
        assertEquals(server.baseUrl() + "pages/faq/", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        select(R.id.drawer_about);
        assertEquals(server.baseUrl() + "pages/about/", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLaunch() {
        select(R.id.drawer_logout);
        Intent[] next = {null};
        // getNextStartedActivity consumes the intent it returns, so the first non-null result is
        // kept in next[0], and the short-circuit stops it being polled again.
        await(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LaunchScreenActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(!AccountService.Companion.getInstance().hasSession());
        // The stored endpoint preference must be gone after logout.
        assertTrue(!PreferenceHelper.containsKey(app, "apiEndpoint"));
    }

    /**
     * Callback adapter for verifyAccount: stores either the error or Unit.INSTANCE and returns
     * Unit for Kotlin.
     */
    private static Unit done(AtomicReference<Object> done, Object result) {
        done.set(result);
        return Unit.INSTANCE;
    }

    /** A tap on a drawer item, as NavigationView hands it to the main screen. */
    private void select(int item) {
        NavigationView navigation = main.findViewById(R.id.navigation);
        // Checking visibility first makes a hidden drawer item fail the test instead of being
        // triggered anyway.
        assertTrue(navigation.getMenu().findItem(item).isVisible());
        navigation.getMenu().performIdentifierAction(item, 0);
        // Idling runs the fragment transaction the selection posted before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment container() {
        // Pending fragment commits run first, so the lookup sees the latest fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    private static Customer customer() {
        return AccountService.Companion.getInstance().getCustomer();
    }

    /** Taps a view of the bottom sheet shown last. */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // The last fragment in the manager is taken as the newest sheet; the cast fails if
        // anything else was added after it.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        ((CustomBottomSheetDialogFragment) fragments.get(fragments.size() - 1)).requireDialog().findViewById(id).performClick();
    }

    private boolean sheetShows(String text) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Sheets without a dialog yet are skipped; a sheet matches when any text in its window
            // equals the given string exactly.
            if (f instanceof CustomBottomSheetDialogFragment && ((CustomBottomSheetDialogFragment) f).getDialog() != null
                    && texts(((CustomBottomSheetDialogFragment) f).getDialog().getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /**
     * Depth-first walk collecting the text of every TextView, including subclasses such as buttons
     * and edit fields, in view-tree order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<? extends FavoriteLocation> serverFavorites() {
        AtomicReference<List<? extends FavoriteLocation>> list = new AtomicReference<>();
        // Errors are ignored and leave the reference null, so only a successful answer ends the
        // wait.
        AccountService.Companion.getInstance().getFavoriteLocations(e -> Unit.INSTANCE, l -> { list.set(l); return Unit.INSTANCE; });
        await(() -> list.get() != null);
        return list.get();
    }
}
