package com.lordedex.platform.prirevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.BackendServerTestBase;
import app.auth.AccountService;
import app.backend.BackendServer;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.textfield.TextInputLayout;
import app.FreshProcess;
import com.lordedex.platform.fragment.RequestFragment;
import com.lordedex.platform.fragment.ServiceSelectionFragment;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.MyEditText;
import com.lordedex.poconos.interfaces.models.Service;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The start job as the app runs it: launch screen, onboarding, sign-in (or sign-up and verification)
 * against the backend replacement on the endpoint the sign-in screen's list offers, then the main screen
 * and the choice of service. Also the README's way to start the app: {@code mvn -B test -Dtest=StartAndSignInTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest extends BackendServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // The sign-in screen switches to an endpoint of R.array.endpoints: the local one on 8765.
        server = BackendServer.start(8765);
    }

    @Before
    public void freshInstall() throws ReflectiveOperationException {
        // The app keeps its last ride and its preferences file in process-wide state, which earlier
        // test classes in this JVM fill.
        FreshProcess.start();
        AccountService.AppSessionHolder.getInstance().setServiceId(app, 0);
        AccountService.Companion.reset();
        PreferenceHelper.clear2(app);
        server.setSetting("login_method", "email");
        server.setAppUpgrade(0, false, null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Closes the screens, so no request of theirs answers into the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void launchOnboardSignInAndChooseService() {
        signUpVerified("sam@example.com", "secret1");
        AccountService.Companion.reset();
        PreferenceHelper.clear2(app);
        LoginActivity login = launchToLogin(R.id.layout_signin_email);
        // A malformed e-mail stops at the field, with its message.
        type(login, R.id.met_email, "quinn.harlow@");
        click(login, R.id.button_signin);
        assertNotNull(((TextInputLayout) login.findViewById(R.id.met_email).findViewById(R.id.text_input_layout)).getError());
        type(login, R.id.met_email, "sam@example.com");
        type(login, R.id.met_password, "secret1");
        click(login, R.id.button_signin);

        MainActivity main = next(login, MainActivity.class);
        assertEquals(ServiceSelectionFragment.class, container(main).getClass());
        RecyclerView services = ((SuperRecyclerView) container(main).requireView().findViewById(R.id.service_item_list)).getRecyclerView();
        // The list shows the account's services in the session's order; the second row is tapped.
        Service chosen = new ArrayList<>(AccountService.AppSessionHolder.getInstance().getServices()).get(1);
        services.getChildAt(1).performClick();
        await(() -> container(main) instanceof RequestFragment);
        assertEquals(chosen.getId(), AccountService.AppSessionHolder.getInstance().getServiceId(main));

        // The next launch: onboarding done and still signed in, straight to the main screen.
        next(open(LaunchScreenActivity.class, null), MainActivity.class);
    }

    @Test
    public void forcedUpdateHoldsTheLaunch() {
        server.setAppUpgrade(1000, true, "market://details?id=" + app.getPackageName(), null);
        Activity launch = open(LaunchScreenActivity.class, null);
        await(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.app_upgrade_dialog_title_text)));
        // Forced: the sheet has no "not now", and the launch goes no further.
        assertFalse(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.app_update_not_now_button_text)));
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
    }

    @Test
    public void signUpNeedsTheVerificationCode() {
        LoginActivity login = launchToLogin(R.id.layout_signin_email);
        click(login, R.id.button_toggle_signup);
        type(login, R.id.met_name, "Riley Rider");
        type(login, R.id.met_signup_email, "riley@example.com");
        type(login, R.id.met_signup_password, "secret1");
        type(login, R.id.met_phone, "5550101234");
        // Sign-up stays disabled until the terms (the backend's agreement page) are accepted.
        assertFalse(login.findViewById(R.id.button_signup).isEnabled());
        ((CheckBox) login.findViewById(R.id.termsAndConditionsCheck)).setChecked(true);
        click(login, R.id.button_signup);
        await(() -> login.findViewById(R.id.layout_verify).getVisibility() == View.VISIBLE);

        type(login, R.id.et_verify, server.verificationCode("riley@example.com"));
        click(login, R.id.button_verify);
        next(login, MainActivity.class);
    }

    @Test
    public void googleSignInWithTheAccountOnThePhone() {
        server.setSetting("login_method", "google");
        app.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().putString("email", "lee@example.com").commit();
        LoginActivity login = launchToLogin(R.id.layout_signin_google);
        click(login, R.id.sign_in_button);
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        Activity google = open(SignInHubActivity.class, signIn);
        shadowOf(login).receiveResult(signIn, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        next(login, MainActivity.class);
    }

    @Test
    public void mainScreenShowsLostConnectionAndGpsOff() {
        signUpVerified("kim@example.com", "secret1");
        MainActivity main = open(MainActivity.class, null);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        await(() -> main.findViewById(R.id.layout_data_message).getVisibility() == View.VISIBLE);

        // Location off: one broadcast per provider, one sheet.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).putExtra(LocationManager.EXTRA_PROVIDER_NAME, provider));
        }
        await(() -> main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CustomBottomSheetDialogFragment).count() == 1);
    }

    /** Launch screen (service set up, no update) → onboarding's three pages → sign-in screen, e-mail sign-in shown. */
    private LoginActivity launchToLogin(int signInLayout) {
        Activity launch = open(LaunchScreenActivity.class, null);
        OnboardActivity onboard = next(launch, OnboardActivity.class);
        ((ViewPager) onboard.findViewById(R.id.pager_onboarding)).setCurrentItem(2);
        click(onboard, R.id.button_onboard);
        LoginActivity login = next(onboard, LoginActivity.class);
        await(() -> login.findViewById(signInLayout).getVisibility() == View.VISIBLE);
        return login;
    }

    private void signUpVerified(String email, String password) {
        boolean[] done = {false};
        AccountService.Companion.initialize(app, app.getString(R.string.environment_auth_token), e -> Unit.INSTANCE, () -> {
            AccountService.Companion.getInstance().signUp(app, email, password, "Sam Rider", "+15550104321", e -> Unit.INSTANCE, () -> {
                AccountService.Companion.getInstance().verifyAccount(server.verificationCode(email), e -> Unit.INSTANCE, () -> {
                    done[0] = true;
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        await(() -> done[0]);
    }

    /** Waits for from to start an activity of the given class and builds it from that intent. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = {null};
        await(() -> intent[0] != null || (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        assertTrue(from.isFinishing());
        return open(type, intent[0]);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static Fragment container(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    /** A tap, once the main looper has run (ButterKnife takes one click per main-looper turn). */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void type(Activity activity, int id, String text) {
        ((MyEditText) activity.findViewById(id)).setText(text);
    }
}
