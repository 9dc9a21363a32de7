package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the app's view models. Failures handed to [errorCallback] reach the screen through
 * [error]; [getScope] runs work that ends when the view model is cleared.
 */
open class BaseViewModel : ViewModel() {

    val error = MutableLiveData<Error>()

    private val scope = CoroutineScope(SupervisorJob())

    fun errorCallback(): (Error) -> Unit = { error.postValue(it) }

    fun getScope(): CoroutineScope = scope

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
