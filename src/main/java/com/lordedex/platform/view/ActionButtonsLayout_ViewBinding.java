/*
 * Connects an ActionButtonsLayout to the views of its inflated layout and undoes that link. The
 * constructor looks up each required view by id, stores it in the target's fields, hooks the
 * cancel button to target.cancel() and reads the minimum button height. unbind() clears those
 * fields again and may run only once.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class ActionButtonsLayout_ViewBinding implements Unbinder {
  private ActionButtonsLayout target;

  private View cancelView;

  public ActionButtonsLayout_ViewBinding(final ActionButtonsLayout target, View source) {
    this.target = target;

    View view;
    target.bottomSheetButtons = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_buttons, "field 'bottomSheetButtons'", LinearLayout.class);
    target.bottomSheetTitleEditText = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitleEditText'", TextView.class);
    target.bottomSheetSubtitleEditText = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_subtitle, "field 'bottomSheetSubtitleEditText'", TextView.class);
    // The cancel button is looked up once and serves both the field and the click hook; it is also
    // kept in cancelView so unbind() can detach the listener.
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel_button, "field 'cancelButton' and method 'cancel'");
    target.cancelButton = Utils.castView(view, R.id.bottom_sheet_cancel_button, "field 'cancelButton'", DebouncingButton.class);
    cancelView = view;
    // Because the button is a DebouncingButton, this call lands in its overridden
    // setOnClickListener, so the listener also sits behind that button's own time guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    Context context = source.getContext();
    target.buttonMinHeight = context.getResources().getDimensionPixelSize(R.dimen.default_bottom_sheet_button_min_height);
  }

  @Override
  public void unbind() {
    ActionButtonsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSheetButtons = null;
    target.bottomSheetTitleEditText = null;
    target.bottomSheetSubtitleEditText = null;
    target.cancelButton = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
