package app.auth

import android.content.Context
import android.location.Location
import android.net.Uri
import app.directions.DirectionsClient
import app.directions.RouteSummary
import app.error.ApiException
import app.firebase.Firebase
import app.firebase.config.FirebaseManager
import app.firebase.observables.FirebaseObservablesManager
import app.firebase.observables.LocationObserver
import app.firebase.observables.RideObserver
import app.firebase.observables.ServiceStatusObserver
import app.network.api.LordedexApi
import app.storage.cache.CustomerCache
import app.storage.cache.ServiceResponseSet
import app.storage.cache.ServiceSetCache
import app.storage.cache.SettingsCache
import app.util.AsyncRequestsKt.createAsyncRequestImpl as createAsyncRequest
import app.util.AuthenticationUtils
import app.util.GsonProvider
import app.util.LocationUtil
import app.util.SharedPreferencesManager
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.AppUpgrade
import com.lordedex.poconos.interfaces.models.Authentication
import com.lordedex.poconos.interfaces.models.Coupon
import com.lordedex.poconos.interfaces.models.CreditBalance
import com.lordedex.poconos.interfaces.models.Customer
import com.lordedex.poconos.interfaces.models.FavoriteLocation
import com.lordedex.poconos.interfaces.models.PassengerType
import com.lordedex.poconos.interfaces.models.PaymentCard
import com.lordedex.poconos.interfaces.models.Ride
import com.lordedex.poconos.interfaces.models.Role
import com.lordedex.poconos.interfaces.models.Service
import com.lordedex.poconos.interfaces.models.ServiceRegion
import com.lordedex.poconos.interfaces.models.ServiceStatusBase
import com.lordedex.poconos.interfaces.models.ServiceTime
import com.lordedex.poconos.interfaces.models.Settings
import com.lordedex.poconos.interfaces.models.WalletAuthentication
import com.lordedex.poconos.interfaces.models.payment_options.Cash
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption
import com.lordedex.poconos.network.api.requests.CancelRideRequest
import com.lordedex.poconos.network.api.requests.ContactUsRequest
import com.lordedex.poconos.network.api.requests.CustomerRequest
import com.lordedex.poconos.network.api.requests.CustomerUpdateRequest
import com.lordedex.poconos.network.api.requests.FavoriteLocationRequest
import com.lordedex.poconos.network.api.requests.GoogleAuthenticationRequest
import com.lordedex.poconos.network.api.requests.PaymentCardRequest
import com.lordedex.poconos.network.api.requests.RateRideRequest
import com.lordedex.poconos.network.api.requests.ResetPasswordRequest
import com.lordedex.poconos.network.api.requests.TipRequest
import com.lordedex.poconos.network.api.requests.WalletProvider
import com.lordedex.poconos.network.responses.CustomerResponse
import com.lordedex.poconos.network.responses.ServiceResponse
import com.lordedex.poconos.network.responses.SettingsResponse
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse
import app.paging.PaginatedObjectImpl
import app.session.SipCallManager
import com.google.maps.DirectionsApiRequest
import com.google.maps.model.LatLng
import com.google.maps.model.TravelMode
import com.squareup.okhttp.OkHttpClient
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.OkClient
import retrofit.converter.GsonConverter
import java.util.concurrent.TimeUnit
import java.util.Date
import com.lordedex.poconos.network.responses.LocationResponse
import com.lordedex.poconos.interfaces.models.ScheduledRide
import com.lordedex.poconos.interfaces.models.Payment
import com.lordedex.poconos.interfaces.models.Package
import com.lordedex.poconos.interfaces.models.CustomLocation
import app.util.IsoDateUtil
import app.network.api.PackageRideRequest

/**
 * The rider's session with the platform: a REST client of its API (base URL: the apiEndpoint
 * preference, else R.string.api_endpoint; the developer token given to initialize) that keeps
 * settings, services and the rider in their caches. Callbacks run on the main thread; onError
 * gets a java.lang.Error whose cause is the ApiException (server's answer) or IOException.
 * Callers reach this one object as instance, shared, Companion, getInstance(), get(), api() and
 * AppSessionHolder.
 */
