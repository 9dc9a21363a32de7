/*
 * Wraps the Google Maps client's OkHttp request handler so that every GET and POST it sends goes
 * to one fixed host. Paths, queries, payloads, timeouts and retry rules stay as the client built
 * them. GeoApiContext is given the Builder, whose settings go straight to an inner
 * OkHttpRequestHandler.Builder, and build wraps the result.
 */
package app.directions;

import com.google.gson.FieldNamingPolicy;
import com.google.maps.GeoApiContext;
import com.google.maps.OkHttpRequestHandler;
import com.google.maps.PendingResult;
import com.google.maps.internal.ApiResponse;
import com.google.maps.internal.ExceptionsAllowedToRetry;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * The client's OkHttp request handler, sending its requests to host in place of Google's (Google's
 * directions service can't be had here; the backend replacement answers its path).
 */
final class HostRequestHandler implements GeoApiContext.RequestHandler {

	private final String host;
	private final GeoApiContext.RequestHandler handler;

	/**
	 * Private, so only Builder.build creates one.
	 */
	private HostRequestHandler(String host, GeoApiContext.RequestHandler handler) {
		this.host = host;
		this.handler = handler;
	}

	@Override
	public <T, R extends ApiResponse<T>> PendingResult<T> handle(String hostName, String url, String userAgent, Class<R> clazz,
			FieldNamingPolicy fieldNamingPolicy, long errorTimeout, Integer maxRetries, ExceptionsAllowedToRetry retry) {
		// The hostName the client chose is ignored and host takes its place; everything else
		// passes through unchanged.
		return handler.handle(host, url, userAgent, clazz, fieldNamingPolicy, errorTimeout, maxRetries, retry);
	}

	@Override
	public <T, R extends ApiResponse<T>> PendingResult<T> handlePost(String hostName, String url, String payload, String userAgent,
			Class<R> clazz, FieldNamingPolicy fieldNamingPolicy, long errorTimeout, Integer maxRetries, ExceptionsAllowedToRetry retry) {
		// POST follows the same rule: only the host is replaced, and the payload is forwarded as
		// given.
		return handler.handlePost(host, url, payload, userAgent, clazz, fieldNamingPolicy, errorTimeout, maxRetries, retry);
	}

	@Override
	public void shutdown() {
		// Delegated, so shutting down the context also shuts down the inner OkHttp handler.
		handler.shutdown();
	}

	/** Builds the OkHttp handler with these settings, for host (as "http://127.0.0.1:8765"). */
	static final class Builder implements GeoApiContext.RequestHandler.Builder {
		private final String host;
		/**
		 * Settings accumulate here rather than in this class; each setter forwards its value and
		 * returns this for chaining.
		 */
		private final OkHttpRequestHandler.Builder builder = new OkHttpRequestHandler.Builder();

		Builder(String host) {
			this.host = host;
		}

		public Builder connectTimeout(long timeout, TimeUnit unit) { builder.connectTimeout(timeout, unit); return this; }
		public Builder readTimeout(long timeout, TimeUnit unit) { builder.readTimeout(timeout, unit); return this; }
		public Builder writeTimeout(long timeout, TimeUnit unit) { builder.writeTimeout(timeout, unit); return this; }
		public Builder queriesPerSecond(int maxQps) { builder.queriesPerSecond(maxQps); return this; }
		public Builder proxy(Proxy proxy) { builder.proxy(proxy); return this; }
		public Builder proxyAuthentication(String user, String password) { builder.proxyAuthentication(user, password); return this; }

		public GeoApiContext.RequestHandler build() {
			// Each build call builds a fresh OkHttp handler from the current settings and wraps it
			// with the same host.
			return new HostRequestHandler(host, builder.build());
		}
	}
}
