package app.auth

import android.content.Context
import com.lordedex.poconos.network.responses.CustomerResponse
import com.lordedex.poconos.network.responses.ServiceResponse
import com.lordedex.poconos.network.responses.SettingsResponse

/** The rider and the services, fetched from the server and kept in their caches. */
interface AccountRepository {
    fun getCustomer(): CustomerResponse
    fun getServices(fromCache: Boolean): Set<ServiceResponse>
}

/** The platform's settings, fetched from the server and kept in their cache. */
interface SettingsRepository {
    fun getSettings(): SettingsResponse
}

/** Signs the Firebase side in again with the token stored at login. */
fun interface Authenticator {
    fun reAuthenticate(context: Context)
}

/** Starts the Firebase side from the settings' FirebaseConfiguration. */
fun interface FirebaseInitializer {
    fun initialize(context: Context, settings: SettingsResponse, sipTrunking: Boolean)
}
