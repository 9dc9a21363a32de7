/*
 * Screen for redeeming coupon codes and listing the user's unexpired credits with the total
 * balance. onViewCreated resets the message and balance views through initViews, which then
 * fetches the balance. The activate button sends the typed code to AccountService; on success it
 * shows the outcome and fetches the balance again, so the table includes the new credit. Each
 * request opens a progress dialog that its callback hides, and every callback first checks
 * isFragmentResumed, so results arriving while the fragment is not resumed touch no views.
 */
package com.lordedex.platform.prirevia.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TableLayout
import android.widget.TextView
import app.auth.AccountService
import app.util.ErrorHandling
import com.lordedex.platform.fragment.BaseFragmentPrirevia
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.view.MyEditText
import com.lordedex.poconos.interfaces.models.Coupon
import com.lordedex.poconos.interfaces.models.CreditBalance
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class CreditBalanceInfoFragment : BaseFragmentPrirevia() {

    companion object {
        /**
         * Shared by all instances of the fragment. The pattern gives a two-digit month, day and
         * year separated by slashes.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yy")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_credit_balance_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        requireView().findViewById<Button>(R.id.activate).setOnClickListener {
            activateCoupon()
        }
    }

    private fun activateCoupon() {
        val couponInput = requireView().findViewById<MyEditText>(R.id.edittextCouponCodeInput)
        val code = couponInput.text.toString()
        showProgressDialog(getString(R.string.activating_coupon_code))

        // On success the input is cleared before updateCouponCodeActivationUi runs. The follow-up
        // getCreditBalance opens its own progress dialog after this one is hidden.
        AccountService.getInstance().activateCoupon(code,
            { error ->
                if (isFragmentResumed) {
                    hideProgressDialog()
                    showErrorAlert(
                        ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_promo_code))
                    )
                }
            },
            { coupon ->
                if (isFragmentResumed) {

                    val couponInputEditText = requireView().findViewById<MyEditText>(R.id.edittextCouponCodeInput)
                    couponInputEditText.editText.text.clear()

                    hideProgressDialog()
                    updateCouponCodeActivationUi(coupon)
                    getCreditBalance()
                }
            }
        )
    }

    private fun getCreditBalance() {
        showProgressDialog(getString(R.string.get_credit_balance_message))

        AccountService.getInstance().getCreditBalance(
            { error ->
                if (isFragmentResumed) {
                    hideProgressDialog()
                    showErrorAlert(
                        ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_credit_balance))
                    )
                }
            },
            { creditBalance ->
                if (isFragmentResumed) {
                    hideProgressDialog()
                    updateUi(creditBalance)
                }
            }
        )
    }

    /**
     * INVISIBLE rather than GONE keeps space reserved for both messages, so the layout does not
     * shift when one appears later. The balance text stays blank until the fetch below completes.
     */
    fun initViews() {

        updateToolbarTitle(getString(R.string.navigation_menu_promos_title))

        val textViewCouponCodeActivatedFailureMessage =
            requireView().findViewById<TextView>(R.id.textViewCouponCodeActivatedFailureMessage)
        textViewCouponCodeActivatedFailureMessage.visibility = View.INVISIBLE

        val textViewCouponCodeActivatedSuccessMessage =
            requireView().findViewById<TextView>(R.id.textViewCouponCodeActivatedSuccessMessage)
        textViewCouponCodeActivatedSuccessMessage.visibility = View.INVISIBLE

        val textViewCreditBalance =
            requireView().findViewById<TextView>(R.id.txtCreditBalance)
        textViewCreditBalance.text = null

        getCreditBalance()
    }

    private fun updateUi(creditBalance: CreditBalance) {
        // The same currency prefix and suffix from the service settings wrap both the total and
        // each credit's amount in default_currency_format.
        val config = AccountService.getInstance().getSettings()
        val creditBalanceMessage = getString(R.string.default_currency_format,
            config.getCurrencyPrefix(), creditBalance.getAmount(), config.getCurrencySuffix()
        )
        val textViewCreditBalance =
            requireView().findViewById<TextView>(R.id.txtCreditBalance)

        textViewCreditBalance.text = creditBalanceMessage

        // The first two rows of the credits table are kept, and every later row is removed before
        // refilling, so repeated refreshes do not duplicate rows. For example, 5 children give
        // viewCount 3, which removes indices 2 to 4; with 2 or fewer children nothing is removed.
        val childCount = requireView().findViewById<TableLayout>(R.id.credits).childCount
        val viewCount = childCount - 2

        if (viewCount > 0) {
            requireView().findViewById<TableLayout>(R.id.credits)
                .removeViews(2, viewCount)
        }

        val inflater = LayoutInflater.from(context)
        creditBalance.credits.forEach { credit ->
            val today = Date()
            val expirationDate = credit.expirationDate
            if (!expirationDate.before(today)) {
                // Inflating with the table as parent but attachToRoot false gives the row the
                // table's layout params. The addView call at the end then attaches it.
                val creditView = inflater.inflate(
                    R.layout.credit, requireView().findViewById<TableLayout>(R.id.credits), false
                )
                val codeView = creditView.findViewById<TextView>(R.id.textCouponCode)

                // Credits without a coupon code are labelled with the new-user promo text.
                val couponCode = if (credit.couponCode != null) {
                    credit.couponCode
                } else {
                    getString(R.string.txt_new_user_promo)
                }

                codeView.text = couponCode
                val originalAmountView = creditView.findViewById<TextView>(R.id.textOriginalAmount)
                originalAmountView.text = getString(
                    R.string.default_currency_format,
                    config.getCurrencyPrefix(),
                    credit.amount,
                    config.getCurrencySuffix()
                )
                val expiresOnView = creditView.findViewById<TextView>(R.id.textExpiresOn)
                expiresOnView.text = dateFormat.format(expirationDate)
                requireView().findViewById<TableLayout>(R.id.credits).addView(creditView)
            }
        }
    }

    /**
     * A null coupon shows the failure message, built from whatever text the input holds now, and
     * hides the success message. Any other coupon does the reverse and fills the success message
     * with its display amount and code.
     */
    private fun updateCouponCodeActivationUi(coupon: Coupon?) {

        if (coupon == null) {
            val textViewCouponCodeActivatedFailureMessage =
                requireView().findViewById<TextView>(R.id.textViewCouponCodeActivatedFailureMessage)
            textViewCouponCodeActivatedFailureMessage.visibility = View.VISIBLE

            val textViewCouponCodeActivatedSuccessMessage =
                requireView().findViewById<TextView>(R.id.textViewCouponCodeActivatedSuccessMessage)
            textViewCouponCodeActivatedSuccessMessage.visibility = View.INVISIBLE

            val couponInput = requireView().findViewById<MyEditText>(R.id.edittextCouponCodeInput)

            val message =
                getString(R.string.coupon_code_activated_failure_message, couponInput.text.toString())
            textViewCouponCodeActivatedFailureMessage.text = message
        } else {
            val textViewCouponCodeActivatedFailureMessage =
                requireView().findViewById<TextView>(R.id.textViewCouponCodeActivatedFailureMessage)
            textViewCouponCodeActivatedFailureMessage.visibility = View.INVISIBLE

            val textViewCouponCodeActivatedSuccessMessage =
                requireView().findViewById<TextView>(R.id.textViewCouponCodeActivatedSuccessMessage)
            textViewCouponCodeActivatedSuccessMessage.visibility = View.VISIBLE
            val couponCode = coupon.code
            val amount = coupon.amountDisplay

            val message =
                getString(R.string.coupon_code_activated_success_message, amount, couponCode)
            textViewCouponCodeActivatedSuccessMessage.text = message
        }
    }
}
