/*
 * Connects LoginActivity's fields and handler methods to the views of an inflated layout. The
 * constructor looks up each view by resource id, stores it in the matching target field and
 * attaches listeners that forward spinner selections and clicks to methods on the activity. Views
 * that carry a listener are also kept in fields of this binder, so unbind can detach those
 * listeners after the target's fields have been cleared. The constructor must run once after the
 * layout is set, and unbind may run only once after it.
 */
package com.lordedex.platform.prirevia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.hbb20.CountryCodePicker;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.view.MyEditText;

/**
 * Holds the bound activity until unbind, plus a reference to every view given a listener,
 * including the SAML button and forgot-password link, which have no field on the activity.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the item-selected listener; the target's spinnerEndpoints field
   * is cleared before that happens.
   */
  private View spinnerEndpointsView;

  private View signInButtonView;

  private View signUpButtonView;

  private View verifyButtonView;

  private View resendButtonView;

  private View toggleSignupButtonView;

  private View googleSignInButtonView;

  private View googleSignOutView;

  private View samlButtonView;

  private View forgotPasswordView;

  /**
   * Each findRequiredView or findRequiredViewAsType call fails with an error naming the quoted
   * field or method when the id is missing from source or the view has the wrong type, so the
   * layout must contain every id used here.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    View view;
    // One lookup serves both the spinnerEndpoints field and the myListItemSelected handler;
    // castView then checks the view is a Spinner before it is stored.
    view = Utils.findRequiredView(source, R.id.spinner_endpoints, "field 'spinnerEndpoints' and method 'myListItemSelected'");
    target.spinnerEndpoints = Utils.castView(view, R.id.spinner_endpoints, "field 'spinnerEndpoints'", Spinner.class);
    spinnerEndpointsView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the item view and row id are dropped, and
        // onNothingSelected below does nothing.
        target.myListItemSelected(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_signup, "field 'toolbar'", Toolbar.class);
    target.metEmail = Utils.findRequiredViewAsType(source, R.id.met_email, "field 'metEmail'", MyEditText.class);
    target.metPassword = Utils.findRequiredViewAsType(source, R.id.met_password, "field 'metPassword'", MyEditText.class);
    target.metSignupEmail = Utils.findRequiredViewAsType(source, R.id.met_signup_email, "field 'metSignupEmail'", MyEditText.class);
    target.metSignupName = Utils.findRequiredViewAsType(source, R.id.met_name, "field 'metSignupName'", MyEditText.class);
    target.metSignupPassword = Utils.findRequiredViewAsType(source, R.id.met_signup_password, "field 'metSignupPassword'", MyEditText.class);
    target.metSignupPhone = Utils.findRequiredViewAsType(source, R.id.met_phone, "field 'metSignupPhone'", MyEditText.class);
    target.metVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'metVerify'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.button_signin, "field 'btnLogin' and method 'clickLogin'");
    target.btnLogin = Utils.castView(view, R.id.button_signin, "field 'btnLogin'", Button.class);
    signInButtonView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so a quick
    // double tap normally calls clickLogin once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signup, "field 'btnSignup' and method 'signupClicked'");
    target.btnSignup = Utils.castView(view, R.id.button_signup, "field 'btnSignup'", Button.class);
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_verify, "field 'btnVerify' and method 'verifyCustomer'");
    target.btnVerify = Utils.castView(view, R.id.button_verify, "field 'btnVerify'", Button.class);
    verifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_resend_verification, "field 'btnResend' and method 'resendVerification'");
    // Unlike the other buttons, the resend control is cast to TextView, so the layout view for
    // this id only needs to be a TextView.
    target.btnResend = Utils.castView(view, R.id.button_resend_verification, "field 'btnResend'", TextView.class);
    resendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_toggle_signup, "field 'btnToggleSignup' and method 'toggleSignupClicked'");
    target.btnToggleSignup = Utils.castView(view, R.id.button_toggle_signup, "field 'btnToggleSignup'", Button.class);
    toggleSignupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSignupClicked();
      }
    });
    // These layouts are bound as plain View with no type check, so any view type in the layout
    // satisfies them.
    target.layoutSignup = Utils.findRequiredView(source, R.id.layout_signup, "field 'layoutSignup'");
    target.layoutSigninEmail = Utils.findRequiredView(source, R.id.layout_signin_email, "field 'layoutSigninEmail'");
    target.layoutSigninGoogle = Utils.findRequiredView(source, R.id.layout_signin_google, "field 'layoutSigninGoogle'");
    target.layoutSigninSaml = Utils.findRequiredView(source, R.id.layout_signin_saml, "field 'layoutSigninSaml'");
    target.layoutVerify = Utils.findRequiredView(source, R.id.layout_verify, "field 'layoutVerify'");
    target.accountInfo = Utils.findRequiredViewAsType(source, R.id.account_verification_info, "field 'accountInfo'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'getAuthCode'");
    // Cast to the Google Play services SignInButton; its clicks go to getAuthCode on the activity.
    target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", SignInButton.class);
    googleSignInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getAuthCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signout_google, "field 'tvSignoutGoogle' and method 'signOut'");
    target.tvSignoutGoogle = Utils.castView(view, R.id.tv_signout_google, "field 'tvSignoutGoogle'", TextView.class);
    googleSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signOut();
      }
    });
    target.termsAndConditionsText = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsText, "field 'termsAndConditionsText'", TextView.class);
    target.termsAndConditionsLayout = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsLayout, "field 'termsAndConditionsLayout'", RelativeLayout.class);
    target.termsAndConditionsCheck = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsCheck, "field 'termsAndConditionsCheck'", CheckBox.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
    // Bound only to samlClicked; no activity field receives this view, so samlButtonView is the
    // only reference to it here.
    view = Utils.findRequiredView(source, R.id.button_signin_saml, "method 'samlClicked'");
    samlButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.samlClicked();
      }
    });
    // Same pattern as the SAML button: the forgot link triggers forgotClicked but is not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.tv_forgot, "method 'forgotClicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotClicked();
      }
    });
    // The endpoint list comes from the string-array resource through the inflated view's context;
    // it is not a view, so unbind leaves target.endpoints in place.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.endpoints = res.getStringArray(R.array.endpoints);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind lands here because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above rejects any later call, even if a step
    // below throws.
    this.target = null;

    // Every view field assigned in the constructor is reset so the activity no longer holds those
    // views; endpoints is not among them.
    target.scrollView = null;
    target.layoutMain = null;
    target.spinnerEndpoints = null;
    target.toolbar = null;
    target.metEmail = null;
    target.metPassword = null;
    target.metSignupEmail = null;
    target.metSignupName = null;
    target.metSignupPassword = null;
    target.metSignupPhone = null;
    target.metVerify = null;
    target.btnLogin = null;
    target.btnSignup = null;
    target.btnVerify = null;
    target.btnResend = null;
    target.btnToggleSignup = null;
    target.layoutSignup = null;
    target.layoutSigninEmail = null;
    target.layoutSigninGoogle = null;
    target.layoutSigninSaml = null;
    target.layoutVerify = null;
    target.accountInfo = null;
    target.ivLogo = null;
    target.signInButton = null;
    target.tvSignoutGoogle = null;
    target.termsAndConditionsText = null;
    target.termsAndConditionsLayout = null;
    target.termsAndConditionsCheck = null;
    target.countryCodePicker = null;

    ((AdapterView<?>) spinnerEndpointsView).setOnItemSelectedListener(null);
    spinnerEndpointsView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    resendButtonView.setOnClickListener(null);
    resendButtonView = null;
    toggleSignupButtonView.setOnClickListener(null);
    toggleSignupButtonView = null;
    googleSignInButtonView.setOnClickListener(null);
    googleSignInButtonView = null;
    googleSignOutView.setOnClickListener(null);
    googleSignOutView = null;
    samlButtonView.setOnClickListener(null);
    samlButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
