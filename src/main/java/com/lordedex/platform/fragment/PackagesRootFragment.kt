/*
 * Runs a multi-step package-ride booking screen: it hosts the step fragments in a child container,
 * shows pickup time, estimated cost, logo and step progress, and lets the user pick a payment
 * option before booking. Booking state lives in a ScheduledRidePackageViewModel kept in this
 * fragment's own store under a fixed key, while an activity-scoped PaymentsViewModel loads payment
 * options. LiveData observers registered in onViewCreated push values from both into the views.
 * Every payment choice, whether from the switch, the sheet or the loaded defaults, ends in
 * updatePaymentOption. After a ride is created, the fragment clears its view model store, reports
 * RESULT_OK to its target fragment and asks the host to dismiss.
 */
package com.lordedex.platform.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.session.AppSessionHolder
import app.util.ErrorHandling
import app.databinding2.FragmentPackagesRootBinding
import app.ui.dialogs.CancelledRideDialog
import app.payment.formatDateWithCustomizedText
import app.payment.getBusinessPaymentOption
import app.payment.getCardIconRes
import app.payment.getPersonalPaymentOption
import app.payment.saveDefaultPaymentOption
import app.payment.setDefaultPaymentOption
import com.lordedex.platform.prirevia.activity.MainActivity
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.MainScreenActions
import com.lordedex.platform.util.FragmentUtil
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.PaymentOptionsSheetView
import com.lordedex.platform.view.ScheduledRideConfirmationView
import com.lordedex.platform.view.ScheduledRideRequestView
import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel
import com.lordedex.poconos.interfaces.models.Business
import com.lordedex.poconos.interfaces.models.Payment
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption
import com.lordedex.poconos.interfaces.models.payment_options.Wallet
import kotlinx.android.synthetic.main.fragment_packages_root.*
import unnamed.PaymentsViewModel

class PackagesRootFragment : BaseFragment() {

    companion object {
        /**
         * Key for the package view model in this fragment's store; onRideCreated also unregisters
         * the saved-state provider under this same key, so both places must keep using
         * getPackageTag().
         */
        private val tag: String = PackagesRootFragment::class.java.canonicalName + "." + ScheduledRidePackageViewModel::class.java.canonicalName

        fun getPackageTag(): String {
            return tag
        }
    }

    /**
     * Scoped to this fragment, not the activity, so the booking state lasts only as long as this
     * fragment's store and is dropped by viewModelStore.clear() in onRideCreated; a later access
     * then builds a fresh instance.
     */
    private val scheduledRidePackageViewModel: ScheduledRidePackageViewModel by lazy {
        ViewModelProvider(this).get(getPackageTag(), ScheduledRidePackageViewModel::class.java)
    }
    /**
     * Assigned in onAttach; any use before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var packageRootFragmentInteractionListener: MessageCallback

    /**
     * With no payment option in the view model, the user is sent to add one when no profile
     * default is stored, or shown the picker sheet when one is; only with an option set does the
     * click book the package.
     */
    private val onBookPackageRideClicked: (View) -> Unit = { _ ->
        if (scheduledRidePackageViewModel.paymentOption() == null) {
            if (!PreferenceHelper.containsKey(context, "defaultProfilesPaymentOption")) {
                displayAddPaymentScreen()
            } else {
                buildBottomPaymentView(CustomBottomSheetDialogFragment.newInstance())
            }
        } else {
            scheduledRidePackageViewModel.bookPackage(null, resources)
        }
    }

