package com.lordedex.platform.viewmodel

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.viewmodel.BaseViewModel
import com.lordedex.platform.model.MainScreenAction
import com.lordedex.platform.model.MainScreenActions
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.FavoriteLocation
import com.lordedex.poconos.interfaces.models.Package
import com.lordedex.poconos.interfaces.models.Payment
import com.lordedex.poconos.interfaces.models.ScheduledRide
import org.joda.time.DateTime

/**
 * The state of one timed-package booking, shared by PackagesRootFragment and its steps
 * (SelectLocationFragment, SelectPackageFragment): pick-up, package, riders, bike rack and
 * wheelchair, comments, pick-up time and payment; bookPackage books it as a scheduled ride.
 * The service's packages are loaded when the booking starts.
 */
class ScheduledRidePackageViewModel : BaseViewModel() {

    /** The pick-up; the location step sets it as sourceLocation, the bindings read it as location. */
    val pickupLocation = MutableLiveData<CustomLocation>()
    val sourceLocation: MutableLiveData<CustomLocation> get() = pickupLocation
    val location: LiveData<CustomLocation> get() = pickupLocation
    val visible = MutableLiveData(true)
    val isEditing = MutableLiveData(false)

    val packages = MutableLiveData<List<Package>>()
    val isLoading = MutableLiveData(false)
    val selectedPackage = MutableLiveData<Package?>()
    /** True once a package is chosen; the package sheet's binding reads it as isSaving. */
    val packageSelected = MutableLiveData(false)
    val isSaving: LiveData<Boolean> get() = packageSelected
    val estimateVisibility = MutableLiveData(View.GONE)

    val ridersCount = MutableLiveData(1)
    val bikeRackAvailable = MutableLiveData<Boolean?>()
    val liftAvailable = MutableLiveData<Boolean?>()
    val bikeRackChecked = MutableLiveData(false)
    val wheelChairChecked = MutableLiveData(false)
    val comments = MutableLiveData("")
    private var commentsListener: ((String) -> Unit)? = null

    /** The booking step (1 pick-up, 2 package, 3 summary); the root's binding reads it as status. */
    private val progress = MutableLiveData(1)
    val status: LiveData<Int> get() = progress
    private var navigationListener: ((Int) -> Unit)? = null

    private val pickUpTime = MutableLiveData<DateTime?>()
    val dayVisibility = MutableLiveData(View.GONE)

    private val logoRes = MutableLiveData<Int?>()
    val noteText = MutableLiveData<String?>()
    val titleText = MutableLiveData<String?>()
    val switchChecked = MutableLiveData(false)
    private var paymentMode: Payment.PaymentMode? = null
    private var businessId: Long? = null
    private var customerId: Long? = null

    /** GONE, or VISIBLE while a booking is being sent. */
    val statusVisibility = MutableLiveData(View.GONE)
    private val mainAction = MutableLiveData<MainScreenAction>()
    private val scheduledRide = MutableLiveData<ScheduledRide?>()

    init {
        AccountService.getService()?.let { service ->
            isLoading.value = true
            AccountService.getPackages(service.id, {
                isLoading.value = false
                errorCallback()(it)
            }, {
                isLoading.value = false
                packages.value = it
            })
        }
    }

    fun setLocation(location: CustomLocation) {
        pickupLocation.value = location
    }

    /** The alias found where a removed bookmark was (or none) takes its place as the pick-up. */
    fun setAlias(alias: Alias?) {
        pickupLocation.value = alias
    }

    fun setBookmark(bookmark: FavoriteLocation) {
        pickupLocation.value = bookmark
    }

    fun selectPackage(ridePackage: Package) {
        selectedPackage.value = ridePackage
        packageSelected.value = true
        estimateVisibility.value = View.VISIBLE
    }

    /** Back to the package list: the chosen package is dropped. */
    fun changePackage() {
        selectedPackage.value = null
        packageSelected.value = false
        estimateVisibility.value = View.GONE
        setProgress(2)
    }

    fun packageLiveData(): LiveData<Package?> = selectedPackage

    fun setComments(text: String) {
        comments.value = text
        commentsListener?.invoke(text)
    }

    fun setCommentsListener(listener: ((String) -> Unit)?) {
        commentsListener = listener
    }

    fun setProgress(step: Int) {
        progress.value = step
        navigationListener?.invoke(step)
    }

    fun progressLiveData(): LiveData<Int> = progress

    fun setNavigationListener(listener: ((Int) -> Unit)?) {
        navigationListener = listener
    }

    fun setScheduledDate(date: DateTime) {
        pickUpTime.value = date
        dayVisibility.value = View.VISIBLE
    }

    fun pickUpTimeLiveData(): LiveData<DateTime?> = pickUpTime

    fun setCustomerId(id: Long) {
        customerId = id
    }

    /**
     * What the booking screen shows of the chosen payment: icon, text (card and last digits, or the
     * business's name), the profile label, and the mode and business the booking is paid with.
     */
    fun setPaymentDisplay(icon: Int?, text: String?, label: String?, mode: Payment.PaymentMode?, businessId: Long?) {
        logoRes.value = icon
        noteText.value = text
        titleText.value = label
        switchChecked.value = mode == Payment.PaymentMode.DEFERRED
        paymentMode = mode
        this.businessId = businessId
    }

    fun logoResLiveData(): LiveData<Int?> = logoRes

    /** The chosen payment mode, null while none is chosen. */
    fun paymentOption(): Payment.PaymentMode? = paymentMode

    fun mainActionLiveData(): LiveData<MainScreenAction> = mainAction

    fun scheduledRideLiveData(): LiveData<ScheduledRide?> = scheduledRide

    /**
     * Books the chosen package at the pick-up and time as a scheduled ride; the booked ride comes
     * out of scheduledRideLiveData. Without a package, pick-up or time nothing is sent and error
     * says what is missing. specialRequests, when given, goes with the comments.
     */
    fun bookPackage(specialRequests: String?, resources: Resources) {
        val ridePackage = selectedPackage.value
        val pickup = pickupLocation.value
        val time = pickUpTime.value
        when {
            ridePackage == null -> error.value = Error(resources.getString(R.string.select_package_missing_error))
            pickup == null -> error.value = Error(resources.getString(R.string.select_location_missing_error))
            time == null -> error.value = Error(resources.getString(R.string.select_pickup_time_missing_error))
            else -> {
                mainAction.value = MainScreenAction(MainScreenActions.SHOW_PROGRESS_DIALOG, resources.getString(R.string.txt_booking_package))
                statusVisibility.value = View.VISIBLE
                val note = listOfNotNull(comments.value?.takeIf { it.isNotEmpty() }, specialRequests).joinToString("\n")
                AccountService.bookPackage(AccountService.getService()?.id ?: 0L, ridePackage.id, pickup, time.toDate(),
                        ridersCount.value ?: 1, bikeRackChecked.value == true, wheelChairChecked.value == true, note,
                        paymentMode, businessId, {
                    statusVisibility.value = View.GONE
                    mainAction.value = MainScreenAction(MainScreenActions.HIDE_DIALOG)
                    errorCallback()(it)
                }, {
                    statusVisibility.value = View.GONE
                    mainAction.value = MainScreenAction(MainScreenActions.HIDE_DIALOG)
                    scheduledRide.value = it
                })
            }
        }
    }
}