object AccountService {

    @JvmField val instance: AccountService = this
    @JvmField val shared: AccountService = this
    @JvmField val Companion: AccountService = this

    fun getInstance() = this

    fun get() = this

    fun api() = this

    fun getApiService(context: Context) = this

    /** Java callers' holder: AccountService.AppSessionHolder.getInstance(). */
    object AppSessionHolder {
        @JvmStatic fun getInstance() = AccountService

        @JvmStatic fun getApiService(context: Context) = AccountService

        @JvmStatic fun registerIncomingCallReceiver(context: Context, receiverPath: String) =
            AccountService.registerIncomingCallReceiver(context, receiverPath)

        @JvmStatic fun getCallManager(context: Context) = AccountService.callManager(context)
    }

    /**
     * The Firebase side (app/firebase) as LordedexImpl starts it. Start-up runs both at once, so a
     * re-sign-in before Firebase is set up is left to the initializer.
     */
    @JvmField var firebaseInitializer = FirebaseInitializer { context, settings, sipTrunking ->
        FirebaseManager.INSTANCE.initialize(context, settings, sipTrunking)
        if (isLoggedIn()) FirebaseManager.INSTANCE.unregisterFirebase(context)
    }
    @JvmField var authenticator = Authenticator { if (Firebase.INSTANCE.isInitialized) FirebaseManager.INSTANCE.unregisterFirebase(it) }

    private const val FIREBASE_TOKEN_KEY = "com.lordedex.poconos.FirebaseToken"
    private const val SERVICE_ID_KEY = "com.lordedex.poconos.ServiceId"

    private var context: Context? = null
    private var authentication: AuthenticationUtils? = null
    private var restApi: LordedexApi? = null
    private var settingsCache: SettingsCache? = null
    private var customerCache: CustomerCache? = null
    private var servicesCache: ServiceSetCache? = null
    private var nearbyAliases: List<Alias> = emptyList()

    /** What the screens read of the running session. */
    class Session internal constructor() {
        var ride: Ride? = null
        val lastLocation: Location? get() = LocationUtil.instance.lastLocation
        val currentRide: Ride? get() = ride
        val settings: Settings get() = getSettings()
        val service: Service? get() = getService()
        val config: Customer get() = getCustomer()
        val tenant: String get() = getSettings().tenant

        fun currentRide() = ride
    }

    @get:JvmName("session_")
    val session = Session()

    fun session() = session

    fun getSession() = session

    // ---- set-up ---------------------------------------------------------------------------------

    /**
     * Builds the client for the stored endpoint and loads settings (starting Firebase), the
     * services and, when signed in, the rider, in the background; then calls onComplete.
     */
    fun initialize(context: Context, developerToken: String, onError: (Error) -> Unit, onComplete: () -> Unit) {
        val appContext = context.applicationContext
        this.context = appContext
        authentication = AuthenticationUtils(developerToken)
        settingsCache = SettingsCache(appContext)
        customerCache = CustomerCache(appContext)
        servicesCache = ServiceSetCache(appContext)
        restApi = buildApi(appContext, developerToken)
        val loggedIn = isLoggedIn()
        createAsyncRequest<Unit>(onError, onComplete) {
            LordedexImpl.setUpSdk(appContext, LordedexImpl(repository, repository, authenticator, firebaseInitializer), loggedIn)
        }
    }

    /** Forgets the client, the caches and the rider's token (before an endpoint switch). */
    fun reset() {
        context?.let { ctx ->
            authentication?.clearAuthorizationToken(ctx)
            settingsCache?.clear()
            customerCache?.clear()
            servicesCache?.clear()
        }
        context = null
        restApi = null
        session.ride = null
    }

    /** Throws IllegalStateException while nothing is initialised. */
    fun checkSession() {
        checkNotNull(settingsCache?.value) { "AccountService is not initialized" }
    }

