/*
 * Fills CustomInfoWindow's two text fields by id from the inflated view and clears them on unbind,
 * which throws IllegalStateException if called a second time.
 */
package com.lordedex.platform.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class CustomInfoWindow_ViewBinding implements Unbinder {
  private CustomInfoWindow target;

  public CustomInfoWindow_ViewBinding(CustomInfoWindow target, View source) {
    this.target = target;

    // A missing id or a view of another type stops binding with an exception naming the field.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomInfoWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.tvTitle = null;
  }
}