    /**
     * Taken from the activity's store, so the loaded options are shared with any other fragment of
     * the same activity that asks for PaymentsViewModel.
     */
    private val paymentsViewModel: PaymentsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time rather than on the first showMessage or dismissDialog call.
        packageRootFragmentInteractionListener = (if (context is MessageCallback) {
            context
        } else {
            throw IllegalStateException("Host must implement MessageCallback")
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentPackagesRootBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_packages_root, container, false
        )
        // Binding the view model with the view lifecycle as owner lets LiveData-based layout
        // expressions update and stop with the view, not the fragment.
        binding.setViewModel(scheduledRidePackageViewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        // Runs on every view creation, so a recreated view starts again at the
        // SelectLocationFragment step.
        showInitialView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the root so touches inside this screen never fall through to whatever lies
        // behind it.
        view.setOnTouchListener(ConsumeTouchListener)
        val customerId = AppSessionHolder.session().getCustomer(requireContext())
        scheduledRidePackageViewModel.setCustomerId(customerId)
        scheduledRidePackageViewModel.setNavigationListener(null)
        // The flag is set true before loading; the paymentOptions observer sets it back to false
        // once options arrive.
        paymentsViewModel.setCheckForDefaultPaymentOptions(true)
        paymentsViewModel.loadPaymentOptions()

        // The synthetic view properties are only usable from here on, after onCreateView has
        // returned the root.
        btnBookPackage.setOnClickListener(onBookPackageRideClicked)

        rlScheduleTime.setOnClickListener { scheduledRideClicked() }

        llDefaultPaymentOption.setOnClickListener {
            if (!PreferenceHelper.containsKey(context, "defaultProfilesPaymentOption")) {
                displayAddPaymentScreen()
            } else {
                buildBottomPaymentView(CustomBottomSheetDialogFragment.newInstance())
            }
        }

        val bindingPaymentSelection = View.OnClickListener {
            if (!PreferenceHelper.containsKey(context, "defaultProfilesPaymentOption")) {
                displayAddPaymentScreen()
            } else {
                buildBottomPaymentView(CustomBottomSheetDialogFragment.newInstance())
            }
        }

        // Business (deferred) billing needs both a deferred-enabled payment mode and a linked
        // business; only then is the personal/business switch wired, otherwise just the personal
        // layout opens the picker.
        val paymentModes = AppSessionHolder.session().settings.paymentModes
        if (paymentModes != null && paymentModes.hasDeferredEnabled && AppSessionHolder.session().customer.hasBusinessLinked) {
            profilesPaymentSelectedLayout.setOnClickListener(bindingPaymentSelection)
            profilePaymentSwitch.setOnCheckedChangeListener { _, isCheckedSelected ->
                val updatedPaymentOptionForDisplay: PaymentOption?
                if (isCheckedSelected) {
                    val defaultBusinessPaymentOptionId = PreferenceHelper.getString(requireContext(), "businessDefaultPaymentOption")
                    val allBusinesses = AppSessionHolder.session().customer.businesses
                    updatedPaymentOptionForDisplay = allBusinesses?.let { it.getBusinessPaymentOption(defaultBusinessPaymentOptionId) }
                } else {
                    val defaultPersonalPaymentOptionId = PreferenceHelper.getString(requireContext(), "defaultPaymentOption")
                    val allPersonalPaymentOptions = paymentsViewModel.paymentOptions.value
                    updatedPaymentOptionForDisplay = allPersonalPaymentOptions?.let { allPersonalPaymentOptions.getPersonalPaymentOption(defaultPersonalPaymentOptionId, false) }
                }
                updatePaymentOption(updatedPaymentOptionForDisplay)
            }
        } else {
            personalPaymentSelectedLayout.setOnClickListener(bindingPaymentSelection)
        }
        // Observers are registered after loadPaymentOptions is called; LiveData still hands each
        // new observer its latest value, so options that arrived earlier are not lost.
        setUpProgressTabLayout()
        observeValues()
    }

    private fun buildBottomPaymentView(customBottomSheetDialog: CustomBottomSheetDialogFragment) {
        // The sheet opens on the business side only when deferred billing is active and the switch
        // is checked; otherwise it starts on the personal side.
        var isCheckedForDefaultPaymentView = false
        val paymentModes = AppSessionHolder.session().settings.paymentModes
        if (paymentModes != null && paymentModes.hasDeferredEnabled && AppSessionHolder.session().customer.hasBusinessLinked) {
            isCheckedForDefaultPaymentView = profilePaymentSwitch.isChecked
        }
        // Unloaded option lists fall back to empty lists. The first callback leaves the sheet to
        // add a payment; the second marks a card as default on the server.
        val customContentView = PaymentOptionsSheetView(
            requireContext(),
            isCheckedForDefaultPaymentView,
            false,
            paymentsViewModel.paymentOptions.value ?: emptyList(),
            AppSessionHolder.session().customer.businesses ?: emptyList(),
            {
                customBottomSheetDialog.dismiss()
                displayAddPaymentScreen()
            },
            { paymentCard, paymentOptionsAdapter, function ->
                showProgressDialog(getString(R.string.txt_marking_card_to_default))
                paymentsViewModel.markCardToUseAsDefaultPaymentOption(
                    paymentCard.cardId
                ) { error ->
                    paymentOptionsAdapter.notifyDataSetChanged()
                    hideProgressDialog()
                    showErrorAlert(
                        ErrorHandling.Companion.getErrorMessage(
                            error,
                            getString(R.string.default_error_message_packages)
                        )
                    )
                }.observe(
                    viewLifecycleOwner,
                    Observer {
                        saveDefaultPaymentOption(requireContext(), it, true)
                        hideProgressDialog()
                        paymentOptionsAdapter.notifyDataSetChanged()
                        function()
                    }
                )
            }
        )
        // On close, the content view is detached from its container, the sheet dismissed, and the
        // option chosen in the sheet applied through updatePaymentOption.
        customContentView.setOnCancelListener { updatedPaymentOptionForDisplay ->
            (customContentView.parent as ViewGroup).removeView(customContentView)
            customBottomSheetDialog.dismiss()
            updatePaymentOption(updatedPaymentOptionForDisplay)
        }
        customBottomSheetDialog.setCustomContent(customContentView)
        customBottomSheetDialog.show(
            childFragmentManager,
            null
        )
    }

    private fun displayAddPaymentScreen() {
        // This continues only when MainActivity is not already showing the payments fragment.
        if ((activity as MainActivity).isFragmentNotShown(PaymentsFragment::class.java.simpleName)) {
            activity?.let {
                val paymentsFragmentTitle: String = getString(R.string.navigation_menu_payments_title)
                packageRootFragmentInteractionListener.showMessage(paymentsFragmentTitle)
                val paymentModes = AppSessionHolder.session().settings.paymentModes
                FragmentUtil.addFragment(
                    it.supportFragmentManager,
                    if (paymentModes != null && paymentModes.hasDeferredEnabled && AppSessionHolder.session().customer.hasBusinessLinked) {
                        PaymentProfilesFragment.newInstance(false)
                    } else {
                        PaymentsFragment.newInstance(false, true)
                    },
                    R.id.layout_fragment_container, PaymentsFragment.tag, false
                )
            }
        }
    }

    private fun observeValues() {
        // Null errors are ignored; any other error hides the progress dialog and shows its
        // message, falling back to the packages default text.
        scheduledRidePackageViewModel.error.observe(
            viewLifecycleOwner,
            Observer { error: Error? ->
                if (error != null) {
                    hideProgressDialog()
                    showErrorAlert(
                        ErrorHandling.Companion.getErrorMessage(
                            error,
                            getString(R.string.default_error_message_packages)
                        )
                    )
                }
            }
        )

        // Only the two dialog actions are handled here; every other MainScreenActions value is
        // ignored.
        scheduledRidePackageViewModel.mainActionLiveData().observe(viewLifecycleOwner, Observer { it ->
            when (it.mainActions) {
                MainScreenActions.SHOW_PROGRESS_DIALOG -> showProgressDialog(it.message)
                MainScreenActions.HIDE_DIALOG -> hideProgressDialog()
                else -> Unit
            }
        })

        // The book button is enabled only once a non-null pickup time arrives; a null value leaves
        // both button and text unchanged.
        scheduledRidePackageViewModel.pickUpTimeLiveData().observe(viewLifecycleOwner, Observer { dateTime ->
            dateTime?.let {
                btnBookPackage.isEnabled = true
                val pickUpText = it.formatDateWithCustomizedText(resources)
                tvPickUpDay.text = pickUpText
            }
        })

        // Formats prefix, price and suffix with the currency format string; trim removes any
        // whitespace the format leaves at either end.
        scheduledRidePackageViewModel.packageLiveData().observe(viewLifecycleOwner, Observer { it ->
            it?.let {
                val model = AppSessionHolder.session().settings
                val estimatedCost = getString(
                    R.string.default_currency_format,
                    model.currencyPrefix,
                    it.price,
                    model.currencySuffix
                )
                tvEstimatedCost.text = estimatedCost.trim()
            }
        })

        // Resets the check flag first, then derives and applies default payment choices from the
        // newly loaded list.
        paymentsViewModel.paymentOptions.observe(
            viewLifecycleOwner,
            Observer { paymentOptions ->
                paymentsViewModel.setCheckForDefaultPaymentOptions(false)
                updateDefaultPaymentOption(paymentOptions)
            }
        )

        paymentsViewModel.checkAndLoadDefaultPaymentOptions.observe(
            viewLifecycleOwner,
            Observer {
                // Runs only while the flag is true: restores the book-package title through the
                // host and reapplies the currently loaded options, if any.
                if (it) {
                    val title: String = getString(R.string.txt_book_package)
                    packageRootFragmentInteractionListener.showMessage(title)
                    paymentsViewModel.paymentOptions.value?.also {
                        updateDefaultPaymentOption(it)
                    }
                }
            }
        )

        scheduledRidePackageViewModel.logoResLiveData().observe(viewLifecycleOwner, Observer { it ->
            it?.let { imgLogo.setImageResource(it) }
        })

        // Fires even for a null ride, in which case the confirmation view is shown unbound; the
        // dialog gets 3000L, and the ride is then finished by onRideCreated.
        scheduledRidePackageViewModel.scheduledRideLiveData().observe(viewLifecycleOwner, Observer { ride ->
            val scheduledRideConfirmationView = ScheduledRideConfirmationView(requireContext()).also {
                ride?.let { scheduledRide -> it.bind(scheduledRide) }
            }
            CancelledRideDialog(requireContext(), scheduledRideConfirmationView, 3000L).show()
            onRideCreated()
        })
    }

    /**
     * Clearing the store drops the package view model and any other fragment-scoped ones;
     * unregistering under the same tag keeps no saved state for it. The target fragment, when one
     * is set, receives RESULT_OK with no data before the host is asked to dismiss.
     */
    private fun onRideCreated() {
        viewModelStore.clear()
        savedStateRegistry.unregisterSavedStateProvider(getPackageTag())
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        packageRootFragmentInteractionListener.dismissDialog()
    }

    private fun scheduledRideClicked() {
        // The sheet stays open until the user cancels or confirms a date and time; confirmation
        // dismisses it first, then passes the date to the view model.
        val bottomDialogAnchor = CustomBottomSheetDialogFragment.newInstance()
        val contentView = buildScheduledRideView()
        contentView.apply {
            setOnCancelListener { bottomDialogAnchor.dismiss() }
            setOnDateTimeSelectedListener { date ->
                bottomDialogAnchor.dismiss()
                scheduledRidePackageViewModel.setScheduledDate(date)
            }
        }
        bottomDialogAnchor.setCustomContent(contentView)
        bottomDialogAnchor.show(childFragmentManager, null)
    }

    /**
     * Each picker is limited to the selectable dates or times the request view supplies, and its
     * choice is fed back into that view; the seconds from the time picker are dropped.
     */
    private fun buildScheduledRideView() = ScheduledRideRequestView(requireContext()).apply {
        setOnSelectDateListener { selectableDates ->
            val datePicker = createDatePicker { view, year, monthOfYear, dayOfMonth ->
                setSelectedDate(year, monthOfYear, dayOfMonth)
            }
            datePicker.setSelectableDays(selectableDates)
            datePicker.setAccentColor(ContextCompat.getColor(this@PackagesRootFragment.requireContext(), R.color.primary))
            datePicker.show(childFragmentManager, null)
        }
        setOnSelectTimeListener { selectableTimes ->
            val timePickerDialog = createTimePicker { view, hourOfDay, minute, second ->
                setSelectedTime(hourOfDay, minute)
            }
            timePickerDialog.setSelectableTimes(selectableTimes)
            timePickerDialog.setAccentColor(ContextCompat.getColor(this@PackagesRootFragment.requireContext(), R.color.primary))
            timePickerDialog.show(childFragmentManager, null)
        }
    }

    private fun setUpProgressTabLayout() {
        // Every progress value from the view model both recolors the step labels and moves the
        // bar.
        scheduledRidePackageViewModel.progressLiveData().observe(viewLifecycleOwner, Observer { it ->
            setPackageCreationProgress(it)
        })
    }

    private fun setPackageCreationProgress(progress: Int) {
        // The current step's label turns black and the other two use the label color; values
        // outside 1 to 3 leave the colors as they were.
        when (progress) {
            1 -> {
                tvSetPickUp.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                tvSelectPackage.setTextColor(ContextCompat.getColor(requireContext(), R.color.label_text_color))
                tvSummary.setTextColor(ContextCompat.getColor(requireContext(), R.color.label_text_color))
            }

            2 -> {
                tvSetPickUp.setTextColor(ContextCompat.getColor(requireContext(), R.color.label_text_color))
                tvSelectPackage.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                tvSummary.setTextColor(ContextCompat.getColor(requireContext(), R.color.label_text_color))
            }

            3 -> {
                tvSetPickUp.setTextColor(ContextCompat.getColor(requireContext(), R.color.label_text_color))
                tvSelectPackage.setTextColor(ContextCompat.getColor(requireContext(), R.color.label_text_color))
                tvSummary.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            }
        }
        // Integer math over three steps: 1 gives 33, 2 gives 66, 3 gives 100, and 0 gives 0.
        val progressStatus = progress.times(100).div(3)
        pbPackageBooking.progress = progressStatus
    }

    private fun showInitialView() {
        replaceFragment(SelectLocationFragment(), null, false)
    }

    /**
     * Places the fragment in this screen's child container; the flag passed after the tag is true
     * exactly when a tag is given.
     */
    fun replaceFragment(fragment: BaseFragment, tag: String?, animateTransition: Boolean) {
        FragmentUtil.replaceFragment(
            childFragmentManager,
            fragment,
            R.id.packages_fragment_container,
            tag,
            tag != null,
            animateTransition
        )
    }

    private fun updateDefaultPaymentOption(paymentOptions: List<PaymentOption>) {
        // Returns early only for an empty list when payment modes exist, deferred billing is off
        // and no business is linked; otherwise an empty list still goes on to the business lookup.
        if (paymentOptions.isEmpty()) {
            val paymentModes = AppSessionHolder.session().settings.paymentModes
            if (paymentModes != null && !paymentModes.hasDeferredEnabled && !AppSessionHolder.session().customer.hasBusinessLinked) {
                updatePaymentOption(null)
                return
            }
        }
        // One stored profile default id is looked up both among businesses and among personal
        // options; whichever matches decides what is shown.
        val defaultProfilesPaymentOptionId = PreferenceHelper.getString(requireContext(), "defaultProfilesPaymentOption")
        val businessPayment: Business? = AppSessionHolder.session().customer.businesses?.let { it.getBusinessPaymentOption(defaultProfilesPaymentOptionId) }

        // Stores the derived defaults first, then picks the option the booking request will show.
        val businessPaymentDefault: Business? = getBusinessPaymentDefault(businessPayment)
        val personalPaymentDefault: PaymentOption? = paymentOptions.getPersonalPaymentOption(defaultProfilesPaymentOptionId, false)
        setProfilePaymentDefaults(businessPaymentDefault, personalPaymentDefault)
        setRideRequestPaymentDefault(businessPaymentDefault, businessPayment, personalPaymentDefault)
    }

    private fun getBusinessPaymentDefault(businessPayment: Business?): Business? {
        // Returns null unless deferred billing is active; then the stored business if found,
        // otherwise the first business the customer has.
        var businessPaymentDefault: Business? = null
        val paymentModes = AppSessionHolder.session().settings.paymentModes
        paymentModes?.let { pm ->
            if (pm.hasDeferredEnabled && AppSessionHolder.session().customer.hasBusinessLinked) {
                if (businessPayment != null) {
                    businessPaymentDefault = businessPayment
                } else {
                    AppSessionHolder.session().customer.businesses?.let { businesses ->
                        businessPaymentDefault = businesses[0]
                    }
                }
            }
        }
        return businessPaymentDefault
    }

    private fun setProfilePaymentDefaults(businessPaymentDefault: Business?, personalPaymentDefault: PaymentOption?) {
        // The personal default is always stored; the business default only under deferred billing.
        setDefaultPaymentOption(personalPaymentDefault, requireContext(), false)
        val paymentModes = AppSessionHolder.session().settings.paymentModes
        paymentModes?.let { pm ->
            if (pm.hasDeferredEnabled && AppSessionHolder.session().customer.hasBusinessLinked) {
                setDefaultPaymentOption(businessPaymentDefault, requireContext(), false)
            }
        }
    }

    private fun setRideRequestPaymentDefault(
            businessPaymentDefault: Business?,
            businessPayment: Business?,
            personalPaymentDefault: PaymentOption?
    ) {
        // With no business at all, the personal default is shown. A business matching the stored
        // id wins next. With only the fallback business, a personal default is preferred: no
        // stored business, first business B and personal card C shows C; without C it shows B.
        if (businessPaymentDefault == null && businessPayment == null) {
            updatePaymentOption(personalPaymentDefault)
        } else {
            businessPayment?.let { updatePaymentOption(it) }
                    ?: businessPaymentDefault?.let { updatePaymentOption(personalPaymentDefault ?: businessPaymentDefault) }
        }
    }

    private fun updatePaymentOption(personalPayment: PaymentOption?) {
        // Both null and any unrecognized option type show the no-payment icon and switch the
        // button to "add payment".
        when (personalPayment) {
            null -> {
                val paymentMessage = getString(R.string.payment)
                scheduledRidePackageViewModel.setPaymentDisplay(R.drawable.ic_no_payment, paymentMessage, null, null, null)
                btnBookPackage.text = getString(R.string.txt_add_payment)
            }
            is CreditCard -> {
                // The card type name is lowercased then capitalized, so VISA becomes Visa,
                // followed by the card's last four digits.
                val lastFourDigitOfCard = getString(
                        R.string.payment_method_message_text,
                        personalPayment.cardType.name.toLowerCase().capitalize(),
                        personalPayment.lastFourDigits
                )
                scheduledRidePackageViewModel.setPaymentDisplay(
                        getCardIconRes(personalPayment.cardType),
                        lastFourDigitOfCard,
                        getString(R.string.profile_personal_text),
                        Payment.PaymentMode.CREDIT, null
                )
                btnBookPackage.text = getString(R.string.txt_book_package)
            }
            is Wallet -> {
                // Shows the wallet provider and the last four characters of the wallet identifier.
                val lastFourDigitOfWallet = getString(
                        R.string.payment_method_message_text,
                        personalPayment.walletProvider.value.capitalize(),
                        personalPayment.identifier.substring(personalPayment.identifier.length - 4)
                )
                scheduledRidePackageViewModel.setPaymentDisplay(
                        R.drawable.pay_tm,
                        lastFourDigitOfWallet,
                        getString(R.string.profile_personal_text),
                        Payment.PaymentMode.WALLET, null
                )
                btnBookPackage.text = getString(R.string.txt_book_package)
            }
            is Business -> {
                // Business options show no icon, the business name, deferred mode and the business
                // id; the button text is left as it was.
                scheduledRidePackageViewModel.setPaymentDisplay(
                        null,
                        personalPayment.name,
                        getString(R.string.profile_business_text),
                        Payment.PaymentMode.DEFERRED,
                        personalPayment.id
                )
            }
            else -> {
                val paymentMessage = getString(R.string.payment)
                scheduledRidePackageViewModel.setPaymentDisplay(R.drawable.ic_no_payment, paymentMessage, null, null, null)
                btnBookPackage.text = getString(R.string.txt_add_payment)
            }
        }
        // Each displayed option is also stored as the default, then the switch's enabled state is
        // recomputed from it.
        setDefaultPaymentOption(personalPayment, requireContext(), true)
        setPaymentsSwitchEnabled(personalPayment)
    }

    private fun setPaymentsSwitchEnabled(paymentModel: PaymentOption?) {
        // && binds tighter than ||: with a business shown, the switch is enabled only if the
        // stored personal default resolves among the loaded options; with anything else shown,
        // only if a business default key is stored.
        profilePaymentSwitch.isEnabled = paymentModel is Business &&
                paymentsViewModel.paymentOptions.value?.let { it.getPersonalPaymentOption(PreferenceHelper.getString(requireContext(), "defaultPaymentOption"), false) } != null
                || paymentModel !is Business && PreferenceHelper.containsKey(requireContext(), "businessDefaultPaymentOption")
    }

    // Swallows every touch so it doesn't reach the views underneath this fragment.
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