    fun hasSession() = context != null && isLoggedIn()

    fun isLoggedIn(): Boolean = context?.let { authentication?.getAuthorizationToken(it) } != null

    fun getAuthToken(context: Context): String? = authentication?.getAuthorizationToken(context)

    /** The platform's base URL: the apiEndpoint preference, else R.string.api_endpoint. */
    private fun endpoint(context: Context) =
        PreferenceHelper.getString2(context, "apiEndpoint") ?: context.getString(R.string.api_endpoint)

    private fun buildApi(context: Context, developerToken: String): LordedexApi {
        val endpoint = endpoint(context)
        val client = OkHttpClient()
        client.setConnectTimeout(30, TimeUnit.SECONDS)
        return RestAdapter.Builder()
            .setEndpoint(endpoint)
            .setClient(OkClient(client))
            .setConverter(GsonConverter(GsonProvider.instance.gson))
            .setRequestInterceptor { request ->
                request.addHeader("Developer-Token", developerToken)
                getAuthToken(context)?.let { request.addHeader("Authorization", "Token $it") }
            }
            .build()
            .create(LordedexApi::class.java)
    }

    /** Runs one call of the API; an error answer becomes ApiException(body, status). */
    private fun <T> call(request: LordedexApi.() -> T): T {
        val api = checkNotNull(restApi) { "AccountService is not initialized" }
        try {
            return api.request()
        } catch (error: RetrofitError) {
            val response = error.response ?: throw error.cause ?: error
            throw ApiException(response.body?.`in`()?.reader()?.readText() ?: response.reason, response.status)
        }
    }

    private val repository = object : AccountRepository, SettingsRepository {
        override fun getCustomer(): CustomerResponse = call { customer() }.also {
            it.businesses = call { businesses() }
            it.wallet = call { wallet() }?.toWallet()
            customerCache?.value = it
        }

        override fun getServices(fromCache: Boolean): Set<ServiceResponse> {
            servicesCache?.value?.takeIf { fromCache }?.let { return it }
            val services = ServiceResponseSet().apply { addAll(call { services() }) }
            servicesCache?.value = services
            return services
        }

        override fun getSettings(): SettingsResponse = call { settings() }.also { settingsCache?.value = it }
    }

    // ---- sign-in ----------------------------------------------------------------------------------

    /** Checks the app's version against the server's upgrade offer; null when there is none. */
    fun getAppUpgrade(onError: (Error) -> Unit, onComplete: (AppUpgrade?) -> Unit) {
        val ctx = checkNotNull(context) { "AccountService is not initialized" }
        val versionCode = ctx.packageManager.getPackageInfo(ctx.packageName, 0).longVersionCode.toInt()
        createAsyncRequest<AppUpgrade?>(onError, onComplete) { call { appUpgrade(versionCode, "android") } }
    }

    fun login(context: Context, email: String, password: String, onError: (Error) -> Unit, onSuccess: () -> Unit) {
        signIn(context, onError, onSuccess) { login(mapOf("email" to email, "password" to password)) }
    }

    fun signUp(context: Context, email: String, password: String, name: String, phoneNumber: String,
               onError: (Error) -> Unit, onSuccess: () -> Unit) {
        signIn(context, onError, onSuccess) { signUp(CustomerRequest(email, name, password, phoneNumber)) }
    }

    /** Signs in with a Google ID token. */
    fun loginWithToken(context: Context, onError: (Error) -> Unit, onSuccess: () -> Unit, token: String) {
        signIn(context, onError, onSuccess) { loginWithGoogle(GoogleAuthenticationRequest(token)) }
    }

