package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models. Failures handed to [errorCallback] reach the screen through
 * [error].
 */
open class BaseViewModel : ViewModel() {

    val error = MutableLiveData<Error>()

    fun errorCallback(): (Error) -> Unit = { error.postValue(it) }
}
