package com.lordedex.platform.viewmodel

import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.viewmodel.BaseViewModel
import com.lordedex.poconos.interfaces.models.ScheduledRide

/**
 * The customer's upcoming scheduled rides; isPackageRide null asks for all of them, true or false
 * for package rides or plain scheduled rides only. Failures go to error.
 */
class ScheduleRideFragmentViewmodel : BaseViewModel() {
    val scheduledRides = MutableLiveData<List<ScheduledRide>>()

    fun loadScheduledRides(isPackageRide: Boolean?) {
        AccountService.instance.api().getScheduledRides(isPackageRide, errorCallback(), { scheduledRides.value = it })
    }
}
