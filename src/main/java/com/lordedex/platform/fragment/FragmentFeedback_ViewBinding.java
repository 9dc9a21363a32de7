/*
 * Connects FragmentFeedback to its layout: the constructor looks up the text field and the
 * feedback button and routes clicks to feedbackClicked, and unbind drops the target, the field and
 * the listener.
 */
package com.lordedex.platform.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class FragmentFeedback_ViewBinding implements Unbinder {
  private FragmentFeedback target;

  private View feedbackButton;

  public FragmentFeedback_ViewBinding(final FragmentFeedback target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_feedback, "method 'feedbackClicked'");
    feedbackButton = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedbackClicked();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    FragmentFeedback target = this.target;
    // Unbinding is allowed once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;

    feedbackButton.setOnClickListener(null);
    feedbackButton = null;
  }
}
