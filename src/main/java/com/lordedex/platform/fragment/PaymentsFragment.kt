/*
 * Shows the account's payment options in a list, lets the user pick a default or remove a card,
 * and passes add-card and wallet taps to the host through FragmentCallback. On the first resume it
 * drops a stored "defaultPaymentOption" preference that points at a disabled mode, shows a
 * progress dialog and asks the activity-scoped PaymentsViewModel to load options. The observers
 * set up in onViewCreated take the list or the error, hide the dialog, assign a default where none
 * is stored and refill the adapter. The shouldFetchPaymentOptionsOnResume flag limits the
 * automatic load to the first resume, while removals and activity results reload on demand.
 */
package com.lordedex.platform.fragment

import unnamed.PaymentsViewModel
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PaymentCardAdapter
import app.util.ErrorHandling
import app.auth.AccountService
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import com.lordedex.platform.prirevia.usc.R
import app.payment.getPersonalPaymentOption
import app.payment.saveDefaultPaymentOption
import app.payment.setDefaultPaymentOption
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.CustomTextView
import com.lordedex.platform.view.OnItemRemoveClickListener
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

class PaymentsFragment : BaseFragmentPrirevia(), RecyclerViewAdapterBase.RecyclerItemClicked<PaymentOption>, View.OnClickListener, OnItemRemoveClickListener {

    companion object {
        val tag: String = PaymentsFragment::class.java.simpleName
        private const val SHOW_CASH_AS_PAYMENT_OPTION = "showCashAsPaymentsOption"
        private const val SHOW_PAYMENTS_TITLE = "showPaymentsTitle"

        /**
         * The flags go into the arguments Bundle, so they survive fragment recreation.
         * onViewCreated reads them back, and a missing key reads as false.
         */
        fun newInstance(shouldShowCashOption: Boolean, showPaymentsTitle: Boolean): PaymentsFragment {
            val bundle = Bundle()

            val mainHostActivityPaymentsFragment = PaymentsFragment()
            bundle.putBoolean(SHOW_CASH_AS_PAYMENT_OPTION, shouldShowCashOption)
            bundle.putBoolean(SHOW_PAYMENTS_TITLE, showPaymentsTitle)
            mainHostActivityPaymentsFragment.arguments = bundle

            return mainHostActivityPaymentsFragment
        }
    }

    private lateinit var paymentOptionsAdapter: PaymentCardAdapter

