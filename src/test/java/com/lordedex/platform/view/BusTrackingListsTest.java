/*
 * Starts a local bus-tracking HTTP server per test, points a Retrofit client at it, and binds the
 * fetched routes and stop times through the app's list adapters to check the rendered rows.
 * Announcements are checked on the parsed models alone. The server is opened in @Before on a free
 * port and stopped in @After, so each test talks to its own server.
 */
package com.lordedex.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.lordedex.platform.model.Announcement;
import com.lordedex.platform.model.BusTrip;
import com.lordedex.platform.model.StopTime;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.rest.BustrackingInterface;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BusTripAdapter;
import app.adapter.ItemViewHolder;
import app.adapter.StopListAdapter;
import backend.BustrackingHandler;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/** Bus tab (routes, announcements) and a route's stops, against the bus-tracking replacement. */
@RunWith(RobolectricTestRunner.class)
public class BusTrackingListsTest {
    private HttpServer server;
    private BustrackingInterface api;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // endpoint.
        server = BustrackingHandler.start(0);
        // Underscored JSON names such as a route_id key map onto camel-case fields; both executors
        // run inline, so each call and its callback finish before the call returns.
        api = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort())
                .setConverter(new GsonConverter(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .setExecutors(Runnable::run, Runnable::run).build().create(BustrackingInterface.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Relies on the inline executors: success has already filled the list when get(0) runs, and
     * failure rethrows the RetrofitError out of the call instead of leaving the list empty.
     */
    private static <T> T fetch(java.util.function.Consumer<Callback<T>> call) {
        List<T> result = new ArrayList<>();
        call.accept(new Callback<T>() {
            @Override public void success(T t, Response response) { result.add(t); }
            @Override public void failure(RetrofitError error) { throw error; }
        });
        return result.get(0);
    }

    @Test
    public void routesAndAnnouncementsAreListed() {
        ArrayList<BusTrip> trips = fetch(api::getTripRoutes);
        BusTripAdapter adapter = new BusTripAdapter();
        adapter.addItems(trips, true);
        assertEquals(2, adapter.getItemCount());
        // One holder is created and then bound; position 1 is expected to be the second route,
        // named "R2 - Harbor".
        ItemViewHolder<RouteListItem> holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("R2 - Harbor", ((TextView) holder.getView().findViewById(R.id.tv_route_name)).getText().toString());

        ArrayList<Announcement> announcements = fetch(api::getAnnouncements);
        assertTrue(announcements.get(0).isForEntireSystem());
        assertEquals("R1", announcements.get(1).getRoute().getRouteId());
    }

    @Test
    public void stopTimesShowInMinutes() {
        // The call takes an extra route argument, so it is wrapped in a lambda rather than passed
        // as a method reference.
        List<List<StopTime>> stops = fetch(callback -> api.getStopTimes("R1", callback));
        StopListAdapter adapter = new StopListAdapter();
        adapter.addItems(stops, false);
        ItemViewHolder<StopListItem> holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Civic Center", ((TextView) holder.getView().findViewById(R.id.tv_stop_name)).getText().toString());
        // The bus is two shape points (120 s) away, and the scheduled one a loop (360 s) later.
        assertEquals("2 min", ((TextView) holder.getView().findViewById(R.id.tv_stop_time_1)).getText().toString().trim());
        // The second time is 120 + 360 = 480 s, shown as 8 min with an "&" joining it to the
        // first; trim drops surrounding padding.
        assertEquals("& 8 min", ((TextView) holder.getView().findViewById(R.id.tv_stop_time_2)).getText().toString().trim());
    }
}
