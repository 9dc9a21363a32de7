/*
 * Binds ServiceSelectionFragment's single recycler view field by id and clears it again in unbind.
 */
package com.lordedex.platform.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lordedex.platform.prirevia.usc.R;

public class ServiceSelectionFragment_ViewBinding implements Unbinder {
  private ServiceSelectionFragment target;

  public ServiceSelectionFragment_ViewBinding(ServiceSelectionFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks service_item_list or it is not a SuperRecyclerView.
    target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_item_list, "field 'serviceRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.serviceRecyclerView = null;
  }
}
