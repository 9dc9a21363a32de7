/*
 * Covers wallet linking, coupons and credit, password reset, single sign-on, and the tabs of the
 * request screen. Each test runs the app's own activities against the backend server provided by
 * BackendServerTestBase. Before each test, static singletons left over from the previous
 * Application are cleared and a new account is signed up. Activities are opened through open,
 * which records them so closeScreens can tear them down. open also remembers the latest one, so a
 * failed await reports the alert texts shown on that screen. Waiting is done through
 * runMainLooperUntil from the base class.
 */
package com.lordedex.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.hbb20.CountryCodePicker;
import com.lordedex.platform.dialog.ConfirmationDialog;
import com.lordedex.platform.prirevia.activity.LoginActivity;
import com.lordedex.platform.prirevia.activity.MainActivity;
import com.lordedex.platform.prirevia.fragment.CreditBalanceInfoFragment;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.MyEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.BackendServerTestBase;
import app.auth.AccountService;
import app.backend.BackendServer;
import app.databinding.ViewIds;
import app.firebase.observables.FirebaseObservablesManager;
import kotlin.Unit;

/** Paytm wallet link, credit and coupons, forgot password and single sign-on, the request screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndSignInExtrasTest extends BackendServerTestBase {
    /**
     * Makes each test's default e-mail unique on the shared server: wren1, wren2, and so on.
     */
    private static int riders;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity opened in the current test, so each can be paused, stopped and destroyed
     * afterwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private String email;
    /**
     * Static because the static helpers await and alert read it. It holds the last activity passed
     * to open and is not cleared between tests.
     */
    private static Activity current;

    @Before
    public void signUp() throws ReflectiveOperationException {
        // Robolectric makes a new Application for each test; the view-model factory and Firebase would keep the first.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Setting the static field to null makes the next request create a factory bound to the
        // new Application.
        factory.set(null, null);
        for (java.lang.reflect.Field field : new java.lang.reflect.Field[]{Class.forName("app.firebase.Firebase").getDeclaredField("firebaseApp"),
                Class.forName("app.firebase.Firebase").getDeclaredField("initialized"),
                Class.forName("com.google.firebase.FirebaseApp").getDeclaredField("defaultApp")}) {
            field.setAccessible(true);
            // Each boolean flag goes back to false and every other field to null, so Firebase
            // initializes again for this test's Application.
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        FirebaseObservablesManager.INSTANCE.restart();
        email = "wren" + (++riders) + "@example.com";
        // Runs before every test, so each test starts with this e-mail's account signed in on the
        // shared server.
        signUp(server, email);
    }

    private void signUp(BackendServer on, String email) {
        // The session is started first so sign-up goes to the server passed in, which may be a
        // server other than the shared one.
        start(on);
        boolean[] done = {false};
        AccountService.Companion.getInstance().signUp(app, email, "secret1", "Wren Wallet", "+15550108888", e -> Unit.INSTANCE, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        await(() -> done[0]);
    }

    /** A fresh install's session on the server, nobody signed in. */
    private void start(BackendServer on) {
        boolean[] done = {false};
        AccountService.Companion.reset();
        // Preferences are cleared before the endpoint is written. Doing it the other way round
        // would erase the endpoint, and the session would not target the server passed in.
        PreferenceHelper.clear2(app);
        PreferenceHelper.putString2(app, "apiEndpoint", on.baseUrl());
        AccountService.Companion.initialize(app, app.getString(R.string.environment_auth_token), e -> Unit.INSTANCE, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        await(() -> done[0]);
    }

    @After
    public void closeScreens() {
        // Destroying the screens stops answers to this test's requests from reaching views during
        // the next test.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void aPaytmWalletIsLinkedWithANewNumberAndItsPasscode() {
        MainActivity main = open(MainActivity.class, null);
        drawer(main, R.id.drawer_payments);
        await(() -> container(main) instanceof PaymentsFragment);
        click(container(main), R.id.cvLinkWallet);
        await(() -> container(main) instanceof LinkWalletFragment);
        LinkWalletFragment link = (LinkWalletFragment) container(main);
        assertEquals("+15550108888", text(link.requireView(), R.id.tvPhone));
        click(link, R.id.tvLinkWallet);
        await(() -> container(main) instanceof UseNewNumberFragment);
        Fragment entry = container(main);
        CountryCodePicker picker = entry.requireView().findViewById(R.id.countryCodePicker);

        // A French mobile number is valid for the picker, but its nine digits fail the Paytm rules: nothing is sent.
        picker.setCountryForNameCode("FR");
        ((MyEditText) entry.requireView().findViewById(R.id.etPhoneNumber)).setText("612345678");
        click(entry, R.id.btnSendPasscode);
        // Waits until the refusal text appears in one of the activity's alert sheets.
        await(() -> alert(main).contains("The phone number is not valid."));

        picker.setCountryForNameCode("IN");
        ((MyEditText) entry.requireView().findViewById(R.id.etPhoneNumber)).setText("9876543210");
        click(entry, R.id.btnSendPasscode);
        // Compares by reference, so this checks that the earlier link fragment is back on screen,
        // not a new instance.
        await(() -> container(main) == link && link.requireView().findViewById(R.id.layoutPasscode).getVisibility() == View.VISIBLE);
        ((EditText) link.requireView().findViewById(R.id.etOtp)).setText("123456");
        click(link, R.id.btnLinkWallet);
        await(() -> container(main) instanceof PaymentsFragment);
        assertNotNull(AccountService.Companion.getInstance().getCustomer().getWallet());
    }

    @Test
    public void aCouponCreditsTheBalanceAndABadCodeIsRefused() {
        MainActivity main = open(MainActivity.class, null);
        drawer(main, R.id.drawer_credit_balance_info);
        await(() -> container(main) instanceof CreditBalanceInfoFragment);
        View screen = container(main).requireView();
        // The balance is loaded asynchronously. It is captured once non-empty so the later check
        // can prove that it changed.
        await(() -> !text(screen, R.id.txtCreditBalance).isEmpty());
        String empty = text(screen, R.id.txtCreditBalance);

        ((MyEditText) screen.findViewById(R.id.edittextCouponCodeInput)).setText("WELCOME5");
        click(container(main), R.id.activate);
        // The table of credits grows to three rows once the coupon is accepted.
        await(() -> ((TableLayout) screen.findViewById(R.id.credits)).getChildCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewCouponCodeActivatedSuccessMessage).getVisibility());
        assertEquals("WELCOME5", text(screen, R.id.textCouponCode));
        TableLayout table = screen.findViewById(R.id.credits);
        // Laying the table out at a fixed 1000 px width fills in real left edges. Comparing column
        // 2 of row 0 with column 2 of row 2 then checks that the cells line up.
        table.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        table.layout(0, 0, 1000, table.getMeasuredHeight());
        assertEquals(((TableRow) table.getChildAt(0)).getChildAt(2).getLeft(), ((TableRow) table.getChildAt(2)).getChildAt(2).getLeft());
        assertTrue(text(screen, R.id.txtCreditBalance).contains("5") && !text(screen, R.id.txtCreditBalance).equals(empty));

        ((MyEditText) screen.findViewById(R.id.edittextCouponCodeInput)).setText("NOPE");
        click(container(main), R.id.activate);
        await(() -> alert(main).contains("This coupon code is not valid."));
        // A refused code leaves the table as it was, still three rows.
        assertEquals(3, ((TableLayout) screen.findViewById(R.id.credits)).getChildCount());
    }

    @Test
    public void forgotPasswordSendsTheResetAndSingleSignOnTakesTheTokenBack() throws IOException {
        // The sign-in screen switches to the endpoint its list offers: the local one on 8765.
        BackendServer local = BackendServer.start(8765);
        try {
            // The SAML setting makes the sign-in screen offer single sign-on. Its layout is
            // awaited once LoginActivity opens.
            local.setSetting("login_method", "saml");
            signUp(local, "sso@example.com");
            boolean[] verified = {false};
            // The verification code is read from the server, and verification must finish before
            // the session is restarted.
            AccountService.Companion.getInstance().verifyAccount(local.verificationCode("sso@example.com"), e -> Unit.INSTANCE, () -> {
                verified[0] = true;
                return Unit.INSTANCE;
            });
            await(() -> verified[0]);
            // Restarting clears the signed-up session, so the login screen opens with nobody
            // signed in.
            start(local);
            LoginActivity login = open(LoginActivity.class, null);
            await(() -> login.findViewById(R.id.layout_signin_saml).getVisibility() == View.VISIBLE);

            click(login, R.id.tv_forgot);
            // Waits for the password sheet. The form's fields are then reached through the
            // dialog's root view.
            CustomBottomSheetDialogFragment sheet = sheet(login);
            View form = sheet.getDialog().findViewById(ViewIds.et_email).getRootView();
            ((MyEditText) form.findViewById(ViewIds.et_email)).setText("sso@example.com");
            form.findViewById(ViewIds.btn_send_password).performClick();
            // A showing ConfirmationDialog marks that the reset request was sent.
            await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmationDialog && ShadowDialog.getLatestDialog().isShowing());

            click(login, R.id.button_signin_saml);
            // Idling runs the pending transaction that adds the sign-on fragment, so the lookup by
            // tag finds it.
            shadowOf(Looper.getMainLooper()).idle();
            SingleSignOnFragment sso = (SingleSignOnFragment) login.getSupportFragmentManager().findFragmentByTag(SingleSignOnFragment.Companion.getTAG());
            WebView web = first(sso.requireView(), WebView.class);
            assertEquals(local.baseUrl(), shadowOf(web).getLastLoadedUrl());
            // The page is the sign-on form; the browser posts it and follows the answer to the token page.
            sso.getWebViewClient().onPageFinished(web, local.baseUrl());
            HttpURLConnection post = (HttpURLConnection) new URL(local.baseUrl() + "saml/login/").openConnection();
            // Redirects are turned off so the 302 and its Location header can be read rather than
            // followed.
            post.setInstanceFollowRedirects(false);
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write("email=sso%40example.com&password=secret1".getBytes(StandardCharsets.UTF_8));
            assertEquals(302, post.getResponseCode());
            // substring(1) drops the first character of the Location value. For example, a
            // Location of "/done" becomes the base URL followed by "done".
            String complete = local.baseUrl() + post.getHeaderField("Location").substring(1);
            sso.getWebViewClient().onPageFinished(web, complete);
            Intent[] next = {null};
            // getNextStartedActivity removes each intent it returns, so the first one found is
            // kept in the array. The short-circuit stops it from being read again on later passes.
            await(() -> next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(AccountService.Companion.getInstance().isLoggedIn());
        } finally {
            // Stopped in finally because the server was started by this test, so a failure does
            // not leave it running into other tests.
            local.stop();
        }
    }

    @Test
    public void theRequestScreenLeavesOutTheBusTabWithoutABusTrackingUrl() {
        // An empty bus-tracking address is expected to drop the bus tab. The finally block
        // restores a non-empty address for the tests that follow.
        server.setSetting("bustracking_url", "");
        try {
            // A second account, with its own e-mail, signs up after the setting change.
            signUp(server, email + ".2");
            // With service 1 set, MainActivity opens on the request screen.
            AccountService.AppSessionHolder.getInstance().setServiceId(app, 1L);
            MainActivity main = open(MainActivity.class, null);
            await(() -> container(main) instanceof RequestFragment);
            View tabs = container(main).requireView();
            assertEquals(View.GONE, tabs.findViewById(ViewIds.tabLayout).getVisibility());
            assertEquals(1, ((ViewPager) tabs.findViewById(ViewIds.viewPager)).getAdapter().getCount());
        } finally {
            server.setSetting("bustracking_url", server.baseUrl() + "bustracking/");
        }
    }

    @Test
    public void theRequestScreenKeepsItsTwoTabsWhenItComesBackFromTheBackStack() {
        signUp(server, email + ".3");
        AccountService.AppSessionHolder.getInstance().setServiceId(app, 1L);
        MainActivity main = open(MainActivity.class, null);
        await(() -> container(main) instanceof RequestFragment);
        RequestFragment request = (RequestFragment) container(main);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, new Fragment())
                .addToBackStack(null).commit();
        await(() -> request.getView() == null);
        main.getSupportFragmentManager().popBackStack();
        await(() -> request.getView() != null && request.isResumed());
        assertEquals(2, ((ViewPager) request.requireView().findViewById(ViewIds.viewPager)).getAdapter().getCount());
        // After the view is rebuilt, the selected tab must again be added, not left as a stale
        // fragment.
        assertTrue(request.getSelectedTab().isAdded());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when this
        // returns.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        current = screen.get();
        return screen.get();
    }

    private static void drawer(MainActivity main, int item) {
        // Calls the drawer listener directly with the menu item, without opening the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(item));
    }

    private static Fragment container(MainActivity main) {
        // Idles first so pending fragment transactions have run before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    private static void click(Fragment fragment, int id) {
        // Idling first commits pending transactions, so the view being clicked exists.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.requireView().findViewById(id).performClick();
    }

    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        CharSequence text = ((TextView) root.findViewById(id)).getText();
        // A null text counts as empty, so isEmpty checks and string comparisons never see null.
        return text == null ? "" : text.toString();
    }

    private static CustomBottomSheetDialogFragment sheet(androidx.fragment.app.FragmentActivity activity) {
        // The await loop overwrites found, so the last sheet in the manager's list that has a
        // dialog wins.
        CustomBottomSheetDialogFragment[] found = {null};
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CustomBottomSheetDialogFragment && ((CustomBottomSheetDialogFragment) f).getDialog() != null) found[0] = (CustomBottomSheetDialogFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of the alert sheets shown on the activity. */
    private static String alert(androidx.fragment.app.FragmentActivity activity) {
        // Texts of sheets without a dialog are skipped. The result is empty when no sheet is
        // showing.
        StringBuilder all = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomBottomSheetDialogFragment && ((CustomBottomSheetDialogFragment) f).getDialog() != null) {
                texts(((CustomBottomSheetDialogFragment) f).getDialog().getWindow().getDecorView(), all);
            }
        }
        return all.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Adds each TextView's text followed by a newline, taking the view itself first and then
        // its children in order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Same depth-first search as in RideSharingFragmentTest: the view itself first, then its
     * children in index order, returning null when nothing matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; a failure names the alerts shown. */
    public static void await(BooleanSupplier condition) {
        boolean holds = runMainLooperUntil(condition);
        // On timeout, the assertion message is the text of the current activity's alert sheets. It
        // is empty if the current activity is not a FragmentActivity.
        assertTrue(current instanceof androidx.fragment.app.FragmentActivity ? alert((androidx.fragment.app.FragmentActivity) current) : "", holds);
    }
}
