/*
 * Shows and edits the customer held by AccountService: name, email, phone with country code, and
 * whether notifications come by call or SMS. onCreateView binds the layout and fills the fields
 * from that customer. The save menu item sends the edited values to AccountService.updateProfile,
 * with a progress dialog until one of its two callbacks runs; the success callback fills the
 * fields again.
 */
package com.lordedex.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.hbb20.CountryCodePicker;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.view.CustomTextView;
import com.lordedex.platform.view.MyEditText;
import com.lordedex.poconos.interfaces.models.Customer;
import com.lordedex.poconos.network.api.requests.CustomerUpdateRequest;

import app.auth.AccountService;
import app.util.ErrorHandling;

import org.apache.commons.lang3.text.WordUtils;

public class ProfileFragment extends BaseFragmentPrirevia {
    @BindView(R.id.et_name)
    MyEditText metName;

    @BindView(R.id.layout_edit)
    View layoutEdit;

    @BindView(R.id.radio_notification)
    RadioGroup radioNotification;

    @BindView(R.id.et_phone)
    MyEditText metPhone;

    @BindView(R.id.radio_call)
    RadioButton radioCall;

    @BindView(R.id.radio_sms)
    RadioButton radioSms;

    @BindView(R.id.countryCodePicker)
    CountryCodePicker countryCodePicker;


    @BindView(R.id.tv_email)
    CustomTextView tvEmail;

    public static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Reads the form into an update request: capitalizeFully turns "aNNa de la cruz" into "Anna De
     * La Cruz", the phone comes from the picker as '+', country code and number, and the type is
     * CALL only when the call radio is checked, so with neither checked it is SMS.
     */
    private void saveProfile() {
        String name = WordUtils.capitalizeFully(metName.getText());
        String phone = countryCodePicker.getFullNumberWithPlus();
        CustomerUpdateRequest.NotificationType notificationType = radioCall.isChecked() ? CustomerUpdateRequest.NotificationType.CALL : CustomerUpdateRequest.NotificationType.SMS;

        showProgressDialog(getString(R.string.updating_profile_dialog_title_text));

        AccountService.instance.get().updateProfile(
                name, phone, notificationType,
                (apiError) -> {
                    hideProgressDialog();
                    // The default update-profile text is passed to getErrorMessage together with
                    // the error.
                    showErrorAlert(ErrorHandling.Companion.getErrorMessage(apiError, getString(R.string.default_error_message_update_profile)));
                    return null;
                }, () -> {
                    hideProgressDialog();
                    showNeutralAlert(getString(R.string.updating_profile_success_dialog_title_text));
                    // Refills from the customer AccountService holds after the update, so the form
                    // shows the stored values.
                    populateFields();
                    return null;
                });
    }

    private void populateFields() {
        Customer customer = AccountService.instance.get().getCustomer();
        // Links the phone field to the picker before setFullNumber, so the picker can split the
        // stored number into country code and that field.
        countryCodePicker.registerCarrierNumberEditText(metPhone.getEditText());
        metName.setText(customer.getFullName());
        tvEmail.setText(customer.getUser().getEmail());
        countryCodePicker.setFullNumber(customer.getPhoneNumber());
        // A notification type that is neither SMS nor CALL leaves both radio buttons as they were.
        if (customer.getNotificationType().equals(Customer.NotificationType.SMS)) {
            radioSms.setChecked(true);
        } else if (customer.getNotificationType().equals(Customer.NotificationType.CALL)) {
            radioCall.setChecked(true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound fields exist only after this call, so populateFields must follow it.
        View view = inflateAndBindViews(R.layout.fragment_profile, inflater);

        populateFields();

        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the save item is handled here; every other item goes to super.
            case R.id.action_save_profile:
                saveProfile();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        // Sets the toolbar title on each resume, so it is restored after returning from another
        // screen.
        updateToolbarTitle(getString(R.string.profile_screen_title));
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
    }

}
