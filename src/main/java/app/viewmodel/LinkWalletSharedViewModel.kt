/*
 * Runs a two-step wallet link through AccountService and reports each outcome through LiveData.
 * authenticateWallet publishes the returned authentication, verifyWallet marks the wallet as
 * linked, and either call's failure becomes a message in errorOccured. Both callbacks assign value
 * instead of posting it, so AccountService must invoke them on the main thread.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.util.ErrorHandling
import com.lordedex.poconos.interfaces.models.WalletAuthentication
import com.lordedex.poconos.network.api.requests.WalletProvider

class LinkWalletSharedViewModel : BaseViewModel() {
    val walletAuthentication = MutableLiveData<WalletAuthentication>()
    val walletLinked = MutableLiveData<Boolean>()
    /**
     * Both calls write to this one field, so an observer cannot tell which step failed.
     */
    val errorOccured = MutableLiveData<String>()

    fun authenticateWallet(
        phone: String,
        walletProvider: WalletProvider,
        defaultErrorMessage: String
    ) {
        AccountService.authenticateWallet(
            phone,
            walletProvider,
            { error -> errorOccured.value = ErrorHandling.Companion.getErrorMessage(error, defaultErrorMessage) },
            { authentication -> walletAuthentication.value = authentication }
        )
    }

    fun verifyWallet(
        code: String,
        phoneNumber: String,
        state: String,
        walletProvider: WalletProvider,
        defaultErrorMessage: String
    ) {
        AccountService.verifyWallet(
            code,
            phoneNumber,
            state,
            walletProvider,
            { error -> errorOccured.value = ErrorHandling.Companion.getErrorMessage(error, defaultErrorMessage) },
            { walletLinked.value = true }
        )
    }
}
