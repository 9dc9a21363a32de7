/*
 * Assigns MainActivity's view fields from an inflated layout, looking each one up by resource id.
 * No listeners are attached, so unbind only has to null the fields. The constructor runs once
 * after the layout is set; unbind may run once afterwards.
 */
package com.lordedex.platform.prirevia.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.lordedex.platform.prirevia.usc.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup fails with an error naming the quoted field when its id is missing from source or
   * has the wrong type; layoutDataMessage is bound as a plain View and needs no type check.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.layoutFragmentContainer = Utils.findRequiredViewAsType(source, R.id.layout_fragment_container, "field 'layoutFragmentContainer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
    target.layoutDataMessage = Utils.findRequiredView(source, R.id.layout_data_message, "field 'layoutDataMessage'");
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'tvAppVersion'", TextView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'tvServiceName'", TextView.class);
    target.tvServerUrl = Utils.findRequiredViewAsType(source, R.id.server_url, "field 'tvServerUrl'", TextView.class);
    target.serviceDropdown = Utils.findRequiredViewAsType(source, R.id.service_dropdown, "field 'serviceDropdown'", Spinner.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFragmentContainer = null;
    target.toolbar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.layoutDataMessage = null;
    target.tvAppVersion = null;
    target.tvServiceName = null;
    target.tvServerUrl = null;
    target.serviceDropdown = null;
  }
}
