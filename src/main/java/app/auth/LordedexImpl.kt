/*
 * Runs account, settings and authentication calls off the main thread and waits for them during
 * SDK setup. Each companion function switches to Dispatchers.IO and calls one private method on
 * the given instance. setUpSdk starts several of these as sibling async jobs inside runBlocking,
 * so the calling thread blocks until all of them finish. The logged-in path also reauthenticates
 * and loads the customer.
 */
package app.auth

import android.content.Context
import com.lordedex.poconos.interfaces.models.Settings
import com.lordedex.poconos.network.responses.SettingsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class LordedexImpl(
    private val accountRepository: AccountRepository,
    private val settingsRepository: SettingsRepository,
    private val authenticator: Authenticator,
    val firebaseInitializer: FirebaseInitializer,
) {

    private fun fetchCustomer() {
        accountRepository.getCustomer()
    }

    private fun fetchServices(fromCache: Boolean) =
        accountRepository.getServices(fromCache)

    private fun fetchSettings(): SettingsResponse =
        settingsRepository.getSettings()

    private fun reauthenticate(context: Context) {
        authenticator.reAuthenticate(context)
    }

    companion object {

        suspend fun getCustomer(lordedex: LordedexImpl) {
            withContext(Dispatchers.IO) { lordedex.fetchCustomer() }
        }

        /**
         * Returns the repository result unchanged; setUpSdk never reads it.
         */
        suspend fun getServices(fromCache: Boolean, lordedex: LordedexImpl) =
            withContext(Dispatchers.IO) { lordedex.fetchServices(fromCache) }

        suspend fun getSettingsAndInitializeFirebase(context: Context, lordedex: LordedexImpl) {
            withContext(Dispatchers.IO) {
                val response = lordedex.fetchSettings()
                // True only when the masking method equals SIP_TRUNKING; any other value gives
                // false.
                val sipTrunking = response.numberMaskingMethod == Settings.NumberMaskingMethod.SIP_TRUNKING
                lordedex.firebaseInitializer.initialize(context, response, sipTrunking)
            }
        }

        suspend fun reauth(context: Context, lordedex: LordedexImpl) {
            withContext(Dispatchers.IO) { lordedex.reauthenticate(context) }
        }

        // Runs the setup tasks concurrently and blocks until all of them have finished.
        fun setUpSdk(context: Context, lordedex: LordedexImpl, isLoggedIn: Boolean) {
            if (isLoggedIn) {
                // runBlocking waits for its child jobs. If one fails, its siblings are cancelled
                // and the error is rethrown here, even though no result is awaited.
                runBlocking {
                    async { getSettingsAndInitializeFirebase(context, lordedex) }
                    async { reauth(context, lordedex) }
                    // Logged-in setup passes fromCache = true; the logged-out branch passes false.
                    async { getServices(true, lordedex) }
                    async { getCustomer(lordedex) }
                }
            } else {
                runBlocking {
                    async { getSettingsAndInitializeFirebase(context, lordedex) }
                    async { getServices(false, lordedex) }
                }
            }
        }
    }
}
