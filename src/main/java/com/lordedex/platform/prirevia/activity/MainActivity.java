/*
 * Hosts the signed-in rider's main screen: a toolbar, a navigation drawer and one fragment
 * container whose content changes as the user picks drawer items or as the current ride changes
 * state. onCreateActivity reads services, customer and settings from the shared session, then
 * setupToolbar wires the drawer and subscribes to ride updates. Each non-null ride is passed to
 * handleRideState, which remembers the last state so screens, calling and notifications change
 * only on a transition; a null ride resets to home. A back-stack listener and the navigation click
 * listener keep the title and the drawer-or-back icon in step with the container. SIP calling,
 * location updates and an event-bus subscription are started and stopped across onCreateActivity,
 * onResume, onPause and onDestroy.
 */
package com.lordedex.platform.prirevia.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.lordedex.platform.activity.BaseActivity;
import com.lordedex.platform.fragment.AboutUsWebFragment;
import com.lordedex.platform.fragment.AddCardFragment;
import com.lordedex.platform.fragment.CompletionCallback;
import com.lordedex.platform.fragment.ContactUsFragment;
import com.lordedex.platform.fragment.ErrorCallback;
import com.lordedex.platform.fragment.FaqFragment;
import com.lordedex.platform.fragment.FragmentCallback;
import com.lordedex.platform.fragment.LinkWalletFragment;
import com.lordedex.platform.fragment.MessageCallback;
import com.lordedex.platform.fragment.PackagesRootFragment;
import com.lordedex.platform.fragment.PastRideDetailsFragment;
import com.lordedex.platform.fragment.PaymentProfilesFragment;
import com.lordedex.platform.fragment.PaymentsFragment;
import com.lordedex.platform.fragment.ProfileFragment;
import com.lordedex.platform.fragment.RatingFragment;
import com.lordedex.platform.fragment.RequestFragment;
import com.lordedex.platform.fragment.RideSharingFragment;
import com.lordedex.platform.fragment.RidesFragment;
import com.lordedex.platform.fragment.ScheduledRideDetailsFragment;
import com.lordedex.platform.fragment.ServiceSelectionFragment;
import com.lordedex.platform.fragment.UseNewNumberFragment;
import com.lordedex.platform.fragment.WalletLinkCallback;
import com.lordedex.platform.prirevia.fragment.AboutFragment;
import com.lordedex.platform.prirevia.fragment.CreditBalanceInfoFragment;
import com.lordedex.platform.prirevia.fragment.TripFragment;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.model.PermissionRequest;
import com.lordedex.platform.util.EventBusHelper;
import com.lordedex.platform.util.ColorUtils;
import com.lordedex.platform.util.FragmentUtil;
import com.lordedex.platform.util.AppLogger;
import com.lordedex.platform.util.SessionManager;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.util.TouchAwareItemSelectedListener;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.DebouncingButton;
import com.lordedex.poconos.interfaces.models.Customer;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.interfaces.models.ScheduledRide;
import com.lordedex.poconos.interfaces.models.Service;
import com.lordedex.poconos.interfaces.models.Settings;
import com.lordedex.poconos.interfaces.models.SipEndpoint;

import app.auth.AccountService;
import app.auth.SipCallingEventListener;
import app.auth.AutoDisposable;
import app.auth.CallManager;
import app.auth.Disposable;
import app.util.CallState;
import app.util.ErrorHandling;
import app.adapter.ServiceSpinnerAdapter;
import app.ui.dialogs.CancelledRideDialog;
import app.flag.Flag;
import app.ui.FontCache;
import app.ui.TypefaceSpan;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The activity is the callback target for its drawer, for the wallet, payment, message and package
 * fragments, and for SIP call events, so each of these flows ends in one of its methods.
 */
