/*
 * Drives a package ride countdown. The active-ride subscription supplies the ride, its pickup time
 * and its package length, and decideStateOfRide sorts the time since pickup into one of four
 * StateOfRide stages on rideStateObserver. Each timer method resets the progress bar, switches
 * between the timer view and the notice view, and restarts one shared CountDownTimer whose finish
 * callback publishes the next stage. A ride must arrive before decideStateOfRide or any timer
 * method runs, because ride and pickedUpAt are lateinit.
 */
package app.prirevia.timer

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.auth.Disposable
import app.payment.formatDurationInHours
import app.payment.formatHourMinute
import app.payment.formatMinuteSecond
import app.payment.minutesPart
import app.payment.intSecondsToMillis
import app.payment.secondsToMillis
import app.viewmodel.BaseViewModel
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Ride
import org.joda.time.DateTime
import org.joda.time.Seconds
import java.util.Date

class PackageTimerViewModel : BaseViewModel(){
    private val COUNT_DOWN_INTERVAL = 1000L
    private var countDownTimer: CountDownTimer? = null
    private var rideSubscription: Disposable? = null
    var constraintTimerVisibility = MutableLiveData<Int>()
    var relGraceAndNoticeVisibility = MutableLiveData<Int>()
    var progressMax = MutableLiveData<Int>()
    var currProgress = MutableLiveData<Int>()
    /**
     * Length in milliseconds of the warning window between package expiry and the grace period,
     * and of the timer started by changeTextToEnteringGracePeriod.
     */
    var warningMessageTime : Long = 20000
    /**
     * Compared with millisecond values and used as a timer length, so it is in milliseconds; at 0
     * the GRACE_PERIOD branch of decideStateOfRide can never be chosen.
     */
    var graceTime: Int = 0
    lateinit var ride: Ride
    lateinit var pickedUpAt : Date
    var timeEllapsed: Long = 0
    /**
     * Set only when decideStateOfRide picks GRACE_PERIOD, so a resumed grace timer runs only for
     * what is left.
     */
    var ellapsedGraceTime: Long = 0
    var packageTime: Long = 0

    var txtPackageBasicInfoText = MutableLiveData<String>()
    var txtPackageTimeText = MutableLiveData<String>()
    var warningTitleText = MutableLiveData<String>()
    var warningMessageText = MutableLiveData<String>()

    var rideStateObserver = MutableLiveData<StateOfRide>()

    enum class StateOfRide {
        WITHIN_PACKAGE,
        PACKAGE_EXPIRED_WARNING_DURATION,
        GRACE_PERIOD,
        OUT_OF_GRACE_PERIOD
    }

    /**
     * Errors from the ride subscription are dropped.
     */
    private object NoOpErrorHandler : (Error) -> Unit {
        override fun invoke(it: Error) {
            // Do nothing
        }
    }

    // this is called to reset the progress bar between package and grace periods.
    private fun resetProgressWithMaxLimit(packageTime: Int) {
        currProgress.value = 0
        progressMax.value = packageTime
    }

    fun  setTimerForPackageDuration(context: Context){
        // The maximum is the full package length while the timer runs only the remaining
        // packageTime, so progress starts at the time already used: with 3600 s and 600 s gone,
        // max is 3,600,000 and the first tick near 3,000,000 gives about 600,000.
        resetProgressWithMaxLimit((ride.packageDuration ?: 0).secondsToMillis.toInt())
        setPackageTimerVisibility(true)
        txtPackageBasicInfoText.value = getPackageTotalHoursAndCost(context,(ride.packageDuration ?: 0).secondsToMillis,ride.payment?.displayTotal ?: "")
        startTimerWithVisibility(packageTime, COUNT_DOWN_INTERVAL,{
            txtPackageTimeText.value = ((ride.packageDuration ?: 0).secondsToMillis - it).formatHourMinute(context)
            currProgress.value = ((ride.packageDuration ?: 0).secondsToMillis - it).toInt()

        },
            { rideStateObserver.value = StateOfRide.PACKAGE_EXPIRED_WARNING_DURATION }
        )
    }

    fun startGracePeriodTimer(context: Context) {
        resetProgressWithMaxLimit(graceTime)
        setPackageTimerVisibility(true)
        txtPackageBasicInfoText.value = context.getString(R.string.grace_period_started,graceTime.toLong().minutesPart)
        // Progress and text count up into the grace period: with graceTime 300,000 and 60,000
        // already used, the timer runs 240,000 and the first tick shows about 60,000 after the
        // plus sign.
        startTimerWithVisibility(graceTime - ellapsedGraceTime, COUNT_DOWN_INTERVAL, {
            txtPackageTimeText.value = "+" + (graceTime.toLong() - it).formatMinuteSecond(context)
            currProgress.value = (graceTime - it).toInt()
        },
            { rideStateObserver.value = StateOfRide.OUT_OF_GRACE_PERIOD })
    }

