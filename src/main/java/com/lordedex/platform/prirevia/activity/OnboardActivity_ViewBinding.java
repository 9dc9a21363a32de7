/*
 * Binds OnboardActivity's pager and finish button from an inflated layout and routes clicks on
 * that button to onboardClicked. The button view is also kept here so unbind can remove its
 * listener after clearing the activity's fields.
 */
package com.lordedex.platform.prirevia.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class OnboardActivity_ViewBinding implements Unbinder {
  private OnboardActivity target;

  private View buttonOnboardView;

  public OnboardActivity_ViewBinding(OnboardActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_onboarding, "field 'pager'", ViewPager.class);
    // A single lookup backs both the buttonOnboard field and the click handler; it is bound as a
    // plain View, so no type check applies.
    View view = Utils.findRequiredView(source, R.id.button_onboard, "field 'buttonOnboard' and method 'onboardClicked'");
    target.buttonOnboard = view;
    buttonOnboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onboardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.buttonOnboard = null;

    // Detached through this binder's reference because target.buttonOnboard was already set to
    // null above.
    buttonOnboardView.setOnClickListener(null);
    buttonOnboardView = null;
  }
}
