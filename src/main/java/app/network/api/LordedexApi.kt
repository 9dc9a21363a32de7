/*
 * Declares the platform's HTTP endpoints for Retrofit 1, which builds the implementation. Each
 * method names its verb and path. @Path fills the {id} slot, @Query and @QueryMap add query
 * parameters, and @Body is serialized as the JSON request body. Every method returns its parsed
 * result directly instead of taking a callback, so a call blocks the thread it runs on until the
 * response is read, and failures are thrown as RetrofitError. AsyncRequestImpl can run such a call
 * on a background thread and deliver its result or error on the main thread.
 */
package app.network.api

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
import com.lordedex.poconos.network.responses.AppUpgradeResponse
import com.lordedex.poconos.network.responses.AuthenticationResponse
import com.lordedex.poconos.network.responses.BusinessResponse
import com.lordedex.poconos.network.responses.CustomerResponse
import com.lordedex.poconos.network.responses.FavoriteLocationResponse
import com.lordedex.poconos.network.responses.PaginatedResponse
import com.lordedex.poconos.network.responses.ServiceResponse
import com.lordedex.poconos.network.responses.SettingsResponse
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.PATCH
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap

/**
 * The platform's REST API (base URL: the apiEndpoint preference, else R.string.api_endpoint).
 * Every call carries the developer token and, once signed in, the rider's token.
 */
interface LordedexApi {
    @GET("/api/v1/settings/")
    fun settings(): SettingsResponse

    /**
     * A null versionCode leaves version_code out of the query, because Retrofit drops null query
     * values; the declared result may also be null.
     */
    @GET("/api/v1/app_upgrade/")
    fun appUpgrade(@Query("version_code") versionCode: Int?, @Query("platform") platform: String): AppUpgradeResponse?

    @POST("/api/v1/customers/")
    fun signUp(@Body request: CustomerRequest): AuthenticationResponse

    /**
     * The map is sent as a flat JSON object of string pairs, so the caller chooses the field
     * names; it answers with the same AuthenticationResponse as signUp and loginWithGoogle.
     */
    @POST("/api/v1/auth/login/")
    fun login(@Body credentials: Map<String, String>): AuthenticationResponse

    @POST("/api/v1/auth/google/")
    fun loginWithGoogle(@Body request: GoogleAuthenticationRequest): AuthenticationResponse

    @POST("/api/v1/auth/verify/")
    fun verify(@Body code: Map<String, String>): CustomerResponse

    /**
     * Returns the raw Response, so the caller gets the status and headers unparsed and must read
     * any body itself; the map only fills the POST body.
     */
    @POST("/api/v1/auth/resend_verification/")
    fun resendVerification(@Body empty: Map<String, String>): Response

    @POST("/api/v1/auth/reset_password/")
    fun resetPassword(@Body request: ResetPasswordRequest): Response

    @POST("/api/v1/auth/logout/")
    fun logout(@Body empty: Map<String, String>): Response

    @GET("/api/v1/customer/")
    fun customer(): CustomerResponse

    @GET("/api/v1/businesses/")
    fun businesses(): List<BusinessResponse>

    /**
     * The wallet is declared nullable, so callers must handle a reply without one.
     */
    @GET("/api/v1/wallet/")
    fun wallet(): WalletResponse?

    @PATCH("/api/v1/customer/")
    fun updateCustomer(@Body request: CustomerUpdateRequest): CustomerResponse

    @GET("/api/v1/services/")
    fun services(): List<ServiceResponse>

    /**
     * The reply body is read as a bare boolean rather than as an object.
     */
    @GET("/api/v1/services/{id}/check_in/")
    fun checkIn(@Path("id") serviceId: Long): Boolean

    @GET("/api/v1/services/{id}/service_time/")
    fun serviceTime(@Path("id") serviceId: Long): ServiceTimeResponse

    @GET("/api/v1/services/{id}/regions/")
    fun serviceRegions(@Path("id") serviceId: Long): List<ServiceRegionResponse>

    @GET("/api/v1/services/{id}/aliases/")
    fun aliases(@Path("id") serviceId: Long, @Query("lat") lat: Double, @Query("lng") lng: Double): List<AliasResponse>