    /**
     * Called with each page the single sign-on web view finishes; the last page of the flow
     * carries the tokens (.../saml/complete/?token=...&firebase_token=...): then done is true.
     */
    fun loginWithSaml(context: Context, url: String, onError: (Error) -> Unit, onComplete: (Boolean) -> Unit) {
        val uri = Uri.parse(url)
        val token = uri.getQueryParameter("token")
        if (uri.path?.endsWith("/saml/complete/") != true || token == null) {
            onComplete(false)
            return
        }
        signIn(context, onError, { onComplete(true) }) {
            object : Authentication {
                override fun getAuthorizationToken() = token
                override fun getFirebaseToken() = uri.getQueryParameter("firebase_token") ?: ""
            }
        }
    }

    /** Stores the tokens, signs Firebase in and loads the rider before onSuccess. */
    private fun signIn(context: Context, onError: (Error) -> Unit, onSuccess: () -> Unit, request: LordedexApi.() -> Authentication) {
        val appContext = context.applicationContext
        createAsyncRequest<Unit>(onError, onSuccess) {
            val auth = call(request)
            authentication?.setAuthorizationToken(appContext, auth.authorizationToken)
            SharedPreferencesManager.factory.get(appContext).put(FIREBASE_TOKEN_KEY, auth.firebaseToken)
            authenticator.reAuthenticate(appContext)
            repository.getCustomer()
            Unit
        }
    }

    fun verifyAccount(code: String, onError: (Error) -> Unit, onSuccess: () -> Unit) {
        createAsyncRequest<Unit>(onError, onSuccess) { customerCache?.value = call { verify(mapOf("code" to code)) } }
    }

    fun resendVerificationCode(onError: (Error) -> Unit, onSuccess: () -> Unit) {
        createAsyncRequest<Unit>(onError, onSuccess) { call { resendVerification(emptyMap()) } }
    }

    fun resetPassword(request: ResetPasswordRequest, onError: (Error) -> Unit, onSuccess: () -> Unit) {
        createAsyncRequest<Unit>(onError, onSuccess) { call { resetPassword(request) } }
    }

    /** Ends the rider's session on the server, then forgets the tokens and the rider. */
    fun logout(context: Context, onError: (Error) -> Unit, onSuccess: () -> Unit) {
        val appContext = context.applicationContext
        createAsyncRequest<Unit>(onError, onSuccess) {
            call { logout(emptyMap()) }
            authentication?.clearAuthorizationToken(appContext)
            SharedPreferencesManager.factory.get(appContext).remove(FIREBASE_TOKEN_KEY)
            customerCache?.clear()
            session.ride = null
        }
    }

    // ---- rider, settings, services ----------------------------------------------------------------

    fun getSettings(): Settings = checkNotNull(settingsCache?.value) { "AccountService is not initialized" }

    @get:JvmName("settings_")
    val settings: Settings get() = getSettings()

    fun settings() = getSettings()

    fun getPassengerTypes(): List<PassengerType> = getSettings().passengerTypes

    fun getCustomer(): Customer = checkNotNull(customerCache?.value) { "No rider is signed in" }

    @get:JvmName("customer_")
    val customer: Customer get() = getCustomer()

    /** The signed-in rider's id. */
    fun getCustomer(context: Context): Long = (getCustomer() as CustomerResponse).id

    fun getUser() = getCustomer()

    @get:JvmName("user_")
    val user: Customer get() = getCustomer()

    fun getUserProfile() = getCustomer()

    fun getUserId(context: Context): Long = getCustomer(context)

    fun getPhoneNumber(context: Context): String? = getCustomer().phoneNumber

    fun updateProfile(name: String, phone: String, notificationType: CustomerUpdateRequest.NotificationType,
                      onError: (Error) -> Unit, onSuccess: () -> Unit) {
        createAsyncRequest<Unit>(onError, onSuccess) {
            customerCache?.value = call { updateCustomer(CustomerUpdateRequest(name, phone, notificationType)) }
        }
    }

    fun getServices(): Set<Service> = servicesCache?.value ?: emptySet()

    fun getServiceId(context: Context): Long = SharedPreferencesManager.factory.get(context).getLong(SERVICE_ID_KEY) ?: 0L

    fun setServiceId(context: Context, serviceId: Long) = SharedPreferencesManager.factory.get(context).put(SERVICE_ID_KEY, serviceId)

