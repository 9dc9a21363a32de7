/*
 * Lets the user enter a phone number with a country code and requests wallet authentication for
 * it. The send button is enabled only while the country picker reports the typed number as valid.
 * On a tap, the national part of the number is checked, the button is disabled and the view model
 * is asked to authenticate. An error re-enables the button, while a success hands the formatted
 * phone number and the returned state to the target fragment and pops this screen. The view model
 * is assigned in onViewCreated before initViews wires the button, so authenticateWallet only runs
 * once it exists.
 */
package com.lordedex.platform.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hbb20.CountryCodePicker
import com.lordedex.platform.prirevia.usc.R
import app.util.validation.PaytmValidatorChain
import app.viewmodel.LinkWalletSharedViewModel
import com.lordedex.poconos.network.api.requests.WalletProvider
import kotlinx.android.synthetic.main.fragment_use_new_number.*

class UseNewNumberFragment : BaseFragmentPrirevia() {

    private lateinit var sharedViewModel: LinkWalletSharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_use_new_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true for every touch keeps taps on empty parts of this layout from falling
        // through to views behind it.
        view.setOnTouchListener(ConsumeTouchListener)
        // The provider is given this fragment, so the instance lives in this fragment's own
        // ViewModelStore.
        sharedViewModel = ViewModelProvider(this).get(LinkWalletSharedViewModel::class.java)
        // Undoes everything authenticateWallet did before sending the request: hides the progress
        // dialog, restores the primary color and re-enables the button.
        sharedViewModel.errorOccured.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            showErrorAlert(it)
            btnSendPasscode.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.primary))
            btnSendPasscode.isEnabled = true
        })
        initViews()
    }

    private fun authenticateWallet() {
        // Hide the soft keyboard for the currently focused view.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        activity?.currentFocus?.let {
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
        // The Paytm rules judge the national number sent below; one they refuse is never sent.
        try {
            // Stripping the selected code from the full number gives the national part, e.g.
            // "+919876543210" minus "+91" is "9876543210"; a rejected number arrives as
            // IllegalArgumentException, and the button stays enabled.
            PaytmValidatorChain(countryCodePicker.fullNumberWithPlus.removePrefix(countryCodePicker.selectedCountryCodeWithPlus), WalletProvider.PAYTM)
        } catch (e: IllegalArgumentException) {
            showErrorAlert(e.message)
            return
        }
        showProgressDialog(getString(R.string.txt_requesting_otp))
        // Disabled until the error observer re-enables it or a success pops this screen, which
        // blocks duplicate requests.
        btnSendPasscode.isEnabled = false
        btnSendPasscode
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.material_grey300))
        sharedViewModel.authenticateWallet(countryCodePicker
            .fullNumberWithPlus.removePrefix(countryCodePicker
            .selectedCountryCodeWithPlus), WalletProvider.PAYTM, getString(R.string.txt_something_went_wrong))
        // Clearing earlier observers first stops repeated taps from stacking observers that would
        // each react to one result.
        sharedViewModel.walletAuthentication.removeObservers(this)
        sharedViewModel.walletAuthentication.observe(this, Observer {walletAuth->
            hideProgressDialog()
            showNeutralAlert(getString(R.string.txt_authenticated))
            // The Intent only carries extras to the target fragment; it is never started here.
            val intent = Intent(requireContext(), LinkWalletFragment::class.java)
            intent.putExtra("phone", countryCodePicker.formattedFullNumber)
            intent.putExtra("state", walletAuth.state)
            // The result goes straight to the target's onActivityResult with its request code;
            // with no target nothing is delivered, but the screen is still popped.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            (activity as? FragmentActivity)?.supportFragmentManager?.popBackStackImmediate()
        })

    }

    private fun initViews() {
        // Registering the field lets the picker read the typed number and report its validity.
        countryCodePicker.registerCarrierNumberEditText(etPhoneNumber.editText)

        countryCodePicker.setPhoneNumberValidityChangeListener(CountryCodePicker.PhoneNumberValidityChangeListener { isValid: Boolean ->
            if (isValid) {
                btnSendPasscode.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary))
                btnSendPasscode.isEnabled = true
            } else {
                btnSendPasscode.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.material_grey300))
                btnSendPasscode.isEnabled = false
            }
        })

        btnSendPasscode.setOnClickListener { authenticateWallet() }
    }
}