    /**
     * Paged: page and page_size pick the slice, ordering is passed through as given, and the items
     * arrive inside PaginatedResponse.
     */
    @GET("/api/v1/rides/")
    fun rides(@Query("page") page: Long, @Query("page_size") pageSize: Long, @Query("ordering") ordering: String): PaginatedResponse<FirebaseRideResponse>

    @GET("/api/v1/rides/{id}/")
    fun ride(@Path("id") rideId: Long): FirebaseRideResponse

    /**
     * Cancel, rate and tip each post to a sub-path of one ride and answer with that ride as
     * FirebaseRideResponse.
     */
    @POST("/api/v1/rides/{id}/cancel/")
    fun cancelRide(@Path("id") rideId: Long, @Body request: CancelRideRequest): FirebaseRideResponse

    @POST("/api/v1/rides/{id}/rate/")
    fun rateRide(@Path("id") rideId: Long, @Body request: RateRideRequest): FirebaseRideResponse

    @POST("/api/v1/rides/{id}/tip/")
    fun tipRide(@Path("id") rideId: Long, @Body request: TipRequest): FirebaseRideResponse

    @GET("/api/v1/favorite_locations/")
    fun favoriteLocations(): List<FavoriteLocationResponse>

    @POST("/api/v1/favorite_locations/")
    fun addFavoriteLocation(@Body request: FavoriteLocationRequest): FavoriteLocationResponse

    /**
     * Favorite locations are addressed by a numeric id, while deleteCard and makeDefaultCard put a
     * string card id in the same path slot.
     */
    @DELETE("/api/v1/favorite_locations/{id}/")
    fun deleteFavoriteLocation(@Path("id") id: Long): Response

    @GET("/api/v1/cards/")
    fun cards(): List<PaymentCardResponse>

    @POST("/api/v1/cards/")
    fun addCard(@Body request: PaymentCardRequest): PaymentCardResponse

    @DELETE("/api/v1/cards/{id}/")
    fun deleteCard(@Path("id") cardId: String): Response

    /**
     * The card is named only in the path; the map exists just to supply the POST body.
     */
    @POST("/api/v1/cards/{id}/default/")
    fun makeDefaultCard(@Path("id") cardId: String, @Body empty: Map<String, String>): PaymentCardResponse

    @POST("/api/v1/wallet/authenticate/")
    fun authenticateWallet(@Body request: Map<String, String>): WalletAuthenticationResponse

    @POST("/api/v1/wallet/verify/")
    fun verifyWallet(@Body request: Map<String, String>): Response

    @POST("/api/v1/coupons/")
    fun activateCoupon(@Body code: Map<String, String>): CouponResponse

    @GET("/api/v1/credit_balance/")
    fun creditBalance(): CreditBalanceResponse

    @POST("/api/v1/contact_us/")
    fun contactUs(@Body request: ContactUsRequest): Response

    @POST("/api/v1/calls/")
    fun callNumber(@Body number: Map<String, String>): Response

    // ridereq
    @GET("/api/v1/services/{id}/fare_estimate/")
    fun fareEstimate(@Path("id") serviceId: Long, @QueryMap query: Map<String, String>): com.lordedex.poconos.network.responses.FareEstimateResponse

    @POST("/api/v1/rides/")
    fun requestRide(@Body request: Map<String, @JvmSuppressWildcards Any?>): FirebaseRideResponse

    @GET("/api/v1/services/{id}/special_dispatch_regions/")
    fun specialDispatchRegions(@Path("id") serviceId: Long, @Query("dispatch_rule") rule: String): List<SpecialDispatchRegionResponse>

    // packages
    @GET("/api/v1/services/{id}/packages/")
    fun packages(@Path("id") serviceId: Long): List<PackageResponse>

    /**
     * Answers with the booking as ScheduledRideResponse, unlike requestRide, which answers with a
     * FirebaseRideResponse.
     */
    @POST("/api/v1/package_rides/")
    fun bookPackage(@Body request: PackageRideRequest): ScheduledRideResponse

    // lists
    @GET("/api/v1/scheduled_rides/")
    fun scheduledRides(): PaginatedResponse<FirebaseRideResponse>
}
