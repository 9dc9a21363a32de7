/*
 * Runs the sign-in screen: it reads the server Settings held by AccountService, shows the sign-in
 * panel matching the configured login method, and sends signup, email login, Google token and SAML
 * results through onSignedIn, which opens MainActivity or switches to the verification panel.
 * onCreateActivity binds the views, seeds the stored "apiEndpoint" preference with a default and
 * then calls setupViews. When the endpoint dropdown is enabled, setupViews relies on the spinner's
 * selection callback, myListItemSelected, to reinitialize AccountService for the chosen endpoint
 * and to load settings; otherwise it reads settings at once. The settings field is shared by
 * applyLoginMethod, onSignedIn and resendVerification, so it must be assigned before any of them
 * runs.
 */
package com.lordedex.platform.prirevia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.hbb20.CountryCodePicker;
import com.lordedex.platform.activity.BaseActivity;
import com.lordedex.platform.fragment.SingleSignOnFragment;
import com.lordedex.platform.fragment.WebViewFragment;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.rest.RetrofitClient;
import com.lordedex.platform.util.LinkSpan;
import com.lordedex.platform.util.ActivityHelper;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.platform.util.AppLogger;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.CustomWebView;
import com.lordedex.platform.view.ForgotPasswordView;
import com.lordedex.platform.view.MyEditText;
import com.lordedex.poconos.interfaces.models.Customer;
import com.lordedex.poconos.interfaces.models.Settings;
import com.lordedex.poconos.network.api.requests.ResetPasswordRequest;

