/*
 * Declares the bus-tracking REST calls for Retrofit, each run asynchronously through a Callback
 * and answered as JSON lists of model objects.
 */
package com.lordedex.platform.rest;

import com.lordedex.platform.model.Announcement;
import com.lordedex.platform.model.BusPosition;
import com.lordedex.platform.model.BusShape;
import com.lordedex.platform.model.BusTrip;
import com.lordedex.platform.model.StopTime;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * Busstracking interface for Retrofit.
 */
public interface BustrackingInterface {
    /**
     * The route id fills the {id} segment, and the reply is a list of lists of stop times. With
     * max-stale=300, the HTTP cache may answer with a stored response up to 300 seconds past its
     * freshness.
     */
    @GET("/api/v1/routes/{id}/stoptimes/")
    @Headers({"Cache-Control: public, max-stale=300"})
    void getStopTimes(@Path("id") String routeId, Callback<List<List<StopTime>>> callback);

    @GET("/api/v1/positions/")
    void getBusPositions(Callback<ArrayList<BusPosition>> callback);

    @GET("/api/v1/announcements/")
    void getAnnouncements(Callback<ArrayList<Announcement>> callback);

    @GET("/api/v1/trips/{id}/shape/")
    void getTripShape(@Path("id") String tripId,Callback<ArrayList<BusShape>> callback);

    @GET("/api/v1/trips/")
    @Headers({"Cache-Control: public, max-stale=300"})
    void getTripRoutes(Callback<ArrayList<BusTrip>> callback);

}