    fun selectService(context: Context, serviceId: Long) = setServiceId(context, serviceId)

    /** The selected service, or null when none is selected. */
    fun getService(): Service? = context?.let { ctx -> getServices().firstOrNull { it.id == getServiceId(ctx) } }

    fun getSelectedService() = getService()

    fun selectedService() = getService()

    fun checkInService(serviceId: Long, onError: (Error) -> Unit, onComplete: (Boolean) -> Unit) {
        createAsyncRequest(onError, onComplete) { call { checkIn(serviceId) } }
    }

    fun getServiceTime(serviceId: Long, onError: (Error) -> Unit, onComplete: (ServiceTime) -> Unit) {
        createAsyncRequest<ServiceTime>(onError, onComplete) { call { serviceTime(serviceId) } }
    }

    fun getServiceRegions(serviceId: Long, onError: (Error) -> Unit, onComplete: (List<ServiceRegion>) -> Unit) {
        createAsyncRequest<List<ServiceRegion>>(onError, onComplete) { call { serviceRegions(serviceId) } }
    }

    fun getNearbyAliases(serviceId: Long, lat: Double, lng: Double, onError: (Error) -> Unit, onComplete: (List<Alias>) -> Unit) {
        createAsyncRequest<List<Alias>>(onError, { aliases -> nearbyAliases = aliases; onComplete(aliases) }) {
            call { aliases(serviceId, lat, lng) }
        }
    }

    fun getNearByAliases(serviceId: Long, lat: Double, lng: Double, onError: (Error) -> Unit, onComplete: (List<Alias>) -> Unit) =
        getNearbyAliases(serviceId, lat, lng, onError, onComplete)

    /** The nearest of the aliases last loaded around the rider. */
    fun getDefaultAlias(context: Context): Alias? = nearbyAliases.minByOrNull { it.distance ?: Double.MAX_VALUE }

    fun getCurrentLocation(): Location? = session.lastLocation

    /** The route between two points from the directions service; cancel() the request to drop it. */
    fun getDirections(tenant: String, apiKey: String, origin: LatLng, destination: LatLng, travelMode: TravelMode,
                      onError: (Error) -> Unit, onComplete: (RouteSummary) -> Unit): DirectionsApiRequest =
        DirectionsClient(tenant, apiKey, origin, destination, travelMode, onError, onComplete).directionApiRequest

    fun getRoute(tenant: String, apiKey: String, origin: LatLng, destination: LatLng, travelMode: TravelMode,
                 onError: (Error) -> Unit, onComplete: (RouteSummary) -> Unit) =
        getDirections(tenant, apiKey, origin, destination, travelMode, onError, onComplete)

    // ---- location ---------------------------------------------------------------------------------

    /**
     * Registers update with the fused location stream, starting it when location is permitted;
     * update gets the last fix (maybe null) at once, then each new one.
     */
    fun observeLocation(context: Context, update: (Location?) -> Unit): AutoDisposable {
        LocationUtil.instance.startLocation(context)
        return LocationUtil.instance.addObservable(LocationObserver(update))
    }

    /** Ends the observer; the stream stops when it was the last one. */
    fun removeLocationObserver(context: Context, observer: AutoDisposable) {
        observer.dispose()
        LocationUtil.instance.stopLocation(context)
    }

    fun stopObserving(context: Context, observer: AutoDisposable) = removeLocationObserver(context, observer)

    fun startLocationUpdates(context: Context, update: (Location?) -> Unit) = observeLocation(context, update)

    fun removeLocationUpdates(context: Context, observer: AutoDisposable) = removeLocationObserver(context, observer)

    /** OptimizedLocationFragment's name for this object: subscribe, unsubscribe, getWalkingRoute. */
    fun getLocationService() = this

    fun subscribe(context: Context, update: (Location?) -> Unit) = observeLocation(context, update)

    fun unsubscribe(context: Context, observer: AutoDisposable) = removeLocationObserver(context, observer)

