/*
 * Builds and keeps one process-wide Retrofit service for the bus-tracking API. getInstance creates
 * the singleton with the application context, a 10 MB HTTP cache under the cache directory and the
 * app id from resources. getService builds the adapter on first use and then returns that same
 * service until resetService clears it, so the url passed on later calls is ignored. Every request
 * goes through an interceptor that adds the format, app_id and optional service query parameters,
 * and for credentialed adapters a JWT Authorization header read from preferences.
 */
package com.lordedex.platform.rest;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.model.TransportationOption;
import com.lordedex.platform.util.AESCrypt;
import com.lordedex.platform.util.PreferenceHelper;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Singleton Retrofit client.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit handed to the OkHttp cache.
     */
    private static long CACHE_SIZE = 10 * 1024 * 1024L; //10MB for cache
    private Integer serviceId;
    BustrackingInterface apiInterface;
    Cache httpCache;
    Context appContext;
    int appId;

    private RetrofitClient(Context ctx) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // holds no activity.
        appContext = ctx.getApplicationContext();
        File tokenCacheDir = new File(ctx.getCacheDir(), "httpcache");
        httpCache = new Cache(tokenCacheDir, CACHE_SIZE);
        String url = ctx.getResources().getString(R.string.api_endpoint);
        appId = ctx.getResources().getInteger(R.integer.request_id);
    }

    public void resetService()
    {
        apiInterface = null;
    }

    /**
     * Synchronized so two threads cannot each build an instance; only the first caller's context
     * is used, and contexts passed later are ignored.
     */
    public static synchronized RetrofitClient getInstance(Context ctx) {
        if (instance == null) {
            instance = new RetrofitClient(ctx);
        }
        return instance;
    }

    private RestAdapter buildAdapter(final String url, boolean cacheEnabled, final boolean credentialed) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        if (cacheEnabled) {
            client.setCache(httpCache);
        }

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The header is added only when this adapter was built credentialed and an
                // "authToken" key is stored.
                if (credentialed && PreferenceHelper.containsKey(appContext,
                        "authToken")) {
                    String authToken = PreferenceHelper.getString2(appContext, "authToken");
                    // If decryption throws, the stack trace is printed and the stored string is
                    // sent unchanged.
                    if (PreferenceHelper.getBoolean2(appContext, "authTokenWasEncrypted")) {
                        try {
                            authToken = AESCrypt.decrypt(authToken, AESCrypt.defaultKey);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    request.addHeader("Authorization", "JWT " + authToken);
                }

                if (serviceId != null) {
                    request.addEncodedQueryParam("service", String.valueOf(serviceId));
                }
                // These two parameters go on every request, after the optional service id.
                request.addEncodedQueryParam("format", "json");
                request.addEncodedQueryParam("app_id", String.valueOf(appId));
            }
        };

        // Maps Java camelCase fields to snake_case JSON names; for example, a field routeId reads
        // the key route_id.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        return new RestAdapter.Builder()
                .setEndpoint(url)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(client))
                .setLogLevel(logLevel)
                .build();
    }

    public BustrackingInterface getService(String url) {
        if (apiInterface == null) {
            // Built with the cache on and credentialed set to false, so requests from this service
            // never carry an Authorization header.
            apiInterface = buildAdapter(url, true, false).create(BustrackingInterface.class);
        }
        return apiInterface;
    }

    public void clearCache() {
        try {
            // Drops every cached response; an IOException is printed and not rethrown.
            httpCache.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface ApiInterface {
        @GET("/api/v2/transportation_option/")
        void retrieveTransportationOptions(
                @Query("start_lat") double startLat,
                @Query("start_lng") double startLon,
                @Query("end_lat") double endLat,
                @Query("end_lng") double endLon,
                Callback<List<TransportationOption>> callback);
    }
}
