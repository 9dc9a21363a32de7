package app.directions;

import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.PendingResult;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import app.auth.AccountService;
import app.util.AsyncRequestsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * TAKES IN ALL INFORMATION NEEDED IN ORDER TO CREATE A REQUEST + TAKES IN FUNCTIONS AND METHODS TO CALL WHEN PROCESSING IS COMPLETE
 *
 * EXECUTES REQUEST AND PASSES ANY ERRORS TO THE ERROR HANDLER
 *
 * SENDS THE RESULT OF THE COMPLETED REQUEST TO THE COMPLETE HANDLER
 */
public final class DirectionsClient {

	private final String channel;
	private final String apiKey;
	private final Function1<Error, Unit> onError;
	private final Function1<RouteSummary, Unit> onComplete;
	private DirectionsApiRequest directionApiRequest;

	// creates the GeoApiContext
	private GeoApiContext createContext(String channel, String apiKey) {
		// A new context is built for every request from the given channel and key, sent to the
		// directions host the app is pointed at.
		GeoApiContext.Builder builder = new GeoApiContext.Builder().apiKey(apiKey).channel(channel);
		String host = AccountService.INSTANCE.getDirectionsHost();
		return (host == null ? builder : builder.requestHandlerBuilder(new HostRequestHandler.Builder(host))).build();
	}

	// sends request. with Google
	private void sendRequest(LatLng origin, LatLng destination, TravelMode travelMode) {
		final GeoApiContext context = this.createContext(this.channel, this.apiKey);
		this.directionApiRequest = DirectionsApi
				.newRequest(context)
				.origin(origin)
				.mode(travelMode)
				.destination(destination);

		// create the callback for the request.
		DirectionsApiRequest directionsApiRequest = this.directionApiRequest;
		PendingResult.Callback<DirectionsResult> directionApiFunction = new PendingResult.Callback<DirectionsResult>() {

			// If something is returned from the request..
			public void onResult(DirectionsResult result) {
				context.shutdown();

				// check to see if there is some routes within the route. If not, ignore it.
				if (result != null) {
					DirectionsRoute[] routes = result.routes;
					// A null result or one with no routes calls neither onComplete nor onError, so
					// the caller hears nothing back.
					if (!(routes.length == 0)) {
						// send the route back to the onComplete lambda function
						class OnResultTask extends Lambda implements Function0 {
							OnResultTask() {
								super(0);
							}

							public Object invoke() {
								runOnUi();
								return Unit.INSTANCE;
							}

							public final void runOnUi() {
								onComplete.invoke((new RouteSummary(result)));
							}
						}
						// Both handlers are passed to runOnUiThread instead of being called on the
						// request's callback thread.
						AsyncRequestsKt.runOnUiThread(new OnResultTask());
					}
				}
			}

			// If something failed, like an error
			public void onFailure(final Throwable err) {
				context.shutdown();
				// send the error back to onErrror lamda function
				class OnFailureTask extends Lambda implements Function0 {
					OnFailureTask() {
						super(0);
					}

					public Object invoke() {
						this.runOnUi();
						return Unit.INSTANCE;
					}

					public final void runOnUi() {
						// The failure is wrapped in java.lang.Error with err as its cause.
						onError.invoke((new Error(err)));
					}
				}
				AsyncRequestsKt.runOnUiThread(new OnFailureTask());
			}
		};
		// setCallback starts the asynchronous request as well as registering the handlers.
		directionsApiRequest.setCallback(directionApiFunction);
	}

	// returns the onError callback
	public static Function1 getOnError(DirectionsClient $this) {
		return $this.onError;
	}
	// returns the onComplete callback
	public static Function1 getOnComplete(DirectionsClient $this) {
		return $this.onComplete;
	}

	// returns the built directions request
	public final DirectionsApiRequest getDirectionApiRequest() {
		// Set during construction, so non-null once the constructor returns.
		DirectionsApiRequest request = this.directionApiRequest;
		return request;
	}

	// init
	public DirectionsClient(String channel, String apiKey, LatLng origin, LatLng destination, TravelMode travelMode, Function1<? super Error, Unit> onError, Function1<? super RouteSummary, Unit> onComplete) {
		Intrinsics.checkParameterIsNotNull(channel, "channel");
		Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
		Intrinsics.checkParameterIsNotNull(origin, "origin");
		Intrinsics.checkParameterIsNotNull(destination, "destination");
		Intrinsics.checkParameterIsNotNull(travelMode, "travelMode");
		Intrinsics.checkParameterIsNotNull(onError, "catch");
		Intrinsics.checkParameterIsNotNull(onComplete, "complete");
		this.channel = channel;
		this.apiKey = apiKey;
		this.onError = (Function1<Error, Unit>) onError;
		this.onComplete = (Function1<RouteSummary, Unit>) onComplete;
		// This must run last: the callback reads onComplete and onError, so they are assigned
		// first. Building the client is what sends the request.
		sendRequest(origin, destination, travelMode);
	}
}
