/*
 * Connects ProfileFragment's eight view fields to a layout and clears them again. The constructor
 * looks up each view by id, and a missing id or wrong type throws, naming the field in the
 * message. unbind drops the target and nulls every field, and may run only once.
 */
package com.lordedex.platform.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.view.CustomTextView;
import com.lordedex.platform.view.MyEditText;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Lookups follow field order; the first one that fails stops binding, leaving later fields
   * unset.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.metName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'metName'", MyEditText.class);
    // Bound as a plain View, so only its presence is checked, not its type.
    target.layoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
    target.radioNotification = Utils.findRequiredViewAsType(source, R.id.radio_notification, "field 'radioNotification'", RadioGroup.class);
    target.metPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'metPhone'", MyEditText.class);
    target.radioCall = Utils.findRequiredViewAsType(source, R.id.radio_call, "field 'radioCall'", RadioButton.class);
    target.radioSms = Utils.findRequiredViewAsType(source, R.id.radio_sms, "field 'radioSms'", RadioButton.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the fragment object lives on.
    target.metName = null;
    target.layoutEdit = null;
    target.radioNotification = null;
    target.metPhone = null;
    target.radioCall = null;
    target.radioSms = null;
    target.countryCodePicker = null;
    target.tvEmail = null;
  }
}
