/*
 * Three view-model streams drive the screen. A passcode request result stores the state token and
 * shows the entry field, a link result reports back and closes the screen, and errors close the
 * progress dialog and show a message. The phone and state fields live on the fragment, not the
 * view, so they survive view recreation and can be set by onActivityResult before a view exists.
 */
package com.lordedex.platform.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.auth.AccountService
import app.util.validation.PaytmValidatorChain
import app.viewmodel.LinkWalletSharedViewModel
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.network.api.requests.WalletProvider

/**
 * Links a Paytm wallet: a one-time passcode is sent for the customer's phone number (or a new one
 * chosen through UseNewNumberFragment), and the passcode entered verifies the wallet. A number the
 * Paytm rules reject is refused before anything is sent. On success the target fragment (the
 * payments screen) gets RESULT_OK and this screen closes.
 */
class LinkWalletFragment : BaseFragmentPrirevia() {
    private lateinit var sharedViewModel: LinkWalletSharedViewModel
    private var phone: String? = null
    private var state: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_link_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnTouchListener(ConsumeTouchListener)
        // Scoped to this fragment, so the same instance serves each recreated view.
        sharedViewModel = ViewModelProvider(this).get(LinkWalletSharedViewModel::class.java)
        // Filled from the account only while still empty, so a number from UseNewNumberFragment is
        // not overwritten when the view is rebuilt.
        if (phone == null) phone = AccountService.instance.user.phoneNumber
        showPhone()
        sharedViewModel.errorOccured.observe(viewLifecycleOwner) {
            hideProgressDialog()
            showErrorAlert(it)
        }
        sharedViewModel.walletAuthentication.observe(viewLifecycleOwner) {
            hideProgressDialog()
            state = it.state
            showPasscodeEntry()
        }
        sharedViewModel.walletLinked.observe(viewLifecycleOwner) {
            hideProgressDialog()
            // With no target fragment set, nothing is reported, but the screen still closes.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
            parentFragmentManager.popBackStack()
        }
        view.findViewById<TextView>(R.id.tvSendPasscode).setOnClickListener { sendPasscode() }
        // Only an activity implementing WalletLinkCallback receives the tap; in any other host the
        // tap does nothing.
        view.findViewById<TextView>(R.id.tvLinkWallet).setOnClickListener {
            (activity as? WalletLinkCallback)?.onWalletLinked(this)
        }
        view.findViewById<Button>(R.id.btnLinkWallet).setOnClickListener { verifyPasscode() }
    }

    private fun sendPasscode() {
        val number = phone.orEmpty()
        // Constructing the validator is the check itself. The object is dropped, its exception
        // message becomes the alert, and nothing is sent for a rejected number.
        try {
            PaytmValidatorChain(number, WalletProvider.PAYTM)
        } catch (e: IllegalArgumentException) {
            showErrorAlert(e.message)
            return
        }
        showProgressDialog(getString(R.string.txt_requesting_otp))
        sharedViewModel.authenticateWallet(number, WalletProvider.PAYTM, getString(R.string.txt_something_went_wrong))
    }

    private fun verifyPasscode() {
        showProgressDialog(getString(R.string.please_wait))
        // A missing phone or state is sent as an empty string; state is set only after a passcode
        // request or a new-number result.
        sharedViewModel.verifyWallet(requireView().findViewById<EditText>(R.id.etOtp).text.toString(),
            phone.orEmpty(), state.orEmpty(), WalletProvider.PAYTM, getString(R.string.txt_something_went_wrong))
    }

    private fun showPhone() {
        requireView().findViewById<TextView>(R.id.tvPhone).text = phone
    }

    private fun showPasscodeEntry() {
        requireView().findViewById<View>(R.id.layoutPasscode).visibility = View.VISIBLE
    }

    /** UseNewNumberFragment (request 1001) returns the new number and the passcode state it got. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled result or a missing intent leave the fields untouched.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            phone = data.getStringExtra("phone")
            state = data.getStringExtra("state")
            // Without a view the values are only stored, and onViewCreated later shows the stored
            // phone.
            if (view != null) {
                showPhone()
                showPasscodeEntry()
            }
        }
    }
}