    /**
     * With a 3,600,000 package, the 20,000 warning and a 300,000 grace time, an elapsed 3,610,000
     * gives the warning stage, 3,700,000 gives GRACE_PERIOD with 80,000 used, and 3,920,000 or
     * more gives OUT_OF_GRACE_PERIOD because every bound is strict.
     */
    fun decideStateOfRide() {
        val start = DateTime(pickedUpAt)
        val dateTime = DateTime(Date())
        val secondsBetween = Seconds.secondsBetween(start, dateTime)
        // Joda counts whole seconds, so any part second is dropped before the conversion.
        timeEllapsed = secondsBetween.seconds.intSecondsToMillis.toLong()

        if (timeEllapsed < packageTime) {
            // packageTime becomes the remaining time, which the package timer then counts down.
            packageTime -= timeEllapsed
            rideStateObserver.value = StateOfRide.WITHIN_PACKAGE
        } else if (timeEllapsed < packageTime + warningMessageTime) {
            rideStateObserver.value = StateOfRide.PACKAGE_EXPIRED_WARNING_DURATION
        } else if (timeEllapsed < packageTime + warningMessageTime + graceTime) {
            ellapsedGraceTime = timeEllapsed - packageTime - warningMessageTime
            rideStateObserver.value = StateOfRide.GRACE_PERIOD
        } else {
            rideStateObserver.value = StateOfRide.OUT_OF_GRACE_PERIOD
        }
    }

    fun startObservingRide() {
        // Disposing first keeps repeat calls from stacking subscriptions.
        rideSubscription?.dispose()
        rideSubscription = AccountService.getActiveRideService().subscribe(NoOpErrorHandler) { ride ->
            if (ride != null) {
                this.ride = ride
                // With no pickup time, elapsed time is measured from now.
                pickedUpAt = ride.pickedupAt?: Date()
                packageTime = (ride.packageDuration ?: 0).secondsToMillis
            }
        }
    }

    fun gracePeriodEndedInformation(context : Context){
        setPackageTimerVisibility(false)
        warningTitleText.value =context.getString(R.string.grace_period_ended)
        warningMessageText.value = context.getString(R.string.upgrading_package)
    }

    private fun setPackageTimerVisibility(isTimerVisible: Boolean) {
        // The two views are always shown one at a time.
        relGraceAndNoticeVisibility.value = if(isTimerVisible) View.GONE else View.VISIBLE
        constraintTimerVisibility.value = if(isTimerVisible) View.VISIBLE else View.GONE
    }

    private fun getPackageTotalHoursAndCost(context: Context , packageTime:Long, packageCost: String ): String{
        val formatDuration = packageTime.formatDurationInHours(context)
        return context.getString(R.string.total_hour_and_cost, formatDuration,packageCost)

    }

    private fun startTimerWithVisibility(
        millisInFuture: Long,
        countDownInterval: Long,
        tick: (Long) -> Unit,
        done: () -> Unit
    ) {
        // A cancelled CountDownTimer does not call onFinish, so a replaced timer never publishes
        // its stage.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onFinish() {
                // if the timer is finished then we call the callback function done
                done.invoke()
            }
            override fun onTick(millisUntilFinished: Long) {
                tick.invoke(millisUntilFinished)
            }
        }.start()
    }

    /**
     * Stopping the timer and the subscription here keeps their callbacks from writing LiveData
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        rideSubscription?.dispose()
        rideSubscription = null
        super.onCleared()
    }

    fun changeTextToEnteringGracePeriod(context : Context) {
        setPackageTimerVisibility(false)
        // setting done callback to push state from PACKAGE_EXPIRED_WARNING_DURATION to GRACE_PERIOD
        val done : () -> Unit = {rideStateObserver.value = StateOfRide.GRACE_PERIOD }
        // Each tick writes the same two strings again, and after warningMessageTime the done
        // callback moves the ride to GRACE_PERIOD.
        startTimerWithVisibility(warningMessageTime,COUNT_DOWN_INTERVAL,{
            warningTitleText.value = context.getString(R.string.package_time_expired)
            warningMessageText.value = context.getString(R.string.entering_grace_period_message, graceTime.toLong().minutesPart)
        },
            done
        )
    }
}
