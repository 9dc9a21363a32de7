/*
 * Fills MyEditText's four view fields by id from its inflated layout and sets them back to null on
 * unbind.
 */
package com.lordedex.platform.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lordedex.platform.prirevia.usc.R;

public class MyEditText_ViewBinding implements Unbinder {
  private MyEditText target;

  public MyEditText_ViewBinding(MyEditText target, View source) {
    this.target = target;

    // Each lookup requires the id and the stated type; otherwise binding fails with an exception
    // whose text names the field.
    target.tip = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'tip'", TextInputLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.label, "field 'textView'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind() finds it null and throws at the
    // check above.
    this.target = null;

    target.tip = null;
    target.editText = null;
    target.textView = null;
    target.ivCheck = null;
  }
}