    /**
     * Scoped to the activity, so the host and its other fragments share this instance and its
     * LiveData. It must not be touched before attach, because requireActivity throws there.
     */
    private val paymentsViewModel: PaymentsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentsViewModel::class.java)
    }
    /**
     * Set in onAttach, so a click handled before attach would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentsFragmentInteractionListener: FragmentCallback

    private var shouldEnableCashOption = false
    private var shouldShowPaymentsTitle = false
    /**
     * Set to false by the first list or error result. After that onResume stops reloading, and the
     * observers no longer skip emissions while the fragment is not resumed.
     */
    private var shouldFetchPaymentOptionsOnResume = true // Fetch payment options on loading fragment for 1st time

    /**
     * When paymentModes is null, both views keep the visibility given by the layout.
     */
    private fun enablePaymentOptions() {
        val settings = AccountService.instance.settings
        settings.paymentModes?.let { paymentModes ->
            if (paymentModes.hasCreditCardEnabled) {
                requireView().findViewById<AppCompatButton>(R.id.btnAddPaymentCard).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppCompatButton>(R.id.btnAddPaymentCard).visibility = View.GONE
            }

            if (paymentModes.hasWalletEnabled) {
                requireView().findViewById<CardView>(R.id.cvLinkWallet).visibility = View.VISIBLE
            } else {
                requireView().findViewById<CardView>(R.id.cvLinkWallet).visibility = View.GONE
            }
        }
    }

    /**
     * A wallet tap hands the host the parent fragment when business options exist, and does
     * nothing if there is no parent. Otherwise it hands over this fragment.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnAddPaymentCard -> {
                paymentsFragmentInteractionListener.onCancelled()
            }
            R.id.cvLinkWallet -> {
                if (hasBusinessPaymentOptions) {
                    parentFragment?.let { parentFragment ->
                        paymentsFragmentInteractionListener.onFragmentSelected(parentFragment)
                    }
                } else {
                    paymentsFragmentInteractionListener.onFragmentSelected(this)
                }
            }
        }
    }

    /**
     * The toolbar title is set before super.onResume on every resume, while the fetch happens only
     * on the first one.
     */
    override fun onResume() {
        updateToolbarTitle(getString(R.string.navigation_menu_payments_title))

        super.onResume()
        if (shouldFetchPaymentOptionsOnResume) {
            val paymentModes = AccountService.instance.settings.paymentModes
            paymentModes?.let {
                // A stored default of "cash" is removed when cash is disabled, so the next list
                // can assign a new default instead of keeping a mode that cannot be used.
                if (!it.hasCashEnabled && PreferenceHelper.getPreference(requireContext(), "defaultPaymentOption") == "cash") {
                    PreferenceHelper.removePreference(activity, "defaultPaymentOption")
                }
                if (!it.hasWalletEnabled) {
                    val walletPaymentOption = AccountService.instance.user.wallet
                    walletPaymentOption?.let { wallet ->
                        if (PreferenceHelper.getPreference(requireContext(), "defaultPaymentOption") == wallet.walletProvider.toString()) {
                            PreferenceHelper.removePreference(activity, "defaultPaymentOption")
                        }
                    }
                }
            }
            // The dialog is hidden by whichever observer fires first, the paymentOptions one or
            // the error one.
            showProgressDialog(getString(R.string.txt_fetching_payment_options))
            paymentsViewModel.loadPaymentOptions()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentCallback fails fast here, so later clicks can
        // rely on the listener being set.
        if (context is FragmentCallback) {
            paymentsFragmentInteractionListener = context
        } else {
            throw IllegalStateException("Host must implement PaymentFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_payments, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views beneath this fragment.
        view.setOnTouchListener { _, _ -> true }

        // The view model's default-option check is off while this screen exists and is turned back
        // on in onDestroy.
        paymentsViewModel.setCheckForDefaultPaymentOptions(false)

        arguments?.run {
            shouldEnableCashOption = getBoolean(SHOW_CASH_AS_PAYMENT_OPTION)
            shouldShowPaymentsTitle = getBoolean(SHOW_PAYMENTS_TITLE)
        }


        initViews()
        // LiveData delivers at STARTED, before onResume starts the fetch. Skipping non-resumed
        // emissions during the first load therefore ignores a stale cached list from the shared
        // view model.
        paymentsViewModel.paymentOptions.observe(viewLifecycleOwner) { paymentOptions ->
            if (shouldFetchPaymentOptionsOnResume && !isResumed) return@observe
            paymentOptions?.let {
                hideProgressDialog()
                val paymentOptionsNewList = paymentOptions.toList()
                paymentOptionsNewList.forEach { paymentOption ->
                    if (paymentOption.inUse && PreferenceHelper.getPreference(requireContext(), "defaultPaymentOption") == null) {
                        setDefaultPaymentOption(paymentOption, requireContext(), shouldSaveToProfiles = !hasBusinessPaymentOptions)
                    }
                }
                shouldFetchPaymentOptionsOnResume = false
                showPaymentOptions(paymentOptionsNewList)
            }
        }
        // The same first-load guard applies. An unrecognised error falls back to the default
        // packages message, and clearing the flag stops later resumes from retrying automatically.
        paymentsViewModel.error.observe(viewLifecycleOwner) { e ->
            if (shouldFetchPaymentOptionsOnResume && !isResumed) return@observe
            hideProgressDialog()
            shouldFetchPaymentOptionsOnResume = false
            val error = ErrorHandling.Companion.getErrorMessage(e, getString(R.string.default_error_message_packages))
            showErrorAlert(error)
        }
    }

    /**
     * For a non-empty list, the option matching the stored default, with cash allowed per the
     * argument flag, is applied again. An empty list skips that step and just empties the adapter.
     * A single notifyDataSetChanged then redraws every row.
     */
    private fun showPaymentOptions(paymentOptions: List<PaymentOption>) {

        if (paymentOptions.isNotEmpty()) {
            val defaultPaymentOption =
                paymentOptions.getPersonalPaymentOption(
                    PreferenceHelper.getPreference(activity, "defaultPaymentOption"),
                    shouldEnableCashOption
                )
            defaultPaymentOption?.let {
                setDefaultPaymentOption(it, requireContext(), shouldSaveToProfiles = !hasBusinessPaymentOptions)
            }
        }
        paymentOptionsAdapter.run {
            clearItems(false)
            addItems(paymentOptions, false)
            notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        paymentsViewModel.setCheckForDefaultPaymentOptions(true)
        super.onDestroy()
    }

    /**
     * A credit card that is not the stored default goes through the view model. Its result id is
     * saved with the flag true, the dialog is hidden and the list redrawn. Any other item,
     * including the card that is already default, is set locally and saved to profiles.
     */
    override fun onRecyclerItemClicked(position: Int, item: PaymentOption) {
        if (item is CreditCard && item.cardId != PreferenceHelper.getPreference(requireContext(), "defaultPaymentOption")) {
            showProgressDialog(getString(R.string.txt_marking_card_to_default))
            paymentsViewModel.markCardToUseAsDefaultPaymentOption(item.cardId) {
                paymentOptionsAdapter.notifyDataSetChanged()
            }.observe(this, Observer { paymentOptionId ->
                saveDefaultPaymentOption(requireContext(), paymentOptionId, true)
                hideProgressDialog()
                paymentOptionsAdapter.notifyDataSetChanged()
            })
        } else {
            setDefaultPaymentOption(item, requireContext(), shouldSaveToProfiles = true)
        }
    }

    override fun onRecyclerLongClicked(position: Int, item: PaymentOption) {
    }

    /**
     * The tap is ignored unless the fragment is resumed and the item is a CreditCard. Other option
     * types cannot be removed from here.
     */
    override fun onItemRemoveClicked(position: Int, paymentOption: PaymentOption, view: View) {
        if (isFragmentResumed && paymentOption is CreditCard) {
            showRemoveCardConfirmationDialog(paymentOption.cardId)
        }

    }

    /**
     * It must run after the view exists, since it uses requireView. Each call builds a new adapter
     * and reattaches the click listeners.
     */
    fun initViews() {
        enablePaymentOptions()
        requireView().findViewById<CustomTextView>(R.id.tvPayments).visibility = if (shouldShowPaymentsTitle) View.VISIBLE else View.GONE
        requireView().let { view ->
            paymentOptionsAdapter = PaymentCardAdapter(this, true, shouldEnableCashOption)
            val itemLayoutManager = LinearLayoutManager(context)
            view.findViewById<RecyclerView>(R.id.rvPaymentOptions).layoutManager = itemLayoutManager
            view.findViewById<RecyclerView>(R.id.rvPaymentOptions).adapter = paymentOptionsAdapter
            view.findViewById<RecyclerView>(R.id.rvPaymentOptions).isNestedScrollingEnabled = true
            paymentOptionsAdapter.setOnItemClickListener(this)
            requireView().findViewById<AppCompatButton>(R.id.btnAddPaymentCard).setOnClickListener(this)
            requireView().findViewById<CardView>(R.id.cvLinkWallet).setOnClickListener(this)
        }
    }


    /**
     * The dialog layout is inflated with rootViewGroup only for its layout params and is not
     * attached to it. The bottom sheet shows it.
     */
    private fun showRemoveCardConfirmationDialog(cardId: String) {
        val customDialogBuilder = CustomBottomSheetDialogFragment()
        val view = LayoutInflater.from(requireContext()).inflate(
            R.layout.dialog_remove_payment_method,
            requireView().findViewById<LinearLayout>(R.id.rootViewGroup),
            false
        )

        with(view) {
            findViewById<AppCompatButton>(R.id.btnKeepPaymentMethod).setOnClickListener {
                customDialogBuilder.dismiss()
            }

            // After a deletion the list is reloaded. The flag is already false by then, so the
            // paymentOptions observer takes the new list even without the first-load guard.
            findViewById<AppCompatButton>(R.id.btnRemovePaymentMethod).setOnClickListener {
                customDialogBuilder.dismiss()
                showProgressDialog(getString(R.string.txt_removing_card))
                paymentsViewModel.deletePaymentMethod(cardId).observe(this@PaymentsFragment, Observer {
                    hideProgressDialog()
                    showNeutralAlert(getString(R.string.txt_removed))
                    showProgressDialog(getString(R.string.txt_refreshing_payment_options))
                    paymentsViewModel.loadPaymentOptions()
                })
            }
        }

        customDialogBuilder.setCustomContent(view)
        customDialogBuilder.show(childFragmentManager, PaymentsFragment::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request 1002 with RESULT_OK while resumed, and the observers then
        // refresh the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            if (isFragmentResumed) {
                paymentsViewModel.loadPaymentOptions()
            }
        }
    }

    /**
     * Evaluated once when the fragment is constructed, so later changes to settings or the linked
     * business are not picked up. It is true only when deferred payment is enabled and the user
     * has a linked business, and a null paymentModes gives false.
     */
    private val hasBusinessPaymentOptions: Boolean =
        (AccountService.instance.settings.paymentModes?.hasDeferredEnabled ?: false) && AccountService.instance.user.hasBusinessLinked
}
