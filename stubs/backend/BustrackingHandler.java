// Stands in for the bus-tracking server behind BustrackingInterface (Retrofit 1): routes, trips, stops
// and stop times, shapes, bus positions that move one shape point per positions call, announcements,
// and the stop icon circle-<colour>.png (one placeholder, stubs/backend/circle.png read from the project's
// root, for every colour). Stop times and positions are live: their answers say Cache-Control: no-cache.
// Plain Java on com.sun.net.httpserver with in-memory data; mount it on another server or start it alone.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BustrackingHandler implements HttpHandler {
    /** Seconds a bus takes from one shape point to the next. */
    static final int SECONDS_PER_POINT = 60;
    private static final Pattern STOP_TIMES = Pattern.compile(".*/api/v1/routes/([^/]+)/stoptimes/?");
    private static final Pattern SHAPE = Pattern.compile(".*/api/v1/trips/([^/]+)/shape/?");

    final List<Route> routes = new ArrayList<>();
    final List<Map<String, Object>> announcements = new ArrayList<>();
    private final Gson gson = new Gson();

    /** One route with one trip; stops sit on shape points; the bus is at shape point busIndex. */
    static class Route {
        String id, name, color, tripId, headsign;
        double[][] shape;
        int[] stopPoints;
        String[] stopNames;
        int busIndex;
    }

    public BustrackingHandler() {
        addRoute("R1", "Red Line", "#D32F2F", "Downtown", new double[][]{{37.7749, -122.4194}, {37.7760, -122.4170},
                {37.7772, -122.4148}, {37.7785, -122.4125}, {37.7797, -122.4101}, {37.7810, -122.4080}},
                new int[]{0, 2, 5}, new String[]{"Market & 5th", "Civic Center", "Union Square"});
        addRoute("R2", "Blue Line", "#1976D2", "Harbor", new double[][]{{37.7694, -122.4862}, {37.7700, -122.4800},
                {37.7706, -122.4740}, {37.7712, -122.4680}},
                new int[]{0, 1, 3}, new String[]{"Ocean Beach", "Park Gate", "Harbor Stop"});
        announcements.add(announcement(1, null, "Holiday schedule in effect today.", true));
        announcements.add(announcement(2, routes.get(0), "Red Line detour at Civic Center.", false));
    }

    public void addRoute(String id, String name, String color, String headsign, double[][] shape, int[] stopPoints, String[] stopNames) {
        Route r = new Route();
        r.id = id;
        r.name = name;
        r.color = color;
        r.tripId = id + "-T1";
        r.headsign = headsign;
        r.shape = shape;
        r.stopPoints = stopPoints;
        r.stopNames = stopNames;
        routes.add(r);
    }

    /** Serves on its own port (0 picks a free one) on 127.0.0.1. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new BustrackingHandler());
        server.start();
        return server;
    }

    /** Starts on the port named by the system property bustracking.port (a free one if unset). */
    public static HttpServer startFromSetting() throws IOException {
        return start(Integer.getInteger("bustracking.port", 0));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = startFromSetting();
        System.out.println("bustracking on http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches(".*/circle-[^/]+\\.png")) {
            // Sent as bytes: the JVM's URLConnection.getContent hands an image type to AWT, where Android hands back the stream.
            byte[] icon = Files.readAllBytes(Paths.get("stubs/backend/circle.png"));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, icon.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(icon);
            }
            return;
        }
        Object body;
        Matcher m;
        synchronized (this) {
            if ((m = STOP_TIMES.matcher(path)).matches()) {
                Route r = route(m.group(1), false);
                body = r == null ? null : stopTimes(r);
            } else if ((m = SHAPE.matcher(path)).matches()) {
                Route r = route(m.group(1), true);
                body = r == null ? null : shape(r);
            } else if (path.matches(".*/api/v1/trips/?")) {
                List<Object> trips = new ArrayList<>();
                for (Route r : routes) trips.add(trip(r));
                body = trips;
            } else if (path.matches(".*/api/v1/positions/?")) {
                body = positions();
            } else if (path.matches(".*/api/v1/announcements/?")) {
                body = announcements;
            } else {
                body = null;
            }
        }
        byte[] bytes = (body == null ? "{\"detail\":\"Not found.\"}" : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if (path.matches(".*/api/v1/(routes/[^/]+/stoptimes|positions)/?")) exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route route(String id, boolean byTrip) {
        for (Route r : routes) if (id.equals(byTrip ? r.tripId : r.id)) return r;
        return null;
    }

    /** Each call moves every bus one shape point on, round the loop. */
    private List<Object> positions() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            int prev = r.busIndex;
            r.busIndex = (r.busIndex + 1) % r.shape.length;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", i + 1);
            p.put("latitude", String.valueOf(r.shape[r.busIndex][0]));
            p.put("longitude", String.valueOf(r.shape[r.busIndex][1]));
            p.put("prev_latitude", String.valueOf(r.shape[prev][0]));
            p.put("prev_longitude", String.valueOf(r.shape[prev][1]));
            p.put("bearing", 0.0);
            p.put("speed", 8.0);
            p.put("trip", trip(r));
            list.add(p);
        }
        return list;
    }

    /** One group per stop: the next arrival (live) and the one after it (scheduled), in seconds from now. */
    private List<Object> stopTimes(Route r) {
        List<Object> groups = new ArrayList<>();
        int loop = r.shape.length * SECONDS_PER_POINT;
        for (int s = 0; s < r.stopPoints.length; s++) {
            int next = Math.floorMod(r.stopPoints[s] - r.busIndex, r.shape.length) * SECONDS_PER_POINT;
            Map<String, Object> stop = new LinkedHashMap<>();
            stop.put("stop_id", r.id + "-S" + (s + 1));
            stop.put("stop_name", r.stopNames[s]);
            stop.put("stop_lat", String.valueOf(r.shape[r.stopPoints[s]][0]));
            stop.put("stop_lng", String.valueOf(r.shape[r.stopPoints[s]][1]));
            List<Object> group = new ArrayList<>();
            group.add(stopTime(stop, r, next, false));
            group.add(stopTime(stop, r, next + loop, true));
            groups.add(group);
        }
        return groups;
    }

    private Map<String, Object> stopTime(Map<String, Object> stop, Route r, int seconds, boolean scheduled) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("seconds", seconds);
        t.put("stop", stop);
        t.put("trip", trip(r));
        t.put("scheduled", scheduled);
        return t;
    }

    private List<Object> shape(Route r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < r.shape.length; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", i + 1);
            p.put("shape_id", r.id + "-SH");
            p.put("shape_pt_lat", String.valueOf(r.shape[i][0]));
            p.put("shape_pt_lng", String.valueOf(r.shape[i][1]));
            p.put("shape_pt_sequence", i + 1);
            p.put("shape_dist_traveled", (double) i);
            list.add(p);
        }
        return list;
    }

    private Map<String, Object> trip(Route r) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("trip_id", r.tripId);
        t.put("trip_headsign", r.headsign);
        t.put("shape_id", r.id + "-SH");
        t.put("route", routeJson(r));
        return t;
    }

    private static Map<String, Object> routeJson(Route r) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("route_id", r.id);
        j.put("route_short_name", r.id);
        j.put("route_long_name", r.name);
        j.put("route_color", r.color);
        j.put("route_type", 3);
        return j;
    }

    private static Map<String, Object> announcement(int id, Route route, String message, boolean entireSystem) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("route", route == null ? null : routeJson(route));
        a.put("message", message);
        a.put("for_entire_system", entireSystem);
        return a;
    }
}
