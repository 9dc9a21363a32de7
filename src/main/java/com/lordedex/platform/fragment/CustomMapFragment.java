/*
 * Shows one bus route on a Google map: stop markers with arrival text, the route's shape as a
 * polyline, and bus markers refreshed every ten seconds. setRouteData has to run before the view
 * is created, because setUpMap (called from onCreateView) reads the icon file name it builds, and
 * onMapReady reads the stop times and color it stores. When the map is ready and stops exist,
 * onMapReady builds the stop markers, collects trip ids, fits the camera, draws the shape and
 * starts the refresh loop. Each refresh keeps only bus positions whose trip id was collected, and
 * then adds, animates or removes bus markers to match the response.
 */
package com.lordedex.platform.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.model.BusPosition;
import com.lordedex.platform.model.BusRoute;
import com.lordedex.platform.model.BusShape;
import com.lordedex.platform.model.BusTrip;
import com.lordedex.platform.model.Stop;
import com.lordedex.platform.model.StopTime;
import com.lordedex.platform.rest.RetrofitClient;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.poconos.interfaces.models.Settings;

import app.auth.AccountService;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    /**
     * Set in setUpMap; both the shape request and the position refresh go through it to the bus
     * tracking URL from settings.
     */
    RetrofitClient retrofitClient;
    /**
     * Written by the download thread in loadCircleIcon and read on the main thread. While it is
     * null, onMapReady creates stop markers hidden.
     */
    private Bitmap stopIconBitmap;
    private Bitmap busIconBitmap;
    /**
     * Icon file name built in setRouteData; for route color "#ff0000" it becomes
     * "circle-%23FF0000.png", since '#' is escaped before upper-casing.
     */
    private String circleIconUrl;
    /**
     * Created in startRefresh on the thread that calls it, which is the main thread when reached
     * from onMapReady; it stays null if startRefresh never runs.
     */
    private Handler handler;
    public static final String TAG = CustomMapFragment.class.getSimpleName();
    /**
     * One inner list per stop; the first entry of each list supplies the stop's position and name,
     * so no inner list may be empty.
     */
    private List<List<StopTime>> stopTimes;
    private int routeColor;
    private GoogleMap googleMap;
    /**
     * Gets the trip id of every stop time, so ids shared by several stops appear more than once;
     * contains() in the refresh works the same either way.
     */
    private List<String> tripIds = new ArrayList<>();
    private List<Marker> stopMarkers = new ArrayList<>();
    /**
     * Bus markers keyed by BusPosition id, so a bus seen again is moved rather than duplicated.
     */
    private HashMap<Integer, Marker> busMarkers = new HashMap<>();
    private Settings settings;

    /**
     * Reposts itself every 10000 ms on handler, and stops only when onDestroyView removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshBusPositions();
            handler.postDelayed(refreshTask, 10000);
        }
    };

    /**
     * Registered as the info window listener in onMapReady; a tap on an info window does nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }


    /**
     * Reads settings, starts the stop icon download, scales the bus icon to 30 dp square, and last
     * asks for the map, so onMapReady fires only after these fields are set.
     */
    void setUpMap() {
        retrofitClient = RetrofitClient.getInstance(requireContext());
        settings = AccountService.instance.get().getSettings();

        loadCircleIcon();
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bus_map);
        // For example, at 480 dpi this gives 30 × 3 = 90 px.
        int size = (int) dpToPx(30, getActivity());
        busIconBitmap = Bitmap.createScaledBitmap(b, size, size, false);

        getMapAsync(this);
    }


    /**
     * Fetches the stop icon (bus_stop_icon_url under the apiEndpoint) off the main thread. Any
     * failure, including a null or malformed URL, is logged and the stop markers stay hidden.
     */
    public void loadCircleIcon() {
        // The URL is the stored apiEndpoint, then the bus_stop_icon_url string, then the file name
        // from setRouteData.
        final String iconUrl = PreferenceHelper.getString2(requireContext(), "apiEndpoint") + getString(R.string.bus_stop_icon_url) + circleIconUrl;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(iconUrl);
                    InputStream in = (InputStream) url.getContent();
                    stopIconBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Runs after the bitmap is set. If onMapReady has not built markers yet,
                    // applyStopIcons finds an empty list, and onMapReady then uses the non-null
                    // bitmap directly, so either order ends with visible icons.
                    applyStopIcons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }

    /**
     * Posts to the main looper because the markers must be changed on the main thread, while this
     * is called from the download thread.
     */
    void applyStopIcons() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty list means the stop markers do not exist yet, and there is nothing to
                // update.
                if (stopMarkers == null || stopMarkers.size() <= 0) {
                    return;
                }

                for (Marker marker : stopMarkers) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(stopIconBitmap));
                    marker.setVisible(true);
                }
            }
        });

    }

    /**
     * Delay 0 runs the first refresh on the next turn of the looper; refreshTask then reposts
     * itself.
     */
    public void startRefresh() {
        handler = new Handler();
        handler.postDelayed(refreshTask, 0);
    }

    @Override
    public void onDestroyView() {
        // The try covers the case where startRefresh never ran (no stop times), so handler is null
        // and this line throws.
        try {
            handler.removeCallbacks(refreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Scales by densityDpi / 160, the baseline density; 30 dp at 320 dpi is 60 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public CustomMapFragment() {
        super();
        new ArrayList<>();
        busMarkers = new HashMap<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list:
                // Returns to the previous back-stack entry instead of opening a new screen.
                getActivity().getSupportFragmentManager().popBackStack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Fetches every bus position. Ids found on this route are collected in seen; an id with no
     * marker gets a new marker, a known id is animated, and afterwards markers whose id was not
     * seen are removed. Example: markers {3, 7}, response on-route ids 7 and 9 → 7 animated, 9
     * added, 3 removed.
     */
    void refreshBusPositions() {
        retrofitClient.getService(settings.getBustrackingUrl()).getBusPositions(new Callback<ArrayList<BusPosition>>() {
            @Override
            public void success(ArrayList<BusPosition> busPositions, Response response) {
                List<Integer> seen = new ArrayList<>();
                for (BusPosition pos : busPositions) {
                    BusTrip trip = pos.getTrip();
                    if (trip != null) {
                        String tripId = trip.getTripId();
                        // Positions without a trip, or whose trip is not on this route, are
                        // skipped and so are not added to seen.
                        if (tripIds.contains(tripId)) {
                            String latitude = pos.getLatitude();
                            String longitude = pos.getLongitude();

                            LatLng p = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                            seen.add(pos.getId());
                            Marker m = busMarkers.get(pos.getId());
                            if (m == null) {
                                MarkerOptions options = new MarkerOptions();
                                options.position(p);
                                options.icon(BitmapDescriptorFactory.fromBitmap(busIconBitmap));
                                Marker nm = googleMap.addMarker(options);
                                busMarkers.put(pos.getId(), nm);
                            } else {
                                // The animation lasts 10 s, the same as the refresh interval, so a
                                // marker keeps moving until the next position arrives.
                                animateBusMarker(m, p);
                            }

                            pos.getBearing();
                        }
                    }

                }
                // Iterates over a copy of the keys because entries are removed from busMarkers
                // inside the loop.
                for (Integer id : new ArrayList<>(busMarkers.keySet())) {
                    if (!seen.contains(id)) {
                        // Map.remove returns the marker, which is then taken off the map.
                        busMarkers.remove(id).remove();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Requests the shape of the first collected trip only and draws its points, in response order,
     * as one polyline in the route color; the empty failure callback leaves the map without a
     * line.
     */
    void drawRouteShape() {
        // With no trip ids there is no trip to ask for, so no request is made.
        if (tripIds == null || tripIds.size() == 0) {
            return;
        }

        String tripId = tripIds.get(0);

        retrofitClient.getService(settings.getBustrackingUrl()).getTripShape(tripId, new Callback<ArrayList<BusShape>>() {
            @Override
            public void success(ArrayList<BusShape> busShapes, Response response) {
                PolylineOptions options = new PolylineOptions();
                for (BusShape busShape : busShapes) {
                    String latitude = busShape.getShapePtLat();
                    String longitude = busShape.getShapePtLng();
                    LatLng p = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    options.add(p);
                }
                options.color(routeColor);
                googleMap.addPolyline(options);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpMap runs before the map view exists; getMapAsync defers onMapReady until the map is
        // ready.
        setUpMap();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_bustracking_map, menu);
    }

    public void setRouteData(List<List<StopTime>> stopTimes, BusRoute route, List<StopTime> stopTimes1) {
        // Uses the raw route color string, so it must contain '#' in the form the icon server
        // names its files.
        circleIconUrl = "circle-" + route.getRouteColor().replace("#", "%23").toUpperCase() + ".png";

        this.stopTimes = stopTimes;
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for an unknown format.
        routeColor = Color.parseColor(route.getRouteColor());
    }

    // Moves the marker linearly from its current position to the target over ten seconds.
    public void animateBusMarker(final Marker marker, final LatLng toPosition) {
        final Handler handler = new Handler();

        final long start = SystemClock.uptimeMillis();
        Projection g_proj = googleMap.getProjection();

        // The start is passed to the screen and back, so it is the marker position snapped to a
        // screen pixel.
        Point g_start_point = g_proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = g_proj.fromScreenLocation(g_start_point);
        final long duration = 10000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Progress is the fraction of the 10 s elapsed; at 2500 ms it is 0.25, and the
                // linear interpolator returns it unchanged.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Weighted average of start and target; at t = 0.25 the marker is a quarter of the
                // way there.
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Reposts about every 16 ms, roughly 60 frames a second, until progress
                    // reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // A new map holds none of the old bus markers, so stale entries would never be removed
        // from it.
        busMarkers.clear();
        googleMap.setOnInfoWindowClickListener(this);
        // With no stop times nothing is drawn, and neither the shape nor the refresh loop starts.
        if (this.stopTimes != null && this.stopTimes.size() > 0) {
            googleMap.clear();
            stopMarkers.clear();
            for (List<StopTime> stopTimeList : this.stopTimes) {
                for (StopTime stopTime : stopTimeList) {
                    tripIds.add(stopTime.getTrip().getTripId());
                }

                Stop s = stopTimeList.get(0).getStop();
                String latitude = s.getStopLat();
                String longitude = s.getStopLng();

                StringBuilder body = new StringBuilder();
                DateTime now = new DateTime();

                for (int i = 0; i < stopTimeList.size(); i++) {
                    StopTime st = stopTimeList.get(i);
                    int seconds = (int) st.getSeconds();


                    // Seconds from 1 to 29 show the arriving text, exactly 0 shows the crossed
                    // text, and any other value is shown as a time.
                    if (seconds < 30 && seconds != 0) {
                        body.append(getString(R.string.stop_item_arriving_message_text));
                    } else if (seconds == 0)
                        body.append(getString(R.string.stop_item_bus_crossed_message_text));
                    else {
                        DateTime arrivalTime = now.plusSeconds(seconds);
                        Interval interval = new Interval(now, arrivalTime);
                        Period period = interval.toPeriod();
                        // "& " goes only before formatted times after the first entry, so the two
                        // message texts get no separator.
                        if (i != 0) {
                            body.append("& ");
                        }
                        // Hours show when nonzero; minutes show if nonzero, seconds otherwise.
                        // 3725 s gives 1 h and 2 min, 45 s gives 45 s, 3605 s gives 1 h and 5 s.
                        if (period.getHours() > 0)
                            body.append(getString(R.string.hour_abbreviation, period.getHours()));
                        int minutes = period.getMinutes();
                        if (minutes == 0)
                            body.append(getString(R.string.second_abbreviation, period.getSeconds()));
                        else body.append(getString(R.string.minute_abbreviation, minutes));

                    }

                    // Applies to every entry, whichever branch formatted it.
                    if (st.isScheduled()) {
                        body.append("* ");
                    }
                }

                LatLng p = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                MarkerOptions options = new MarkerOptions();
                options.position(p);
                options.snippet(body.toString());
                options.title(s.getStopName());

                if (stopIconBitmap != null)
                    options.icon(BitmapDescriptorFactory.fromBitmap(stopIconBitmap));
                else {
                    // Hidden until the icon arrives; applyStopIcons then sets the icon and shows
                    // the marker.
                    options.visible(false);
                }

                Marker m = this.googleMap.addMarker(options);
                stopMarkers.add(m);
            }

            // Contains at least one marker here because stopTimes is non-empty, which build()
            // requires; 100 is the padding in pixels.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : stopMarkers) {
                builder.include(m.getPosition());
            }
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            this.googleMap.moveCamera(cu);

            // Both run once per ready map, after trip ids are collected, because the shape request
            // and the refresh filter depend on them.
            drawRouteShape();
            startRefresh();
        }
    }
}