import app.ui.FontCache;
import app.payment.SettingsLogoKt;
import app.auth.AccountService;
import app.util.ErrorHandling;
import app.media.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implements OnConnectionFailedListener because applyLoginMethod passes this activity to
 * enableAutoManage as the connection-failure listener.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.met_email)
    MyEditText metEmail;

    @BindView(R.id.met_password)
    MyEditText metPassword;

    @BindView(R.id.button_signin)
    Button btnLogin;

    @BindView(R.id.button_toggle_signup)
    Button btnToggleSignup;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.layout_main)
    View layoutMain;

    @BindView(R.id.met_name)
    MyEditText metSignupName;

    @BindView(R.id.met_signup_email)
    MyEditText metSignupEmail;

    @BindView(R.id.met_signup_password)
    MyEditText metSignupPassword;

    @BindView(R.id.button_signup)
    Button btnSignup;

    @BindView(R.id.met_phone)
    MyEditText metSignupPhone;

    @BindView(R.id.countryCodePicker)
    CountryCodePicker countryCodePicker;

    @BindView(R.id.layout_signup)
    View layoutSignup;

    @BindView(R.id.layout_verify)
    View layoutVerify;

    @BindView(R.id.button_verify)
    Button btnVerify;

    @BindView(R.id.et_verify)
    MyEditText metVerify;

    @BindView(R.id.button_resend_verification)
    TextView btnResend;

    @BindView(R.id.account_verification_info)
    TextView accountInfo;

    @BindView(R.id.sign_in_button)
    SignInButton signInButton;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindArray(R.array.endpoints)
    String[] endpoints;

    @BindView(R.id.spinner_endpoints)
    Spinner spinnerEndpoints;

    @BindView(R.id.toolbar_signup)
    Toolbar toolbar;

    @BindView(R.id.termsAndConditionsLayout)
    RelativeLayout termsAndConditionsLayout;

    @BindView(R.id.termsAndConditionsCheck)
    CheckBox termsAndConditionsCheck;

    @BindView(R.id.tv_signout_google)
    TextView tvSignoutGoogle;

    @BindView(R.id.termsAndConditionsText)
    TextView termsAndConditionsText;

    @BindView(R.id.layout_signin_email)
    View layoutSigninEmail;

    @BindView(R.id.layout_signin_saml)
    View layoutSigninSaml;

    @BindView(R.id.layout_signin_google)
    View layoutSigninGoogle;
    /**
     * Created only when the url_dropdown_enabled flag is set; selectCurrentEndpoint dereferences
     * it, so that method may only run on that branch of setupViews.
     */
    ArrayAdapter<CharSequence> endpointAdapter;
    /**
     * Must be assigned before setupViews, which calls loadFont on it for each button typeface.
     */
    FontCache authSession;
    /**
     * Built only when the login method is GOOGLE; getAuthCode and signOut pass it to
     * GoogleSignInApi, so they depend on applyLoginMethod having built it.
     */
    private GoogleApiClient googleClient;
    /**
     * Null until setupViews or the initialization success callback in myListItemSelected assigns
     * it from AccountService.
     */
    private Settings settings;
    /**
     * Filled from R.array.tokens only on the dropdown branch; myListItemSelected looks up the
     * token for the selected endpoint in it through ActivityHelper.lookup.
     */
    String[] tokenValues;

    /**
     * Given to each LinkSpan that linkifyText builds; a click loads the URL into a new
     * CustomWebView shown in a cancelable bottom sheet, and the null return satisfies the Kotlin
     * Unit type.
     */
    Function1<String, Unit> linkClickHandler = url -> {
        CustomWebView customWebView = new CustomWebView(this);
        customWebView.loadUrl(url);
        CustomBottomSheetDialogFragment myBottomSheetDialogFragment = CustomBottomSheetDialogFragment.newInstance();
        myBottomSheetDialogFragment.setCancelable(true);
        myBottomSheetDialogFragment.setCustomContent(customWebView);
        myBottomSheetDialogFragment.show(getSupportFragmentManager(), null);
        return null;
    };

    /**
     * Clears the signup form only; signupClicked has already copied the email and password into
     * the sign-in fields, and those stay filled.
     */
    void clearSignupFields() {
        metSignupEmail.setText(null);
        metSignupName.setText(null);
        metSignupPhone.setText(null);
        metSignupPassword.setText(null);
    }

    /**
     * All three sign-in panels are hidden first, so a reapply after an endpoint change never
     * leaves the previous method's panel visible; a null login method leaves all of them hidden.
     */
    private void applyLoginMethod() {
        loadLogo();
        layoutSigninEmail.setVisibility(View.GONE);
        layoutSigninGoogle.setVisibility(View.GONE);
        layoutSigninSaml.setVisibility(View.GONE);
        Settings.LoginMethod loginMethod = settings.getLoginMethod();

        if (loginMethod != null) {
            if (loginMethod == Settings.LoginMethod.EMAIL) {
                layoutSigninEmail.setVisibility(View.VISIBLE);
            }
            if (loginMethod == Settings.LoginMethod.GOOGLE) {
                layoutSigninGoogle.setVisibility(View.VISIBLE);
                // A client built for an earlier endpoint is released, with stopAutoManage freeing
                // its registration on this activity, before the replacement is built below.
                if (googleClient != null) {
                    googleClient.stopAutoManage(this);
                    googleClient.disconnect();
                }
                GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.google_server_client_id))
                        .requestScopes(new Scope("email"), new Scope("profile"));
                // The hosted domain is set only for a non-empty value; null or an empty string
                // leaves Google account choice unrestricted.
                if (settings.getOAuthHostedDomain() != null && !settings.getOAuthHostedDomain().isEmpty()) {
                    gso.setHostedDomain(settings.getOAuthHostedDomain());
                }
                AppLogger.logRandom("setting oauth domain to " + settings.getOAuthHostedDomain());
                GoogleSignInOptions gso_ = gso.build();
                // The auto-manage client id is the absolute value of the company name's hash, so
                // the same company name always gives the same id.
                GoogleApiClient.Builder goBuilder = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this,
                                Math.abs(settings.getCompanyName().hashCode()),
                                this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso_);
                googleClient = goBuilder.build();

                // The sign-in button is given the same scopes as the built options, so the two
                // stay consistent.
                signInButton.setScopes(gso_.getScopeArray());
            }
            if (loginMethod == Settings.LoginMethod.SAML) {
                layoutSigninSaml.setVisibility(View.VISIBLE);
            }
        }

        // Terms are applied whatever the login method is, including when it is null.
        applyTermsAndConditions();
    }
    /**
     * Runs only when the agreement URL is non-empty. The signup button then tracks the checkbox,
     * starting from its current state, and an empty privacy URL falls back to the agreement URL:
     * agreement "A" with privacy "" makes both links open "A".
     */
    private void applyTermsAndConditions() {
                String agreeUrl = settings.getAgreementPageUrl();
        if (!agreeUrl.isEmpty()) {
            btnSignup.setEnabled(termsAndConditionsCheck.isChecked());

            String privacyUrl = settings.getPrivacyPolicy().isEmpty() ? agreeUrl : settings.getPrivacyPolicy();


            termsAndConditionsLayout.setVisibility(View.VISIBLE);
            termsAndConditionsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> btnSignup.setEnabled(isChecked));
            // The two URLs are formatted into the string resource, then parsed as HTML so its
            // links become LinkSpans that open in the bottom sheet.
            termsAndConditionsText.setText(linkifyText(getString(R.string.agree_terms_privacy, agreeUrl, privacyUrl)));
            // LinkMovementMethod is needed for taps on the spans to reach their click handlers.
            termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    void showUpNavigation() {
        getSupportActionBar().show();
    }

    void hideUpNavigation() {
        getSupportActionBar().hide();
    }

    /**
     * Switching endpoints wipes the second preference store, stores the new endpoint and resets
     * RetrofitClient and AccountService before reinitializing AccountService with the token paired
     * with that endpoint.
     */
    @OnItemSelected(R.id.spinner_endpoints)
    public void myListItemSelected(int index) {
        String selectedEndpoint = spinnerEndpoints.getItemAtPosition(index).toString();
        showProgressDialog();
        PreferenceHelper.clear2(this);
        // Written after clear2, so the clear cannot remove the new value.
        PreferenceHelper.putString2(LoginActivity.this, "apiEndpoint", selectedEndpoint);
        RetrofitClient.getInstance(LoginActivity.this).clearCache();
        RetrofitClient.getInstance(LoginActivity.this).resetService();
        AccountService.Companion.reset();
        AccountService.Companion.initialize(getApplicationContext(), ActivityHelper.lookup(tokenValues, selectedEndpoint.toString()), error -> {
            // Both callbacks touch the UI only while the activity is resumed; on success settings
            // are reread and the login panels are rebuilt for the new server.
            if (isActivityResumed()) {
                hideProgressDialog();
                showErrorAlert(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_initialization)));
            }
            return null;
        }, () -> {
            if (isActivityResumed()) {
                hideProgressDialog();
                settings = AccountService.Companion.getInstance().getSettings();
                applyLoginMethod();
            }
            return null;
        });
    }

    /**
     * Returns from the signup or verification panel to email sign-in; the cancel menu action calls
     * it.
     */
    void showEmailLogin() {
        layoutSignup.setVisibility(View.GONE);
        layoutVerify.setVisibility(View.GONE);
        layoutSigninEmail.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.VISIBLE);
        disableDisplayTitle();
        hideUpNavigation();
    }

    /**
     * Shows the SSO web page for the stored endpoint in a fragment. Each finished page URL goes to
     * loginWithSaml: false hides only the progress dialog so the user keeps browsing, and true
     * runs onSignedIn and then removes the fragment.
     */
    void startSamlLogin() {
        WebViewFragment fragment = SingleSignOnFragment.Companion.newInstance(PreferenceHelper.getString2(this, "apiEndpoint"));
        fragment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AccountService.Companion.getInstance().loginWithSaml(getApplicationContext(), url, error -> {
                    hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_login)));
                    return null;
                }, done -> {
                    hideProgressDialog();
                    if (done) {
                        onSignedIn(() -> {
                            // Removing the fragment is skipped when the activity is not resumed.
                            if (isActivityResumed()) {
                                hideSamlLayout();
                            }
                            return null;
                        });
                    }
                    return null;
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with the hide in the done callback above, so the dialog covers each page
                // load.
                showProgressDialog(getString(R.string.dialog_title_loading));
            }
        });
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.replace(R.id.layout_saml_container, fragment, SingleSignOnFragment.Companion.getTAG());
        // Added to the back stack, so Back pops the SSO page.
        fTransaction.addToBackStack(SingleSignOnFragment.Companion.getTAG());
        fTransaction.commit();

        // The container is shown after the transaction; hideSamlLayout hides it again.
        findViewById(R.id.layout_saml_container).setVisibility(View.VISIBLE);
    }

    /**
     * Removes the SSO fragment only if one is attached, but hides the container either way.
     */
    void hideSamlLayout() {
        Fragment sso = getSupportFragmentManager().findFragmentByTag(SingleSignOnFragment.Companion.getTAG());
        if (sso != null) {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.remove(sso);
            fTransaction.commit();
        }

        findViewById(R.id.layout_saml_container).setVisibility(View.GONE);
    }

    public void setupViews() {
        // The toolbar must be installed first, because the getSupportActionBar calls that follow,
        // including the one in hideUpNavigation, operate on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        hideUpNavigation();

        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setColorScheme(SignInButton.COLOR_LIGHT);

        btnLogin.setTypeface(authSession.loadFont(this));
        btnToggleSignup.setTypeface(authSession.loadFont(this));
        btnSignup.setTypeface(authSession.loadFont(this));
        btnVerify.setTypeface(authSession.loadFont(this));
        btnResend.setTypeface(authSession.loadFont(this));
        // The dropdown branch leaves settings loading to the spinner callback; the other branch
        // expects AccountService to be initialized already and applies its settings immediately.
        if (getResources().getBoolean(R.bool.url_dropdown_enabled)) {
            endpointAdapter =
                    ArrayAdapter.createFromResource(this, R.array.endpoints, android.R.layout.simple_spinner_item);

            endpointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEndpoints.setAdapter(endpointAdapter);
            spinnerEndpoints.setVisibility(View.VISIBLE);
            // Loaded before selectCurrentEndpoint so the token lookup in myListItemSelected has
            // values.
            tokenValues = getResources().getStringArray(R.array.tokens);
            selectCurrentEndpoint();
        } else {
            spinnerEndpoints.setVisibility(View.GONE);
            settings = AccountService.Companion.getInstance().getSettings();
            applyLoginMethod();
        }

        // Links the picker to the phone field, so getFullNumberWithPlus in signupClicked combines
        // the chosen country code with the typed number.
        countryCodePicker.registerCarrierNumberEditText(metSignupPhone.getEditText());
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The default URL is stored only when no endpoint is saved, so an earlier dropdown choice
        // survives later launches.
        if (PreferenceHelper.getString2(this, "apiEndpoint") == null) {
            PreferenceHelper.putString2(this, "apiEndpoint", getString(R.string.summon_base_url));
        }
        authSession = new FontCache();
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9002 is the request code of the Google sign-in intent
        if (requestCode == 9002) {
            // The Google sign-in outcome is read from the returned intent and handled on this
            // thread.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        menu.findItem(R.id.action_cancel_signup);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cancel action returns to email sign-in and consumes the event; other items go to the
        // superclass.
        if (id == R.id.action_cancel_signup) {
            showEmailLogin();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        unRegisterEventBus();
        super.onPause();
    }

    /**
     * Needs a session from an earlier login or signup, otherwise it only shows a neutral alert;
     * the success message names SMS or email according to the verification mode.
     */
    @OnClick(R.id.button_resend_verification)
    void resendVerification() {
        if (AccountService.Companion.getInstance().hasSession()) {
            showProgressDialog(getString(R.string.please_wait));
            AccountService.Companion.getInstance().resendVerificationCode(error -> {
                hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_verification_code)));
                return null;
            }, () -> {
                if (isActivityResumed()) {
                    hideProgressDialog();
                    showSuccessAlert( getString(settings.getVerificationMode() == Settings.VerificationMode.SMS ? R.string.sms_verification_code_sent_message : R.string.email_verification_code_sent_message));
                }
                return null;
            });
        } else  {
            showNeutralAlert(getString(R.string.logging_in_error_message_text));
        }
    }

    /**
     * Sends the typed code for the current session and opens MainActivity on success while
     * resumed; with no session it only shows an alert.
     */
    @OnClick(R.id.button_verify)
    void verifyCustomer() {
        if (AccountService.Companion.getInstance().hasSession())  {
            showProgressDialog(getString(R.string.please_wait));
            String code = metVerify.getText();
            AccountService.Companion.getInstance().verifyAccount(code, error -> {
                hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_verify_account)));
                return null;
            }, () -> {
                if (isActivityResumed()) {
                    hideProgressDialog();
                    openMainActivity();
                }
                return null;
            });
        } else {
            showNeutralAlert(getString(R.string.logging_in_error_message_text));
        }
    }

    public void openMainActivity() {
        MainActivity.start(this);
    }

    /**
     * Switches to the signup panel, carrying over a non-empty sign-in email, and requests layout
     * so the scroll view is measured again for the new content.
     */
    @OnClick(R.id.button_toggle_signup)
    void toggleSignupClicked() {
        layoutSigninEmail.setVisibility(View.GONE);
        layoutSignup.setVisibility(View.VISIBLE);
        if (metEmail.getText() != null && !metEmail.getText().equalsIgnoreCase("")) {
            metSignupEmail.setText(metEmail.getText());
        }
        scrollView.requestLayout();
        layoutMain.requestLayout();
        enableDisplayTitle(getString(R.string.sign_up_app_bar_title));
        showUpNavigation();
    }

    @OnClick(R.id.button_signup)
    void signupClicked() {
        // The && chain stops at the first field whose validate returns false, so later fields are
        // not validated in that call.
        if (metSignupName.validate() && metSignupEmail.validate() && metSignupPassword.validate() && metSignupPhone.validate()) {
            String email = metSignupEmail.getText();
            String name = metSignupName.getText();
            // The phone is taken from the country picker rather than the raw field, so it includes
            // the plus sign and country code.
            String phoneNumber = countryCodePicker.getFullNumberWithPlus();
            String password = metSignupPassword.getText();
            // The credentials are copied into the sign-in fields so that form is already filled
            // after signup.
            metEmail.setText(email);
            metPassword.setText(password);
            showProgressDialog(getString(R.string.signing_up_message_text));
            AccountService.Companion.getInstance().signUp(this, email, password, name, phoneNumber, error -> {
                hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_sign_up)));
                return null;
            }, () -> {
                // onSignedIn hides the dialog itself before this callback; clearing the fields
                // happens only while resumed.
                onSignedIn(() -> {
                    if (isActivityResumed()) {
                        hideProgressDialog();
                        clearSignupFields();
                    }
                    return null;
                });
                return null;
            });
        }
    }

    @OnClick(R.id.button_signin)
    void clickLogin() {
        // Proceeds only when both fields pass validation; a failure reaches the user through
        // hideProgressDialogAndShowError.
        if (metEmail.validate() && metPassword.validate()) {
            String password = metPassword.getText();
            String email = metEmail.getText();
            showProgressDialog(getString(R.string.logging_in_dialog_message_text));
            AccountService.Companion.getInstance().login(this, email, password, error -> {
                hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_login)));
                return null;
            }, () -> {
                onSignedIn(() -> {
                    if (isActivityResumed()) {
                        hideProgressDialog();
                    }
                    return null;
                });
                return null;
            });
        }
    }

    @OnClick(R.id.tv_forgot)
    void forgotClicked() {
        ForgotPasswordView forgotPasswordView = new ForgotPasswordView(this);
        CustomBottomSheetDialogFragment myBottomSheetDialogFragment = CustomBottomSheetDialogFragment.newInstance();
        myBottomSheetDialogFragment.setCancelable(true);
        myBottomSheetDialogFragment.setCustomContent(forgotPasswordView);
        // The sheet is dismissed before the request; both callbacks touch the UI only while
        // resumed.
        forgotPasswordView.setOnSubmit(email -> {
            showProgressDialog(getString(R.string.sending_password_reset_message_text));
            myBottomSheetDialogFragment.dismiss();
            AccountService.Companion.getInstance().resetPassword(new ResetPasswordRequest(email), error -> {
                if (isActivityResumed()) {
                    hideProgressDialog();
                    showErrorAlert(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_reset_password)));
                }
                return null;
            }, () -> {
                if (isActivityResumed()) {
                    hideProgressDialog();
                    showSuccessAlert(getString(R.string.success_message_reset_password));
                }
                return null;
            });
            return null;
        });
        myBottomSheetDialogFragment.show(getSupportFragmentManager(), null);
    }

    @OnClick(R.id.sign_in_button)
    void getAuthCode() {
        // Request code 9002 must match the check in onActivityResult, which passes the returned
        // intent to handleGoogleSignInResult.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleClient),
                9002);
    }

    @OnClick(R.id.button_signin_saml)
    void samlClicked() {
        startSamlLogin();
    }

    @OnClick(R.id.tv_signout_google)
    void signOut() {
        // Signs out and revokes Google access with no result callbacks, so their outcomes are not
        // observed.
        Auth.GoogleSignInApi.signOut(googleClient).setResultCallback((ResultCallback) null);
        Auth.GoogleSignInApi.revokeAccess(googleClient).setResultCallback((ResultCallback) null);
    }

    /**
     * Finishes the calling activity, so Back from the login screen does not return to it.
     */
    public static void startLoginActivity(AppCompatActivity context) {
        Intent startActivity = new Intent(context, LoginActivity.class);
        context.startActivity(startActivity);
        context.finish();
    }

    /**
     * The order is fixed: hide the dialog, run the caller's callback, hide the keyboard, then
     * branch on whether the customer is verified. An unverified customer sees the verify panel,
     * showing the phone number in SMS mode and the user's email otherwise.
     */
    private void onSignedIn(Function0 callback) {
        hideProgressDialog();
        AccountService instance = AccountService.Companion.getInstance();
        callback.invoke();
        ActivityHelper.hideKeyboard(this);
        if (instance.getCustomer().getVerified()) {
            MainActivity.start(this);
        } else {
            Customer customer = AccountService.Companion.getInstance().getCustomer();
            String accountNeedsVerificationMessage = getString(settings.getVerificationMode() == Settings.VerificationMode.SMS ? R.string.sms_account_verification_needed_message_text : R.string.email_account_verification_needed_message_text);
            String accountToVerify = settings.getVerificationMode() == Settings.VerificationMode.SMS ? customer.getPhoneNumber() : customer.getUser().getEmail();
            showNeutralAlert(accountNeedsVerificationMessage);
            accountInfo.setText(accountToVerify);
            layoutSigninEmail.setVisibility(View.GONE);
            layoutSignup.setVisibility(View.GONE);
            layoutVerify.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            showUpNavigation();
        }
    }

    /**
     * Left empty, so a failed Google API connection produces no visible reaction here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Selects the adapter item that matches the stored endpoint, ignoring case, and skips the item
     * already selected. Example: items [a, b] with a selected and b stored calls setSelection(1);
     * if b is already selected nothing changes.
     */
    void selectCurrentEndpoint() {
        for (int i = 0; i < endpointAdapter.getCount(); i++) {
            String spinnerItem = endpointAdapter.getItem(i).toString();
            String selectItem = spinnerEndpoints.getSelectedItem().toString();
            if (!selectItem.equalsIgnoreCase(spinnerItem)) {
                String prefEndpoint = PreferenceHelper.getString2(this, "apiEndpoint");
                if (spinnerItem.equalsIgnoreCase(prefEndpoint)) {
                    spinnerEndpoints.setSelection(i);
                    break;
                }
            }
        }
    }

    void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            tvSignoutGoogle.setVisibility(View.VISIBLE);
            GoogleSignInAccount acct = result.getSignInAccount();
            String idToken = acct.getIdToken();
            // A successful result without an id token only shows the Google sign-out link and
            // starts no sign-in.
            if (idToken != null) {
                signInWithToken(idToken);
            }
        } else {
            String errorMessage;
            // 12501 shows the cancelled message and 12500 the failed message; any other status
            // shows the generic error.
            if (result.getStatus().getStatusCode() == 12501) {
                errorMessage = getString(R.string.google_sign_in_cancelled);
            } else if (result.getStatus().getStatusCode() == 12500) {
                errorMessage = getString(R.string.google_sign_in_failed);
            } else {
                errorMessage = getString(R.string.message_error);
            }
            showNeutralAlert(errorMessage);
        }
    }

    /**
     * Exchanges the Google id token with AccountService; the token is the last argument, after
     * both callbacks.
     */
    void signInWithToken(String token) {
        showProgressDialog(getString(R.string.logging_in_dialog_message_text));
        AccountService.Companion.getInstance().loginWithToken(this, error -> {
            hideProgressDialogAndShowError(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_login)));
            return null;
        }, () -> {
            onSignedIn(() -> {
                hideProgressDialog();
                return null;
            });
            return null;
        }, token);
    }

    void loadLogo() {
        String baseUrl = PreferenceHelper.getString2(this, "apiEndpoint");
        String logoUrl = SettingsLogoKt.getLogo(settings, baseUrl);
        // A null logo URL leaves the image unchanged; otherwise the
        // should_load_local_asset_for_logo flag chooses the bundled drawable over loading the URL.
        if (logoUrl != null) {
            if (getResources().getBoolean(R.bool.should_load_local_asset_for_logo)) {
                ivLogo.setImageResource(R.drawable.ic_logo);
            }
            else {
                ImageLoader.with(this).load(logoUrl).into(ivLogo);
            }
        }
    }

    /**
     * Parses the HTML, then replaces each URLSpan with a LinkSpan over the same range, so clicks
     * go to linkClickHandler instead of the default URL handling.
     */
    private Spannable linkifyText(String text) {
        Spanned unLinkedText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY);
        Spannable spannableString = new SpannableString(unLinkedText);
        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : spans) {
            LinkSpan linkSpan = new LinkSpan(span.getURL(), linkClickHandler);
            // Start and end are read before removeSpan, because a span that is no longer attached
            // has no position to report.
            int spanStart = spannableString.getSpanStart(span);
            int spanEnd = spannableString.getSpanEnd(span);
            spannableString.removeSpan(span);
            spannableString.setSpan(linkSpan, spanStart, spanEnd, 33);
        }
        return spannableString;
    }
}
