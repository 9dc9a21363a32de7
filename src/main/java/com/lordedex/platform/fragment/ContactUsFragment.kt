/*
 * Runs the contact-us screen: it binds a ContactUsViewModel to the inflated layout and gives the
 * view model three callbacks that this fragment defines. The view model calls isSendingMessage to
 * show a progress dialog, onSuccess to clear the fields and confirm, and onShowMoreOptionClicked
 * to open a bottom sheet for calling dispatch. Errors come back through the error LiveData
 * observed in onViewCreated. Each callback does nothing unless the fragment is resumed, so no
 * dialog opens over a paused screen.
 */
package com.lordedex.platform.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth.AccountService
import app.ui.dialogs.CancelledRideDialog
import app.util.ErrorHandling
import app.databinding2.FragmentContactUsBinding
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.view.BottomOtherWayToContactView
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import app.viewmodel.ContactUsViewModel
import kotlinx.android.synthetic.main.fragment_contact_us.*

class ContactUsFragment : BaseFragment() {
    companion object {
        val tag: String = ContactUsFragment::class.java.simpleName
    }

    private lateinit var contactUsViewModel: ContactUsViewModel
    // Set only in onShowMoreOptionClicked; onPhoneNumberClicked dismisses it, and that callback is
    // reachable only from the view placed inside this sheet.
    private lateinit var customBottomSheet: CustomBottomSheetDialogFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contactUsViewModel = ViewModelProvider(this).get(ContactUsViewModel::class.java)
        contactUsViewModel.onShowMoreOptionClicked = onShowMoreOptionClicked
        contactUsViewModel.onSuccess = onSuccess
        contactUsViewModel.isSendingMessage = isSendingMessage
        // True only when the user has a non-null, non-empty dispatch number and the resource flag
        // is on; a missing number hides the option even if the flag is enabled.
        contactUsViewModel.shouldShowOtherWayToContact.value = !AccountService.getInstance().user.dispatchPhoneNumber.isNullOrEmpty() && resources.getBoolean(R.bool.other_Way_to_contact_enabled)
        val binding: FragmentContactUsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_us, container, false)
        binding.apply {
            viewModel = contactUsViewModel
            // Without a lifecycle owner, LiveData bound in the layout would not update the views.
            lifecycleOwner = this@ContactUsFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etContactUsSubject.requestFocus()
        contactUsViewModel.error.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            // Falls back to the contact-us default text when no message can be derived, then
            // re-runs the view model's field validation after the alert.
            showErrorAlert(ErrorHandling.Companion.getErrorMessage(it, getString(R.string.default_error_message_contact_us)))
            contactUsViewModel.checkFieldsValidation()
        })
    }

    private val onShowMoreOptionClicked: () -> Unit = {
        if (isFragmentResumed) {
            customBottomSheet = CustomBottomSheetDialogFragment.newInstance()
            buildOtherWayToContact(customBottomSheet)
        }
    }

    private val onPhoneNumberClicked: (String) -> Unit = {
        checkAndRequestPermission(Manifest.permission.CALL_PHONE) {
            //close bottom sheet
            customBottomSheet.dismiss()
            callDispatch()
        }
    }

    private fun callDispatch() {
        try {
            val intent = Intent(Intent.ACTION_CALL)
            // The dispatch number is formatted into the call URI string resource; a
            // SecurityException from startActivity is only printed, so the call silently does not
            // happen.
            intent.data = Uri.parse(getString(R.string.intent_data_call_phone, AccountService.getInstance().user.dispatchPhoneNumber))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: SecurityException) {
            e.printStackTrace();
        }
    }

    private fun clearFieldsOfContactUs() {

        etContactUsSubject.text.clear()
        etContactUsMessage.text.clear()
    }

    // Clears the subject and message before the "message sent" dialog so the form is empty once it
    // is closed.
    private fun showConfirmationDialog() {
        if (isFragmentResumed) {
            clearFieldsOfContactUs()
            CancelledRideDialog(requireContext(), getString(R.string.message_sent)).show()
        }
    }

    private fun buildOtherWayToContact(customBottomSheet: CustomBottomSheetDialogFragment) {

        val contactView = BottomOtherWayToContactView(requireContext()).apply {
            onPhoneNumberClicked = this@ContactUsFragment.onPhoneNumberClicked
        }
        customBottomSheet.setCancelable(true)
        customBottomSheet.setCustomContent(contactView)
        // If fragmentManager is null, for example when the fragment is detached, the sheet is
        // built but never shown.
        fragmentManager?.let { customBottomSheet.show(it, null) }
    }

    private val onSuccess: () -> Unit = {
        if (isFragmentResumed) {
            showConfirmationDialog()
            // The confirmation dialog is opened before the progress dialog is hidden.
            hideProgressDialog()
        }
    }

    private val isSendingMessage: () -> Unit = {
        if (isFragmentResumed) {
            val message = getString(R.string.sending_message)
            showProgressDialog(message)
        }
    }

}