    fun getWalkingRoute(tenant: String, apiKey: String, origin: LatLng, destination: LatLng, travelMode: TravelMode,
                        onError: (Error) -> Unit, onComplete: (RouteSummary) -> Unit) =
        getDirections(tenant, apiKey, origin, destination, travelMode, onError, onComplete)

    // ---- favourites -------------------------------------------------------------------------------

    fun getFavoriteLocations(onError: (Error) -> Unit, onComplete: (List<FavoriteLocation>) -> Unit) {
        createAsyncRequest<List<FavoriteLocation>>(onError, onComplete) { call { favoriteLocations() } }
    }

    fun addFavoriteLocation(request: FavoriteLocationRequest, onError: (Error) -> Unit, onComplete: (FavoriteLocation) -> Unit) {
        createAsyncRequest<FavoriteLocation>(onError, onComplete) { call { addFavoriteLocation(request) } }
    }

    fun deleteFavoriteLocation(favoriteLocation: FavoriteLocation, onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) { call { deleteFavoriteLocation(favoriteLocation.id!!) } }
    }

    // ---- rides ------------------------------------------------------------------------------------

    fun fetchRide(serviceId: Long, rideId: Long, onError: (Error) -> Unit, onComplete: (Ride) -> Unit) {
        createAsyncRequest<Ride>(onError, { ride -> session.ride = ride; onComplete(ride) }) { call { ride(rideId) } }
    }

    /**
     * The rider's active ride from Firebase, kept in session.ride: update gets the last one known
     * at once, then each state; the rider's trip list is watched for a newer ride.
     */
    fun observeRide(onError: (Error) -> Unit, update: (Ride?) -> Unit): Disposable =
        RideObserver(onError) { ride: Ride? -> session.ride = ride; update(ride) }.also { observeRideList { } }

    /** Watches the rider's trips; update gets each newer active ride (whose states then reach observeRide). */
    fun observeRideList(update: (Ride?) -> Unit) =
        FirebaseObservablesManager.INSTANCE.observeRideList((getCustomer() as CustomerResponse).id, update)

    /** PackageTimerViewModel's name for observeRide: getActiveRideService().subscribe(onError, update). */
    fun getActiveRideService() = this

    fun subscribe(onError: (Error) -> Unit, update: (Ride?) -> Unit) = observeRide(onError, update)

    /** The service's status (open, closed, its banner) as the dispatch system sets it. */
    fun observeServiceStatus(serviceId: Long, onError: (Error) -> Unit, update: (ServiceStatusBase) -> Unit): Disposable =
        ServiceStatusObserver(serviceId, onError, update)

    fun cancelRide(rideId: Long, onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) { call { cancelRide(rideId, CancelRideRequest(Role.CUSTOMER)) } }
    }

    /** Past rides, newest first with "-created_at"; the first page is loaded at once. */
    fun getPaginatedRides(pageSize: Long, ordering: String, onError: (Error) -> Unit, onUpdate: (List<Ride>) -> Unit): PaginatedObject =
        PaginatedObjectImpl<FirebaseRideResponse>(pageSize, { page -> call { rides(page, pageSize, ordering) } }, onError, onUpdate)
            .apply { next() }

    fun rateRide(rideId: Long, request: RateRideRequest, onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) { call { rateRide(rideId, request) } }
    }

    fun tipRide(rideId: Long, request: TipRequest, onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) { call { tipRide(rideId, request) } }
    }

    // ---- payments, credit, contact ------------------------------------------------------------------

    /** Cash (when enabled), the rider's cards, wallet and businesses; inUse marks the default. */
    fun loadPaymentOptions(onError: (Error) -> Unit, onComplete: (List<PaymentOption>) -> Unit) {
        createAsyncRequest<List<PaymentOption>>(onError, onComplete) {
            val cards = call { cards() }
            val customer = repository.getCustomer()
            val cash = Cash(cards.none { it.isDefault }, "cash").takeIf { getSettings().paymentModes?.hasCashEnabled == true }
            listOfNotNull<PaymentOption>(cash, customer.wallet) +
                    cards.map { CreditCard(it.isDefault, it.cardId, it.type, it.lastFourDigits) } + customer.businesses.orEmpty()
        }
    }

    fun addPaymentCard(request: PaymentCardRequest, onError: (Error) -> Unit, onSuccess: (PaymentCard) -> Unit) {
        createAsyncRequest<PaymentCard>(onError, onSuccess) { call { addCard(request) } }
    }

    fun deletePaymentMethod(cardId: String, onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) { call { deleteCard(cardId) } }
    }

    fun markCardToUseAsDefaultPaymentOption(cardId: String, onError: (Error) -> Unit, onComplete: (String) -> Unit) {
        createAsyncRequest<String>(onError, onComplete) { call { makeDefaultCard(cardId, emptyMap()) }.cardId }
    }

    fun authenticateWallet(phoneNumber: String, provider: WalletProvider, onError: (Error) -> Unit,
                           onComplete: (WalletAuthentication) -> Unit) {
        createAsyncRequest<WalletAuthentication>(onError, onComplete) {
            call { authenticateWallet(mapOf("phone_number" to phoneNumber, "provider" to provider.value)) }
        }
    }

    fun verifyWallet(code: String, phoneNumber: String, state: String, provider: WalletProvider,
                     onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) {
            call { verifyWallet(mapOf("code" to code, "phone_number" to phoneNumber, "state" to state, "provider" to provider.value)) }
            repository.getCustomer()
        }
    }

    fun activateCoupon(code: String, onError: (Error) -> Unit, onComplete: (Coupon) -> Unit) {
        createAsyncRequest<Coupon>(onError, onComplete) { call { activateCoupon(mapOf("code" to code)) } }
    }

    fun getCreditBalance(onError: (Error) -> Unit, onComplete: (CreditBalance) -> Unit) {
        createAsyncRequest<CreditBalance>(onError, onComplete) { call { creditBalance() } }
    }

    fun sendContactUsMessage(request: ContactUsRequest, onError: (Error) -> Unit, onComplete: () -> Unit) {
        createAsyncRequest<Unit>(onError, onComplete) { call { contactUs(request) } }
    }

    /** Asks the platform to connect the rider with this number (number masking). */
    fun callNumber(number: String) {
        createAsyncRequest<Unit>({ }, { _: Unit -> }) { call { callNumber(mapOf("number" to number)) } }
    }

    /** Names the receiver FcmService starts for an incoming-call push. */
    fun registerIncomingCallReceiver(context: Context, receiverPath: String) =
        SharedPreferencesManager.factory.get(context).put("INCOMING_SIP_PHONE_CALL_RECEIVER_PATH_KEY", receiverPath)

    /**
     * The SIP call manager, registering with the Plivo push token Firebase stored and the settings'
     * certificate id.
     */
    fun callManager(context: Context): CallManager = SipCallManager(
        SharedPreferencesManager.factory.get(context).getString("com.lordedex.poconos.PlivoFcmToken"),
        settingsCache?.value?.sipCallingCertificateId)

    // ridereq: fare estimate, ride request, special dispatch regions (the dispatch PIN comes with the ride)
    /** The fare from source to destination for these passengers (counts by passenger type). */
    fun getFareEstimate(serviceId: Long, source: com.lordedex.poconos.interfaces.models.CustomLocation,
                        destination: com.lordedex.poconos.interfaces.models.CustomLocation, passengers: Map<PassengerType, Int>,
                        onError: (Error) -> Unit, onComplete: (com.lordedex.poconos.interfaces.models.FareEstimate) -> Unit) {
        val query = mapOf("start_lat" to "${source.lat}", "start_lng" to "${source.lng}", "end_lat" to "${destination.lat}",
            "end_lng" to "${destination.lng}") + passengers.entries.associate { "passenger_type_${it.key.id}" to "${it.value}" }
        createAsyncRequest<com.lordedex.poconos.interfaces.models.FareEstimate>(onError, onComplete) { call { fareEstimate(serviceId, query) } }
    }

    /**
     * Asks for a ride now; the answer is the new ride (state NEW), which also reaches observeRide (so it is
     * not kept as the session's ride here: the trip list only reports a ride newer than that).
     * paymentMode is "cash", "credit" (with cardId), "wallet" or "business" (with businessId).
     */
    fun requestRide(serviceId: Long, source: com.lordedex.poconos.interfaces.models.CustomLocation,
                    destination: com.lordedex.poconos.interfaces.models.CustomLocation, passengers: Map<PassengerType, Int>,
                    paymentMode: String, paymentId: String?, specialRequests: String?, bikeRack: Boolean, wheelchair: Boolean,
                    onError: (Error) -> Unit, onComplete: (Ride) -> Unit) {
        fun place(l: com.lordedex.poconos.interfaces.models.CustomLocation) = mapOf("lat" to l.lat, "lng" to l.lng, "name" to l.name, "formatted_address" to l.address)
        val request = mapOf("service" to serviceId, "start_location" to place(source), "end_location" to place(destination),
            "passengers" to passengers.entries.associate { "${it.key.id}" to it.value }, "payment_mode" to paymentMode,
            (if (paymentMode == "business") "business_id" else "card_id") to paymentId, "special_requests" to specialRequests,
            "bike_rack" to bikeRack, "wheelchair" to wheelchair)
        createAsyncRequest<Ride>(onError, onComplete) { call { requestRide(request) } }
    }

    fun getSpecialDispatchRegions(serviceId: Long, rule: com.lordedex.poconos.interfaces.models.DispatchRule, onError: (Error) -> Unit,
                                  onComplete: (List<app.network.api.SpecialDispatchRegionResponse>) -> Unit) {
        createAsyncRequest<List<app.network.api.SpecialDispatchRegionResponse>>(onError, onComplete) {
            call { specialDispatchRegions(serviceId, rule.name.lowercase()) }
        }
    }

    // packages
    /** The service's timed packages. */
    fun getPackages(serviceId: Long, onError: (Error) -> Unit, onComplete: (List<Package>) -> Unit) {
        createAsyncRequest<List<Package>>(onError, onComplete) { call { packages(serviceId) } }
    }

    /** Books a package for the pick-up at the time; the platform keeps it as a scheduled ride. */
    fun bookPackage(serviceId: Long, packageId: Long, pickup: CustomLocation, scheduledPickup: Date, riders: Int,
                    bikeRack: Boolean, wheelchair: Boolean, specialRequests: String, paymentMode: Payment.PaymentMode?,
                    businessId: Long?, onError: (Error) -> Unit, onComplete: (ScheduledRide) -> Unit) {
        val request = PackageRideRequest(serviceId, packageId, LocationResponse(pickup.lat, pickup.lng, pickup.name, pickup.address),
            IsoDateUtil.format(scheduledPickup), riders, bikeRack, wheelchair, specialRequests, paymentMode?.value, businessId)
        createAsyncRequest<ScheduledRide>(onError, onComplete) { call { bookPackage(request) } }
    }

    // trip
    /**
     * The host the directions client sends Google's directions requests to: the app's endpoint,
     * whose server (the backend replacement) answers that path; null before initialize.
     */
    fun getDirectionsHost(): String? = context?.let { endpoint(it).removeSuffix("/") }

    // lists
    /** The rider's upcoming scheduled rides: all with isPackageRide null, else package rides or plain ones only. */
    fun getScheduledRides(isPackageRide: Boolean?, onError: (Error) -> Unit, onComplete: (List<com.lordedex.poconos.interfaces.models.ScheduledRide>) -> Unit) {
        createAsyncRequest<List<com.lordedex.poconos.interfaces.models.ScheduledRide>>(onError, onComplete) {
            call { scheduledRides() }.results.filter { isPackageRide == null || (it.packageDuration != null) == isPackageRide }
        }
    }
}