public class MainActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        WalletLinkCallback,
        FragmentCallback,
        MessageCallback,
        CompletionCallback,
        ErrorCallback, SipCallingEventListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Banner shown by onDisconnected and hidden by onConnected, so it reflects the last connection
     * callback received.
     */
    @BindView(R.id.layout_data_message)
    View layoutDataMessage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    @BindView(R.id.app_version)
    TextView tvAppVersion;
    @BindView(R.id.server_url)
    TextView tvServerUrl;
    @BindView(R.id.service_name)
    TextView tvServiceName;
    @BindView(R.id.layout_fragment_container)
    RelativeLayout layoutFragmentContainer;
    /**
     * Visible only while a request screen is shown with more than one service. Almost every other
     * show method sets it to GONE before it swaps the container.
     */
    @BindView(R.id.service_dropdown)
    Spinner serviceDropdown;

    /**
     * Supplies the font for the action bar title in setActionBarTitle and for the drawer's text
     * views in applyTypeface. It is created in onCreateActivity, so titles cannot be set before
     * that.
     */
    FontCache typefaceProvider;
    /**
     * Posts and cancels the single trip notification, which always uses id 3 in both
     * showTripNotification and handleRideState.
     */
    NotificationManager notificationManager;
    /**
     * Cached in setupToolbar. showBackArrow and showDrawerIcon use it without a null check, so
     * they rely on setSupportActionBar having produced a bar.
     */
    ActionBar actionBar;

    /**
     * Built in setupToolbar. It is added as a drawer listener in onResume and removed in onPause,
     * so drawer callbacks such as hiding the keyboard fire only while the activity is resumed.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Location-disabled sheet, created lazily on the first Flag event and then reused, so repeated
     * events show or dismiss the same instance.
     */
    private CustomBottomSheetDialogFragment bottomSheet;
    /**
     * Gates the in-call screen in onIncomingEvent and onOutgoingEvent; true only for MATCHED,
     * ARRIVED and PICKED_UP.
     */
    private boolean tripActive;
    /**
     * State from the previous handleRideState call, starting as null. Comparing against it turns
     * repeated updates of the same state into no-ops for navigation and notifications.
     */
    private Ride.State lastRideState;
    /**
     * A mutable copy of the session's service list, taken once in onCreateActivity; later changes
     * in the session are not seen here.
     */
    private List<Service> services;
    private Customer customer;
    private Settings settings;

    /**
     * Handle to the ride observer registered in setupToolbar; it is released only in onDestroy
     * through disposeRideSubscription.
     */
    private Disposable rideSubscription;
    /**
     * Set only after location permission is granted; onPause clears it through
     * stopLocationUpdates, and nothing in this class starts updates again on resume.
     */
    private AutoDisposable locationSubscription;
    /**
     * True when settings choose SIP trunking for number masking. It gates every CallManager use
     * here, so with it false no call-manager listener or registration is ever touched.
     */
    private boolean sipEnabled;

    /**
     * Runs after every back-stack change and retitles the action bar from the type of the fragment
     * now in the container. Types not listed keep whatever title was set last.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = () -> {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        if (fragment instanceof LinkWalletFragment) {
            setActionBarTitle(getString(R.string.txt_link_paytm_wallet));
        } else if (fragment instanceof PaymentsFragment) {
            setActionBarTitle(getString(R.string.navigation_menu_payments_title));
        } else if (fragment instanceof PaymentProfilesFragment) {
            setActionBarTitle(getString(R.string.navigation_menu_payments_title));
        } else if (fragment instanceof UseNewNumberFragment) {
            setActionBarTitle(getString(R.string.txt_phone_number));
        } else if (fragment instanceof RidesFragment) {
            setActionBarTitle(getString(R.string.navigation_menu_rides_title));
        } else if (fragment instanceof RequestFragment) {
            // Coming back to the request screen resets the ride-sharing tab and restores the
            // service title or dropdown, since other screens hid the dropdown.
            Fragment innerFragment = ((RequestFragment) fragment).getSelectedTab();
            if (innerFragment instanceof RideSharingFragment) {
                ((RideSharingFragment) innerFragment).resetUi();
            }
            updateTitleForServices();
        }

        // Any pushed entry shows the back arrow; an empty stack brings back the hamburger icon.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            showBackArrow();
        } else {
            showDrawerIcon();
        }
    };

    /**
     * Handles taps on the toolbar's navigation icon. With a back arrow showing this pops one
     * entry; with the hamburger it toggles the drawer.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
            // A single entry holding the rides list is treated as a top-level screen. For example,
            // count 1 with RidesFragment opens the drawer, while count 1 with any other fragment
            // pops it.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1 && fragment instanceof RidesFragment) {
                drawerLayout.openDrawer(GravityCompat.START);
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        }
    };

    /**
     * Replaces the container without adding a back-stack entry, so back from the request screen
     * does not return to the previous screen.
     */
    private void showRequestFragment() {
        replaceFragment(new RequestFragment(), RequestFragment.Companion.getLogTag());
    }

    /**
     * Removes the five pin-dispatch keys from preferences; called whenever a ride ends or
     * disappears so a later request starts without them.
     */
    private void clearPinDispatchPrefs() {
        PreferenceHelper.remove2(this, "pinDispatchImageUrl");
        PreferenceHelper.remove2(this, "pinDispatchInstructions");
        PreferenceHelper.remove2(this, "pinDispatchPickUpLocationDescription");
        PreferenceHelper.remove2(this, "pinDispatchPickUpLocationName");
        PreferenceHelper.remove2(this, "pinDispatchPickUpRegionId");
    }

    /**
     * Must run after onCreateActivity has set customer and settings, because the menu visibility
     * and header name read those fields directly. It ends by navigating home and subscribing to
     * ride updates.
     */
    private void setupToolbar() {
        Resources resources = getResources();

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        int primaryColor = ContextCompat.getColor(this, R.color.primary);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            ColorDrawable colorDrawable = new ColorDrawable(primaryColor);
            actionBar.setBackgroundDrawable(colorDrawable);
        }

        navigationView.setNavigationItemSelectedListener(this);
        // The closed-state content description is the drawer descriptor and the open-state one is
        // the empty descriptor.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_menu_button_content_descriptor,
                R.string.empty_content_descriptor) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer hides the soft keyboard of whatever view has focus; with no
                // focused view nothing is hidden.
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (MainActivity.this.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
            }
        };
        // syncState draws the indicator for the drawer's current open or closed state;
        // navigationClickListener then replaces the toggle's default toolbar tap handling.
        drawerToggle.syncState();
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        toolbar.setNavigationOnClickListener(navigationClickListener);
        // About is shown when the resource flag is on, or when settings carry a non-empty partner
        // URL. For example, flag false with an empty URL hides it, and flag false with any
        // non-empty URL shows it.
        navigationView.getMenu().findItem(R.id.drawer_about).setVisible(resources.getBoolean(R.bool.show_about)
                || (AccountService.AppSessionHolder.getInstance().getSettings().getAboutPartnerUrl() != null
                && !AccountService.AppSessionHolder.getInstance().getSettings().getAboutPartnerUrl().isEmpty()));
        navigationView.getMenu().findItem(R.id.drawer_faq).setVisible(resources.getBoolean(R.bool.show_faq));
        // Credit balance and payments entries follow the server settings; contact us is turned on
        // later, only by showContactUsMenuItem.
        navigationView.getMenu().findItem(R.id.drawer_credit_balance_info).setVisible(settings.getPromotionsEnabled());
        navigationView.getMenu().findItem(R.id.drawer_payments).setVisible(settings.getPaymentsEnabled());

        // Header views are looked up in the first header and may be absent from the layout, hence
        // the null checks before tinting and naming.
        ImageView headerBackground = navigationView.getHeaderView(0).findViewById(R.id.iv_header_bg);
        TextView headerName = navigationView.getHeaderView(0).findViewById(R.id.tv_header_name);
        if (headerBackground != null) {
            ColorUtils.tintImage(primaryColor, headerBackground);
        }
        if (headerName != null) {
            headerName.setText(customer.getFullName());
        }
        showAppVersion();

        // Navigates home first, so the container has content before the first ride update arrives.
        goHome();
        // The error callback ignores failures. The value callback runs for every ride update and
        // is released in onDestroy.
        rideSubscription = AccountService.AppSessionHolder.getInstance().observeRide(error -> null, ride -> {
            AppLogger.logNewTrip("on event trip added main activity");
            if (ride != null) {
                // A new ride update discards any pushed screens, so the ride-driven screen
                // replaces the base of the container.
                FragmentUtil.Companion.clearBackStack(getSupportFragmentManager());
                // Only a positive service id is stored. A ride with id 0 keeps the previously
                // selected service and does not reveal the contact-us item.
                if (ride.getServiceId() > 0) {
                    AccountService.AppSessionHolder.getInstance().setServiceId(MainActivity.this, ride.getServiceId());
                    showContactUsMenuItem();
                }
                handleRideState(ride);
            } else {
                tripActive = false;
                disconnectSip();
                goHome();
                clearPinDispatchPrefs();
            }
            return null;
        });
    }

    /**
     * Unregisters only a connected call manager, so calling this repeatedly or when SIP is off
     * does nothing.
     */
    private void disconnectSip() {
        if (sipEnabled) {
            CallManager callManager = AccountService.AppSessionHolder.getCallManager(this);
            if (callManager.isConnected()) {
                callManager.unregister();
            }
        }
    }

    /**
     * Location updates start only from the grant callback; the location callback ignores each fix,
     * so the subscription matters only as something to remove later.
     */
    private void requestLocationPermission() {
        checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
            (PermissionRequest request) -> {
                locationSubscription = AccountService.AppSessionHolder.getInstance().startLocationUpdates(this,
                    location -> null);
                return null;
            });
    }

    /**
     * Builds a fresh adapter from services on each call; updateTitleForServices calls it every
     * time the request screen comes back with several services.
     */
    private void setupServiceDropdown() {
        ServiceSpinnerAdapter spinnerAdapter = new ServiceSpinnerAdapter(this, R.layout.service_item, services);
        // Picking a service stores its id in the session and reloads the request screen for it.
        TouchAwareItemSelectedListener listener = new TouchAwareItemSelectedListener(position -> {
            Service item = spinnerAdapter.getItem(position);
            AccountService.AppSessionHolder.getInstance().setServiceId(MainActivity.this, item.getId());
            showRequestFragment();
            return null;
        });
        serviceDropdown.setAdapter(spinnerAdapter);
        // The stored service id is turned into a position before the listeners are attached, so
        // this programmatic selection does not reload the request screen.
        serviceDropdown.setSelection(spinnerAdapter.getPosition(AccountService.AppSessionHolder.getInstance().getServiceId(this)));
        serviceDropdown.setOnTouchListener(listener);
        serviceDropdown.setOnItemSelectedListener(listener);
        serviceDropdown.setVisibility(View.VISIBLE);
    }

    /**
     * The credit balance screen is added with no tag and no back-stack entry.
     */
    private void showCreditBalance() {
        serviceDropdown.setVisibility(View.GONE);
        replaceFragment(new CreditBalanceInfoFragment(), null);
    }

    /**
     * Removes the subscription from the session and nulls the field, so a second call is a no-op.
     */
    private void stopLocationUpdates() {
        if (locationSubscription != null) {
            AccountService.AppSessionHolder.getInstance().removeLocationUpdates(this, locationSubscription);
            locationSubscription = null;
        }
    }

    private void disposeRideSubscription() {
        if (rideSubscription != null) {
            rideSubscription.dispose();
            rideSubscription = null;
        }
    }

    /**
     * The version shown is a fixed string formatted into the app_version_info resource, not read
     * from the package.
     */
    private void showAppVersion() {
        tvAppVersion.setVisibility(View.VISIBLE);
        tvAppVersion.setText(getString(R.string.app_version_info, "2.1.10.19"));
    }

    /**
     * One service becomes the title, several become the dropdown. With an empty or null list
     * nothing changes, and the previous title stays.
     */
    private void updateTitleForServices() {
        if (services != null && !services.isEmpty()) {
            if (services.size() == 1) {
                setActionBarTitle(services.get(0).getName());
            } else {
                setupServiceDropdown();
            }
        }
    }

    /**
     * Starts this activity and finishes the caller, so back from here does not return to the
     * launching screen.
     */
    public static void start(AppCompatActivity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Returns true when the ride was dropped off and not yet rated, after either the walking
     * prompt or the rating screen has been shown. The caller then knows the ride was handled.
     * Returns false in every other case and shows nothing.
     */
    private boolean promptWalkingDirections(Ride ride) {
        if (ride.getRating() == null && ride.getDroppedOffAt() != null) {
            if (settings.getWalkingDirectionsEnabled()) {
                LatLng latLng = new LatLng(ride.getEndLocation().getLatitude(), ride.getEndLocation().getLongitude());
                // The sheet's own button, labelled no thanks, goes straight to rating; the extra
                // yes button set below opens walking directions instead.
                final CustomBottomSheetDialogFragment bottomSheetDialogFragment =
                        CustomBottomSheetDialogFragment.create(R.drawable.bottom_sheet_cancel_button_background,
                                R.color.bottom_sheet_cancel_text_color,
                                R.drawable.bottom_sheet_action_button_background,
                                R.color.white,
                                getString(R.string.alert_walking_title),
                                getString(R.string.alert_walking_message),
                                getString(R.string.no_thanks),
                                true,
                                () -> showRatingFragment(ride));

                DebouncingButton debouncingButton = new DebouncingButton(this);
                debouncingButton.setText(getString(R.string.yes));
                debouncingButton.setOnClickListener(view -> {
                    bottomSheetDialogFragment.dismiss();

                    // The destination is built as "lat,lng", for example "12.5,-3.25", and is
                    // formatted with the walking-mode string into the maps navigation URI from
                    // resources.
                    String destination = latLng.latitude + "," + latLng.longitude;
                    String navigationString = getString(R.string.google_maps_navigate_to,
                            getString(R.string.google_maps_navigation_mode_walking),
                            destination);
                    Uri navigationUri = Uri.parse(navigationString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, navigationUri);
                    // Limiting the intent to the maps package makes it open only in that app.
                    intent.setPackage(getString(R.string.google_maps_package));
                    startActivity(intent);
                });
                bottomSheetDialogFragment.setButtons(Arrays.asList(debouncingButton));
                bottomSheetDialogFragment.setCancelable(true);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), null);

            } else {
                // With walking directions disabled in settings, a finished unrated ride goes
                // directly to rating.
                showRatingFragment(ride);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers with the ride's SIP credentials only when not already connected and the ride
     * carries an endpoint. A ride without an endpoint leaves calling unregistered.
     */
    private void connectSip(final Ride ride) {
        if (sipEnabled) {
            CallManager callManager = AccountService.AppSessionHolder.getCallManager(this);
            SipEndpoint sipEndpoint = ride.getSipEndpoint();
            if (!callManager.isConnected() && sipEndpoint != null) {
                callManager.register(this, sipEndpoint.getUsername(), sipEndpoint.getToken());
            }
        }
    }

    public void showProfile() {
        serviceDropdown.setVisibility(View.GONE);
        // isFragmentNotShown returns true only when the container is not already showing this
        // fragment class, and that prevents re-adding the same screen.
        if (isFragmentNotShown(ProfileFragment.class.getSimpleName())) {
            replaceFragment(new ProfileFragment(), ProfileFragment.TAG);
        }
    }

    /**
     * Only when the request screen is not already showing does it restore the service title or
     * dropdown and replace the container.
     */
    public void showRequest() {
        if (isFragmentNotShown(RequestFragment.class.getSimpleName())) {
            updateTitleForServices();
            showRequestFragment();
        }
    }

    /**
     * The rides list is tagged through its companion and replaces the container without a
     * back-stack entry.
     */
    public void showRides() {
        if (isFragmentNotShown(RidesFragment.class.getSimpleName())) {
            setActionBarTitle(getString(R.string.navigation_menu_rides_title));
            replaceFragment(new RidesFragment(), RidesFragment.Companion.getTag());
            serviceDropdown.setVisibility(View.GONE);
        }
    }

    /**
     * The selection screen is added with no tag, so it can be found only by class.
     */
    public void showServiceSelection() {
        serviceDropdown.setVisibility(View.GONE);
        if (isFragmentNotShown(ServiceSelectionFragment.class.getSimpleName())) {
            setActionBarTitle(getString(R.string.select_service_screen_title));
            replaceFragment(new ServiceSelectionFragment(), null);
        }
    }

    /**
     * Hides the dropdown even when the trip screen is already showing, and replaces the container
     * only if it is not.
     */
    public void showTrip() {
        AppLogger.logNewTrip("show trip fragment");
        serviceDropdown.setVisibility(View.GONE);
        if (isFragmentNotShown(TripFragment.class.getSimpleName())) {
            AppLogger.logNewTrip("swapping fragments");
            AppLogger.logRandom("SHOW TRIP FRAGMENT!!!!");
            replaceFragment(new TripFragment(), TripFragment.Companion.getTag());
        }
    }

    /**
     * Clears all stored preferences before opening the launch screen, then finishes so back cannot
     * return here.
     */
    public void openLaunchScreen() {
        PreferenceHelper.clear2(this);
        startActivity(new Intent(this, LaunchScreenActivity.class));
        finish();
    }

    /**
     * Handles each ride update from the subscription. It stores the ride id for onResume, sets
     * tripActive, and on a state change navigates, connects or disconnects SIP, and posts a
     * notification. lastRideState is updated at the end, after every case.
     */
    public void handleRideState(Ride ride) {
        // Stored as rideId; onResume compares it with ratingId to decide whether a finished ride
        // still needs the walking or rating prompt.
        PreferenceHelper.putLong2(this, "rideId", ride.getId());
        switch (ride.getState()) {
            case NEW:
                tripActive = false;
                // A repeated NEW update leaves the screen alone. For example, NEW then NEW calls
                // showRequest once.
                if (ride.getState() != lastRideState) {
                    showRequest();
                }
                break;
            case MATCHED:
                tripActive = true;
                if (ride.getState() != lastRideState) {
                    // MATCHED and ARRIVED both keep SIP registered for calls with the driver and
                    // open the trip screen.
                    connectSip(ride);
                    showTrip();
                    // With no driver yet, the name is empty, so the notification text still
                    // formats.
                    String driverFirstName = ride.getDriver() != null ? ride.getDriver().getFirstName() : "";
                    String eta = ride.getPickupEta();
                    showTripNotification(getString(R.string.notification_matched_title),
                            getString(R.string.notification_matched_body, driverFirstName, eta));
                }
                break;
            case ARRIVED:
                tripActive = true;
                if (ride.getState() != lastRideState) {
                    connectSip(ride);
                    showTrip();
                    String driverFirstName = ride.getDriver() != null ? ride.getDriver().getFirstName() : "";
                    showTripNotification(getString(R.string.notification_arrived_title),
                            getString(R.string.notification_arrived_body, driverFirstName));
                }
                break;
            case PICKED_UP:
                tripActive = true;
                if (ride.getState() != lastRideState) {
                    // Once picked up, SIP calling is unregistered, though tripActive stays true.
                    disconnectSip();
                    showTrip();
                    String eta = ride.getDestinationEta();
                    // An end location without a display address gives an empty string in the body.
                    String endLocation = ride.getEndLocation().getDisplayAddress() != null ? ride.getEndLocation().getDisplayAddress() : "";
                    showTripNotification(getString(R.string.notification_pickedup_title),
                            getString(R.string.notification_pickedup_body, endLocation, eta));
                }
                break;
            // No-show and cancelled rides also go through the dropped-off steps below.
            case NO_SHOW:
            case CANCELLED:
                disconnectSip();
                clearPinDispatchPrefs();
                // falls through to the finished-ride handling
            case DROPPED_OFF:
                tripActive = false;
                clearPinDispatchPrefs();
                disconnectSip();
                // Home is shown only on the first terminal update. The ride is fetched again for
                // every terminal update and the trip notification is cancelled every time.
                if (ride.getState() != lastRideState) {
                    goHome();
                }
                // Re-fetches the finished ride by the stored service id and ride id; the result
                // decides between the walking or rating prompt and a cancel or no-show notice.
                AccountService.AppSessionHolder.getInstance().fetchRide(AccountService.AppSessionHolder.getInstance().getServiceId(this), ride.getId(), (error) -> null, (Ride rideInfo) -> {
                    // The fetch completes later, so the dialogs are skipped if the activity is no
                    // longer resumed by then.
                    if (isActivityResumed()) {
                        showRideCancelOrNoShow(rideInfo);
                    }
                    return null;
                });
                // Id 3 matches NOTIFICATION_ID in showTripNotification, so this removes any trip
                // notification still shown.
                notificationManager.cancel(3);
                break;
            // These states drop the trip flag and calling without navigating or fetching anything.
            case NO_DRIVERS:
            case UNKNOWN:
                tripActive = false;
                disconnectSip();
                notificationManager.cancel(3);
                break;
        }
        lastRideState = ride.getState();
    }

    /**
     * The title is the ride's creation time formatted with the no_day_short_text_date_time_format
     * pattern. The details are shown through FragmentUtil with their first flag true, where the
     * rating screen passes false.
     */
    public void showPastRideDetails(Ride ride) {
        if (isFragmentNotShown(PastRideDetailsFragment.class.getSimpleName())) {
            DateTime rideTime = new DateTime(ride.getCreatedAt());
            DateTimeFormatter fmt = DateTimeFormat.forPattern(getString(R.string.no_day_short_text_date_time_format));

            setActionBarTitle(fmt.print(rideTime));
            PastRideDetailsFragment pastRideDetailsFragment = new PastRideDetailsFragment();
            pastRideDetailsFragment.setRide(ride);
            FragmentUtil.Companion.replaceFragment(getSupportFragmentManager(),
                    pastRideDetailsFragment,
                    R.id.layout_fragment_container,
                    PastRideDetailsFragment.Companion.getTag(),
                    true,
                    false);
        }
    }

    /**
     * Guarded by BaseActivity's isFragmentVisible with the rating tag instead of
     * isFragmentNotShown, so a second call while rating is shown adds nothing.
     */
    public void showRatingFragment(Ride ride) {
        AppLogger.logMethod("showRatingFragment");
        if (!isFragmentVisible(RatingFragment.Companion.getTag())) {
            RatingFragment ratingFragment = new RatingFragment();
            ratingFragment.setRide(ride);
            FragmentUtil.Companion.replaceFragment(getSupportFragmentManager(),
                    ratingFragment,
                    R.id.layout_fragment_container,
                    RatingFragment.Companion.getTag(),
                    false,
                    false);
        }
    }

    // True when the fragment in the container is not of the given simple class name.
    public boolean isFragmentNotShown(String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        // An empty container counts as not shown. The comparison ignores case, so
        // "profilefragment" matches ProfileFragment.
        return currentFragment == null || !currentFragment.getClass().getSimpleName().equalsIgnoreCase(tag);
    }

    /**
     * A null title is ignored and the current title kept. Otherwise the whole title is spanned
     * with the cached font before it is set.
     */
    public void setActionBarTitle(String title) {
        if (title != null) {
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new TypefaceSpan(this, typefaceProvider.loadFont(this)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTitle(spannableString);
        }
    }

    void showContactUs() {
        serviceDropdown.setVisibility(View.GONE);
        if (isFragmentNotShown(ContactUsFragment.class.getSimpleName())) {
            setActionBarTitle(getString(R.string.navigation_menu_contact_us_title));
            replaceFragment(new ContactUsFragment(), ContactUsFragment.Companion.getTag());
        }
    }

    /**
     * Read by other screens; it is true only between a MATCHED, ARRIVED or PICKED_UP update and
     * the next terminal or NO_DRIVERS/UNKNOWN update.
     */
    public boolean isTripActive() {
        return tripActive;
    }

    /**
     * Returns true whenever the session holds a non-zero service id; it does not look at any ride.
     */
    public boolean hasActiveRide() {
        return AccountService.AppSessionHolder.getInstance().getServiceId(this) != 0;
    }

    /**
     * Pops one entry when there is one. At the base screen the task is moved to the back, so the
     * activity stays alive instead of finishing.
     */
    @Override
    public void onBackPressed() {
        AppLogger.logRandom("frag count " + String.valueOf(getSupportFragmentManager().getBackStackEntryCount()));
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            AppLogger.logRandom("moving task to back");
            moveTaskToBack(true);
        }
    }

    /**
     * Re-applies the cached font to every text view in the drawer whenever the options menu is
     * created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        applyTypeface(this, navigationView);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters from the event bus, stops ride updates and removes the shown fragment before
     * clearing the SessionManager instance and calling super.
     */
    @Override
    protected void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        unRegisterEventBus();
        disposeRideSubscription();
        removeCurrentFragment();
        SessionManager.clearInstance();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the sheet can be shown or dismissed directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Flag flag) {
        if (bottomSheet == null) {
            bottomSheet = CustomBottomSheetDialogFragment.
                    create(R.drawable.bottom_sheet_action_button_background,
                            R.color.white,
                            R.drawable.bottom_sheet_action_button_background,
                            R.color.white,
                            getString(R.string.location_disabled_alert_title),
                            getString(R.string.gps_disabled_message_text),
                            getString(R.string.location_disabled_alert_button_text),
                            true,
                            () -> {
                                // The sheet's button opens the system location settings screen.
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            });
            bottomSheet.setCancelable(false);
        }
        // An enabled flag dismisses the sheet, allowing state loss, even if it was never shown.
        if (flag.getEnabled()) {
            bottomSheet.dismissAllowingStateLoss();
        } else if (!bottomSheet.isAdded()) {
            // Each provider switched off sends its own broadcast; the sheet is added at once, and once.
            bottomSheet.showNow(getSupportFragmentManager(), null);
        }
    }

    /**
     * Reverses onResume: stops listening for call events, removes the drawer listener and also
     * stops location updates.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sipEnabled) {
            CallManager callManager = AccountService.AppSessionHolder.getCallManager(this);
            callManager.removeListener(this);
        }
        stopLocationUpdates();
        // Removing the toggle here pairs with adding it in onResume, so it is never registered
        // twice.
        drawerLayout.removeDrawerListener(drawerToggle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the stored ride only when a ride id was saved and the stored rating id differs.
        // For example, rideId 42 with ratingId 41 fetches ride 42, while 42 and 42 skips the
        // fetch.
        if ((PreferenceHelper.containsKey(this, "rideId")) &&
                (PreferenceHelper.getLong2(this, "ratingId") !=
                PreferenceHelper.getLong2(this, "rideId"))) {

            AccountService.AppSessionHolder.getInstance().fetchRide(
                    AccountService.AppSessionHolder.getInstance().getServiceId(this),
                    PreferenceHelper.getLong2(this, "rideId"),
                    (error) -> null,
                    (ride) -> {
                        if (isActivityResumed()) {
                            // Only the walking or rating prompt is tried here; unlike
                            // handleRideState, no cancel or no-show notice is shown.
                            promptWalkingDirections(ride);
                        }
                        return null;
                    });
        }
        // Listening to call events only while resumed means a call ringing during pause does not
        // open the call screen.
        if (sipEnabled) {
            AccountService.AppSessionHolder.getCallManager(this).addListener(this);
        }
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Shows progress during the session logout. On error the message falls back to
     * default_error_message_logout; on success it opens the launch screen, but only if still
     * resumed.
     */
    public void logout() {
        showProgressDialog();
        AccountService.AppSessionHolder.getInstance().logout(this,
                error -> {
                    hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_logout)));
                    return null;
                },
                () -> {
                    if (isActivityResumed()) {
                        hideProgressDialog();
                        openLaunchScreen();
                    }
                    return null;
                });
    }

    /**
     * Home navigation is delegated to the SessionManager instance for this activity.
     */
    public void goHome() {
        SessionManager.getInstance(this).navigate();
    }

    /**
     * executePendingTransactions applies the removal immediately, so it is done before
     * super.onDestroy runs. By onDestroy the activity is stopped, when AndroidX refuses a plain
     * commit, so the removal is committed allowing state loss.
     */
    public void removeCurrentFragment() {
        // Does nothing when the container is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Pops only when the top back-stack entry is named with the scheduled-ride details tag; any
     * other top entry is left in place.
     */
    public void popScheduledRideDetails() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            int entryCount = getSupportFragmentManager().getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(entryCount);
            String backStackName = backStackEntry.getName();
            if (backStackName.equals(ScheduledRideDetailsFragment.Companion.getTag())) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Shows the bundled about screen when the show_about flag is set, and otherwise a web screen
     * for the partner URL from settings. Both checks must pass before anything is added.
     */
    public void showAbout() {
        serviceDropdown.setVisibility(View.GONE);
        if (isFragmentNotShown(AboutFragment.class.getSimpleName())) {
            if (isFragmentNotShown(AboutUsWebFragment.Companion.getTag())) {
                replaceFragment(
                        getResources().getBoolean(R.bool.show_about) ?
                                new AboutFragment() :
                                AboutUsWebFragment.Companion.newInstance(
                                        AccountService.AppSessionHolder.getInstance().getSettings().getAboutPartnerUrl()),
                        null);
            }
        }
    }

    /**
     * Switches the toolbar icon to an up arrow whose tap runs onBackPressed. syncState then
     * redraws the icon.
     */
    public void showBackArrow() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This handler is what the toggle calls while its drawer indicator is disabled.
        drawerToggle.setToolbarNavigationClickListener(view -> onBackPressed());
        drawerToggle.syncState();
    }

    /**
     * Turns the drawer indicator back on and clears the back handler set by showBackArrow.
     */
    public void showDrawerIcon() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        drawerToggle.setToolbarNavigationClickListener((View.OnClickListener)null);
        drawerToggle.syncState();
    }

    public void showFaq() {
        serviceDropdown.setVisibility(View.GONE);
        if (isFragmentNotShown(FaqFragment.Companion.getTag())) {
            // The FAQ address is the stored API endpoint with the faq_url resource appended as
            // plain string concatenation, with no separator added.
            String endPoint = PreferenceHelper.getString2(this, "apiEndpoint");
            String faqUrl = getString(R.string.faq_url);
            replaceFragment(FaqFragment.Companion.newInstance(endPoint + faqUrl), null);
        }
    }

    /**
     * Riders with deferred payment enabled in settings and a linked business get payment profiles;
     * everyone else gets the payments screen. Both are created with newInstance(true…) and tagged.
     */
    public void showPayments() {
        serviceDropdown.setVisibility(View.GONE);
        if (AccountService.AppSessionHolder.getInstance().getSettings().getPaymentModes().getHasDeferredEnabled() &&
                AccountService.AppSessionHolder.getInstance().getCustomer().getHasBusinessLinked()) {
            if (isFragmentNotShown(PaymentProfilesFragment.class.getSimpleName())) {
                replaceFragment(PaymentProfilesFragment.Companion.newInstance(true),
                        PaymentProfilesFragment.Companion.getTag());
            }
        } else {
            if (isFragmentNotShown(PaymentsFragment.class.getSimpleName())) {
                replaceFragment(PaymentsFragment.Companion.newInstance(true, true),
                        PaymentsFragment.Companion.getTag());
            }
        }
    }

    /**
     * After a cancel, the add-card screen is added on top of the container, tagged with its class
     * name.
     */
    @Override
    public void onCancelled() {
        FragmentUtil.Companion.addFragment(getSupportFragmentManager(),
                new AddCardFragment(),
                R.id.layout_fragment_container,
                AddCardFragment.class.getSimpleName(),
                false);
    }

    /**
     * The walking or rating prompt takes priority. Only when it does not apply is a cancelled ride
     * shown a dialog, or a no-show ride a sheet. A ride with neither timestamp shows nothing.
     */
    private void showRideCancelOrNoShow(Ride ride) {
        if (!promptWalkingDirections(ride)) {
            if (ride.getCancelledAt() != null) {
                new CancelledRideDialog(this, getString(R.string.alert_trip_cancelled)).show();
            } else if (ride.getNoShowAt() != null) {
                // The no-show sheet has only a title and an OK button, with a null message and a
                // null action.
                CustomBottomSheetDialogFragment bottomSheetDialogFragment = CustomBottomSheetDialogFragment.create(
                        R.drawable.bottom_sheet_action_button_background,
                        R.color.white,
                        R.drawable.bottom_sheet_cancel_button_background,
                        R.color.bottom_sheet_cancel_text_color,
                        getString(R.string.alert_trip_no_show),
                        null,
                        getString(R.string.ok),
                        true,
                        null);
                bottomSheetDialogFragment.setCancelable(true);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Same as onIncomingEvent except the call screen gets false for the incoming-call extra.
     */
    @Override
    public void onOutgoingEvent(CallState state) {
        // Ringing opens the call screen only during an active trip; outside one the event is
        // ignored.
        if (state == CallState.RINGING && tripActive) {
            Intent intent = new Intent(this, PhoneCallActivity.class);
            intent.putExtra("is_incoming_call_extra_key", false);
            startActivity(intent);
        }
    }

    /**
     * Login and logout events from the call manager need no handling on this screen.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Hides the connection banner.
     */
    @Override
    public void onConnected() {
        layoutDataMessage.setVisibility(View.GONE);
        AppLogger.logMethod("onConnectionChange connected");
    }

    /**
     * Shows the connection banner over the content until onConnected hides it.
     */
    @Override
    public void onDisconnected() {
        layoutDataMessage.setVisibility(View.VISIBLE);
        AppLogger.logMethod("onConnectionChange disconnected");
    }

    /**
     * Called by BaseActivity to build the screen. Fonts, the notification manager and session data
     * must be set before setupToolbar, which reads settings and customer and may post
     * notifications through ride updates.
     */
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Requested first, so updates can begin as soon as permission is granted.
        requestLocationPermission();
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        typefaceProvider = new FontCache();
        // From Lollipop on, the status bar is drawn in a darkened version of the primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.darken(ContextCompat.getColor(this, R.color.primary)));
        }

        services = new ArrayList<>(AccountService.AppSessionHolder.getInstance().getServices());
        customer = AccountService.AppSessionHolder.getInstance().getCustomer();
        settings = AccountService.AppSessionHolder.getInstance().getSettings();
        // Computed before the receiver registration and setupToolbar, both of which depend on it.
        sipEnabled = settings.getNumberMaskingMethod() == Settings.NumberMaskingMethod.SIP_TRUNKING;
        if (sipEnabled) {
            AccountService.AppSessionHolder.registerIncomingCallReceiver(this,
                    "com.lordedex.platform.receivers.IncomingCallReceiver");
        }

        // Registration is required for the @Subscribe Flag handler; onDestroy unregisters it.
        EventBusHelper.getInstance().register(this);
        setupToolbar();
    }

    /**
     * When the flow completes, the title becomes the package booking label and the packages root
     * screen is added on top, tagged with its class name.
     */
    @Override
    public void onComplete() {
        setActionBarTitle(getString(R.string.txt_book_package));
        serviceDropdown.setVisibility(View.GONE);
        FragmentUtil.Companion.addFragment(getSupportFragmentManager(), new PackagesRootFragment(),
                R.id.layout_fragment_container, PackagesRootFragment.class.getSimpleName(), false);
    }

    /**
     * Called from the ride subscription once a ride with a positive service id arrives; nothing
     * here hides the item again.
     */
    public void showContactUsMenuItem() {
        navigationView.getMenu().findItem(R.id.drawer_contact_us).setVisible(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer is closed before the chosen screen is shown.
        drawerLayout.closeDrawer(GravityCompat.START);

        switch (menuItem.getItemId()) {
            case R.id.drawer_about:
                showAbout();
                break;
            case R.id.drawer_home:
                goHome();
                break;
            case R.id.drawer_logout:
                // The logout item refreshes the SessionManager instance instead of calling
                // logout().
                SessionManager.getInstance(this).refresh();
                break;
            case R.id.drawer_profile:
                showProfile();
                break;
            case R.id.drawer_faq:
                showFaq();
                break;
            case R.id.drawer_payments:
                showPayments();
                break;
            case R.id.drawer_rides:
                showRides();
                break;
            case R.id.drawer_contact_us:
                showContactUs();
                break;
            case R.id.drawer_credit_balance_info:
                showCreditBalance();
                break;
            default:
                break;
        }
        // Returning true marks every item as handled, including unknown ids that fall to default.
        return true;
    }

    /**
     * Like past ride details, the screen is shown through FragmentUtil with its first flag true
     * and carries the ride passed in.
     */
    public void showScheduledRideDetails(ScheduledRide ride) {
        if (isFragmentNotShown(ScheduledRideDetailsFragment.class.getSimpleName())) {
            ScheduledRideDetailsFragment scheduledRideDetailsFragment = new ScheduledRideDetailsFragment();
            scheduledRideDetailsFragment.setRide(ride);
            FragmentUtil.Companion.replaceFragment(getSupportFragmentManager(),
                    scheduledRideDetailsFragment,
                    R.id.layout_fragment_container,
                    ScheduledRideDetailsFragment.Companion.getTag(),
                    true,
                    false);
        }
    }

    /**
     * Posts a notification only while the activity is not resumed. When it is resumed, the
     * on-screen state change is enough and nothing is posted.
     */
    private void showTripNotification(String title, String body) {
        if (!isActivityResumed()) {
            final int NOTIFICATION_ID = 3;
            final int REQUEST_CODE = 0;
            final String CHANNEL_ID = "trip_notification_channel";
            final String CHANNEL_NAME = "trip_notification_channel_name";
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a
            // tap always opens a fresh launch-screen intent.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_directions_car_white_48dp);
            Intent intent = new Intent(this, LaunchScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, flags);
            builder.setContentIntent(pendingIntent);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmap);

            builder.setContentTitle(title);
            builder.setContentText(body);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(body);
            builder.setStyle(bigTextStyle);
            builder.setOngoing(false);

            // From Android O on, notifications need a channel. Creating the channel each time is
            // harmless because recreating an existing channel id does not change it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.enableVibration(true);
                builder.setChannelId(CHANNEL_ID);

                notificationManager.createNotificationChannel(channel);
            }
            Notification notification = builder.build();
            // Vibration, sound and auto-cancel are added to the built notification's fields after
            // build(), so they hold on every API level.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Cancelling first makes each update alert again instead of silently replacing the
            // previous notification with the same id.
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * After popping, the inner ride-sharing fragment refreshes its view only if the first fragment
     * in the manager is RequestFragment.
     */
    @Override
    public void dismissDialog() {
        getSupportFragmentManager().popBackStack();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // An empty fragment list or a first fragment of another type skips the refresh.
        if (fragmentList.size() > 0 && fragmentList.get(0) instanceof RequestFragment) {
            Fragment innerFragment = ((RequestFragment)fragmentList.get(0)).getSelectedTab();
            if (innerFragment instanceof RideSharingFragment) {
                ((RideSharingFragment)innerFragment).updateView();
            }
        }
    }

    /**
     * Walks the view tree recursively and sets the cached font on every TextView. Any exception
     * during the walk is swallowed, so a failure partway leaves the remaining views unchanged.
     */
    private void applyTypeface(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyTypeface(context, child);
                }
            } else if (view instanceof TextView){
                ((TextView) view).setTypeface(typefaceProvider.loadFont(context));
            }
        } catch (Exception e) {
        }
    }

    /**
     * A plain commit with no back-stack entry; the new fragment is tagged with the given tag,
     * which may be null.
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_fragment_container, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onWalletLinked(LinkWalletFragment linkWalletFragment) {
        // Adds the phone-number screen for a result on top of the wallet screen, with request code
        // 1001.
        FragmentUtil.Companion.addFragmentForResult(getSupportFragmentManager(), linkWalletFragment,
                new UseNewNumberFragment(), R.id.layout_fragment_container,
                UseNewNumberFragment.class.getSimpleName(), 1001);
    }

    @Override
    public void onFragmentSelected(Fragment fragment) {
        // Adds the wallet-linking screen for a result on top of the calling fragment, with request
        // code 1002, distinct from the 1001 used for the number screen.
        FragmentUtil.Companion.addFragmentForResult(getSupportFragmentManager(), fragment,
                new LinkWalletFragment(), R.id.layout_fragment_container,
                LinkWalletFragment.class.getSimpleName(), 1002);
    }

    @Override
    public void onIncomingEvent(CallState state) {
        // Ringing opens the call screen only while a trip is active; any other state, or ringing
        // outside a trip, is ignored.
        if (state == CallState.RINGING && tripActive) {
            Intent intent = new Intent(this, PhoneCallActivity.class);
            intent.putExtra("is_incoming_call_extra_key", true);
            startActivity(intent);
        }
    }

    /**
     * A message is shown as the action bar title, and the service dropdown is hidden so it does
     * not cover the title.
     */
    @Override
    public void showMessage(String message) {
        serviceDropdown.setVisibility(View.GONE);
        setActionBarTitle(message);
    }
}
