/*
 * Keeps two flags, one per field check, and recomputes the Add button from both whenever either
 * changes. The number flag comes from the Stripe check on each edit and the expiry flag from
 * CardExpiryTextWatcher callbacks. Adding is a view-model request whose result closes the screen,
 * while failures arrive on a separate error stream.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.payment.afterTextChanged
import app.util.ErrorHandling
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.CardExpiryTextWatcher
import com.lordedex.platform.view.CardValidator
import com.stripe.android.model.Card
import unnamed.PaymentsViewModel
import java.util.Date

/**
 * Card entry: number, expiry (MM/yy) and CVV. Add is enabled once the number passes the card
 * check and the expiry is valid; the card then goes through Stripe to the account, and on success
 * this screen closes and the shared payments view-model reloads the list.
 */
class AddCardFragment : BaseFragmentPrirevia(), CardExpiryTextWatcher.DateListener {
    /**
     * Scoped to the activity, so this screen and the other screens in the same activity share one
     * instance.
     */
    private val paymentsViewModel: PaymentsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentsViewModel::class.java)
    }
    /**
     * Both flags start false, so Add stays disabled until each check has passed at least once.
     */
    private var numberValid = false
    private var expiryValid = false
    private val cardValidator = CardValidator { valid ->
        numberValid = valid
        requireView().findViewById<TextView>(R.id.tvCardNumberErrorLabel).visibility = if (valid) View.GONE else View.VISIBLE
        updateAddButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnTouchListener(ConsumeTouchListener)
        CardExpiryTextWatcher.attach(view.findViewById(R.id.etExpiryMonth), Date(), this)
        view.findViewById<EditText>(R.id.et_card_number).afterTextChanged {
            // The Card is built from the number alone, so validateNumber judges only the digits;
            // every edit revalidates from scratch.
            cardValidator.validityCallback(Card(it.toString(), null, null, null).validateNumber())
        }
        view.findViewById<Button>(R.id.btnAddCard).setOnClickListener { addCard() }
        // Errors from any payments request land here: the progress dialog is closed and the
        // message is shown, with the generic text passed as the fallback.
        paymentsViewModel.error.observe(viewLifecycleOwner) {
            hideProgressDialog()
            showErrorAlert(ErrorHandling.Companion.getErrorMessage(it, getString(R.string.txt_something_went_wrong)))
        }
        // Applies the initial flags, which disables Add on a fresh view.
        updateAddButton()
    }

    private fun addCard() {
        showProgressDialog(getString(R.string.please_wait))
        // The raw field text is sent as typed; the returned result is observed with the view's
        // lifecycle, and its arrival pops this screen.
        paymentsViewModel.addCard(requireContext(),
            requireView().findViewById<EditText>(R.id.et_card_number).text.toString(),
            requireView().findViewById<EditText>(R.id.etExpiryMonth).text.toString(),
            requireView().findViewById<EditText>(R.id.etCvv).text.toString()).observe(viewLifecycleOwner) {
            hideProgressDialog()
            parentFragmentManager.popBackStack()
        }
    }

    private fun updateAddButton() {
        requireView().findViewById<Button>(R.id.btnAddCard).isEnabled = numberValid && expiryValid
    }

    override fun onExpiryError(message: String) {
        expiryValid = false
        requireView().findViewById<TextView>(R.id.tvExpiryDateErrorLabel).run {
            text = message
            visibility = View.VISIBLE
        }
        updateAddButton()
    }

    override fun onValidDate(date: Date) {
        expiryValid = true
        requireView().findViewById<TextView>(R.id.tvExpiryDateErrorLabel).visibility = View.GONE
        updateAddButton()
    }

    /**
     * This only clears validity. For example, deleting back to "12/2" (4 characters) disables Add,
     * while 5 or more characters leave the flag unchanged here.
     */
    override fun onInputLengthChanged(length: Int) {
        if (length < 5) {
            expiryValid = false
            updateAddButton()
        }
    }
}
