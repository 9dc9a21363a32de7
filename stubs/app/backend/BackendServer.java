/*
 * Stands in for the platform's backend, which can't be had: a small REST server with in-memory
 * data on 127.0.0.1 that app.auth.AccountService talks to (accounts, tokens, settings, services,
 * fares, rides, payments, favourites, paging), plus the live tree the Firebase stand-in reads
 * (GET /firebase/{path}.json). The driver's side of a ride is moved by advanceRide/noShow (or
 * POST /admin/rides/{id}/advance|no_show|driver_location), as the dispatch system would.
 * Start: java app.backend.BackendServer [port]; the port also comes from -Dbackend.port (8765).
 */
package app.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** The developer token every API call carries; the app's R.string.environment_auth_token. */
    public static final String DEVELOPER_TOKEN = System.getProperty("backend.token", "local-developer-token");
    static final String[] STATES = {"new", "matched", "arrived", "picked_up", "dropped_off"};

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> customers = new HashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<Long, String> codes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, JsonObject> services = new LinkedHashMap<>();
    private final Map<Long, double[]> rates = new HashMap<>();
    private final Map<Long, JsonObject> rides = new LinkedHashMap<>();
    private final Map<Long, JsonObject> favorites = new LinkedHashMap<>();
    private final List<JsonObject> aliases = new ArrayList<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private final Map<Long, JsonArray> credits = new HashMap<>();
    private final JsonObject settings = new JsonObject();
    private final JsonObject tree = new JsonObject();
    private final List<JsonObject> messages = new ArrayList<>();
    private final java.util.Set<String> usedCoupons = new java.util.HashSet<>();
    private JsonObject upgrade;
    private long nextId = 1;

    interface Route {
        Object handle(Call call) throws Fail;
    }

    /** A request: path groups, query, JSON body and the signed-in customer (null if none). */
    static final class Call {
        Matcher path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject customer;
        String token;

        long id(int group) {
            return Long.parseLong(path.group(group));
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? query.get(key) : e.getAsString();
        }

        double num(String key) {
            String s = str(key);
            return s == null ? 0 : Double.parseDouble(s);
        }

        JsonObject me() throws Fail {
            if (customer == null) throw new Fail(401, "Authentication credentials were not provided.");
            return customer;
        }
    }

    /** An error answer: the status and a JSON body with the message under "message". */
    public static final class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/bustracking/", new backend.BustrackingHandler());
        seed();
        routes();
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8765);
        System.out.println("Backend replacement on " + start(port).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what tests and the dispatch side call -------------------------------------------------

    public synchronized String verificationCode(String email) {
        for (JsonObject c : customers.values()) {
            if (email.equalsIgnoreCase(c.getAsJsonObject("user").get("email").getAsString())) {
                return codes.get(c.get("id").getAsLong());
            }
        }
        return null;
    }

    /** Links a business profile (deferred payment) to the rider with this e-mail. */
    public synchronized JsonObject linkBusiness(String email, String legalName) throws Fail {
        JsonObject customer = byEmail(email);
        if (customer == null) throw new Fail(404, "No account uses this email address.");
        JsonObject business = new JsonObject();
        business.addProperty("id", nextId++);
        business.addProperty("legal_name", legalName);
        business.addProperty("is_active", true);
        customer.getAsJsonArray("businesses").add(business);
        customer.addProperty("has_business_linked", true);
        return business;
    }

    /** Moves a ride one step on the driver's side: new, matched, arrived, picked up, dropped off. */
    public synchronized JsonObject advanceRide(long rideId) throws Fail {
        JsonObject ride = ride(rideId);
        String state = ride.get("state").getAsString();
        int step = java.util.Arrays.asList(STATES).indexOf(state);
        if (step < 0 || step == STATES.length - 1) throw new Fail(400, "Ride is " + state + ".");
        String next = STATES[step + 1];
        ride.addProperty("state", next);
        ride.addProperty(next + "_at", now());
        if (next.equals("matched")) {
            JsonObject driver = new JsonObject();
            driver.addProperty("id", 7);
            driver.addProperty("name", "Dana Driver");
            driver.addProperty("first_name", "Dana");
            driver.addProperty("phone", "+15550100007");
            driver.addProperty("lat", ride.getAsJsonObject("start_location").get("lat").getAsDouble() + 0.01);
            driver.addProperty("lng", ride.getAsJsonObject("start_location").get("lng").getAsDouble());
            driver.addProperty("bearing", 180);
            ride.add("driver", driver);
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("make", "Toyota Sienna");
            vehicle.addProperty("color", "White");
            vehicle.addProperty("license_plate_number", "PRV 107");
            vehicle.addProperty("type", "Van");
            ride.add("vehicle", vehicle);
            ride.addProperty("pickup_eta", "5 min");
            ride.addProperty("destination_eta", "15 min");
            ride.addProperty("no_show_limit", 300);
            ride.addProperty("phone_number_display", driver.get("phone").getAsString());
            if (settings.get("number_masking_method").getAsString().equals("sip_trunking")) {
                JsonObject endpoint = new JsonObject();
                endpoint.addProperty("username", "rider" + ride.get("customer").getAsLong());
                endpoint.addProperty("token", "sip-" + ride.get("id").getAsLong());
                ride.add("sip_endpoint", endpoint);
                JsonObject driverEndpoint = new JsonObject();
                driverEndpoint.addProperty("username", "15550170007");
                driver.add("sip_endpoint", driverEndpoint);
            }
            put("drivers/7/location", driver);
        } else if (next.equals("picked_up")) {
            ride.addProperty("destination_eta", "10 min");
        } else if (next.equals("dropped_off")) {
            JsonObject payment = ride.getAsJsonObject("payment");
            double fare = ride.getAsJsonObject("fare_estimate").get("fare_amount").getAsDouble();
            payment.addProperty("total", fare);
            payment.addProperty("display_total", money(fare));
        }
        return publish(ride);
    }

    /** The matched driver reports a new position. */
    public synchronized JsonObject moveDriver(long rideId, double lat, double lng, double bearing) throws Fail {
        JsonObject ride = ride(rideId);
        JsonObject driver = ride.getAsJsonObject("driver");
        if (driver == null) throw new Fail(400, "No driver is matched.");
        driver.addProperty("lat", lat);
        driver.addProperty("lng", lng);
        driver.addProperty("bearing", bearing);
        put("drivers/" + driver.get("id").getAsLong() + "/location", driver.deepCopy());
        return publish(ride);
    }

    /** The driver waited at the pick-up and the rider did not come. */
    public synchronized JsonObject noShow(long rideId) throws Fail {
        JsonObject ride = ride(rideId);
        if (!ride.get("state").getAsString().equals("arrived")) throw new Fail(400, "The driver has not arrived.");
        ride.addProperty("state", "no_show");
        ride.addProperty("no_show_at", now());
        return publish(ride);
    }

    public synchronized void setServiceStatus(long serviceId, boolean available, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("service_available", available);
        status.addProperty("show_message", message != null);
        status.addProperty("message", message == null ? "" : message);
        if (message != null) status.addProperty("service_state", available ? "open" : "closed");
        put("services/" + serviceId + "/system_status", status);
    }

    /** Offers an update to app versions below latestVersionCode; force makes it mandatory. */
    public synchronized void setAppUpgrade(int latestVersionCode, boolean force, String storeUrl, String downloadUrl) {
        upgrade = new JsonObject();
        upgrade.addProperty("version_code", latestVersionCode);
        upgrade.addProperty("force_update", force);
        upgrade.addProperty("store_url", storeUrl);
        upgrade.addProperty("download_url", downloadUrl);
        upgrade.addProperty("update_message", force ? "This version is no longer supported." : "A new version is available.");
        upgrade.addProperty("full_update_message", "Please update to version " + latestVersionCode + ".");
    }

    /** Changes one tenant setting to its JSON value (a string, a boolean, an object such as payment_modes), as the operator's console would. */
    public synchronized void setSetting(String name, Object value) {
        settings.add(name, gson.toJsonTree(value));
    }

    public synchronized JsonElement get(String path) {
        JsonElement node = tree;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (!(node instanceof JsonObject) || !((JsonObject) node).has(part)) return JsonNull.INSTANCE;
            node = ((JsonObject) node).get(part);
        }
        return node;
    }

    // ---- data ----------------------------------------------------------------------------------

    private void seed() {
        settings.addProperty("tenant", "prirevia");
        settings.addProperty("company_name", "Prirevia Transit");
        settings.addProperty("currency_prefix", "$");
        settings.addProperty("currency_suffix", "");
        settings.addProperty("payments_enabled", true);
        JsonObject modes = new JsonObject();
        modes.addProperty("cash", true);
        modes.addProperty("credit_card", true);
        modes.addProperty("wallet", true);
        modes.addProperty("deferred", false);
        settings.add("payment_modes", modes);
        settings.addProperty("payment_provider", "stripe");
        settings.addProperty("stripe_publishable_key", "pk_test_local");
        settings.addProperty("number_masking_method", "none");
        settings.addProperty("login_method", "email");
        settings.addProperty("verification_mode", "sms");
        settings.addProperty("walking_directions_enabled", true);
        settings.addProperty("optimized_stops_enabled", false);
        settings.addProperty("special_dispatch_regions_enabled", false);
        settings.addProperty("promotions_enabled", true);
        settings.addProperty("center_lat", 41.0037);
        settings.addProperty("center_lng", -75.1799);
        settings.addProperty("dispatch_phone_number", "+15550100000");
        settings.addProperty("firebase_url", baseUrl() + "firebase");
        settings.addProperty("bustracking_url", baseUrl() + "bustracking/");
        settings.addProperty("about_partner_url", baseUrl() + "pages/about/");
        settings.addProperty("agreement_page_url", baseUrl() + "pages/terms/");
        settings.addProperty("privacy_policy", baseUrl() + "pages/privacy/");
        settings.addProperty("firebase_api_key", "local-firebase-key");
        settings.addProperty("firebase_app", "prirevia-local");
        settings.addProperty("firebase_sender_id", "000000000000");
        settings.addProperty("sip_calling_app_id", "com.lordedex.platform.prirevia.usc");
        settings.addProperty("sip_calling_certificate_id", "local-sip-certificate");
        JsonArray types = new JsonArray();
        types.add(passengerType(1, "Adult", 2.50, true, true));
        types.add(passengerType(2, "Senior", 1.25, false, false));
        types.add(passengerType(3, "Child", 0.0, false, false));
        settings.add("passenger_types", types);
        service(1, "Poconos Rideshare", "fare_based_on_driving_distance_and_time", new double[]{3.00, 1.50, 0.25, 5.00});
        service(2, "Campus Shuttle", "fare_based_on_passenger_count", new double[]{0, 0, 0, 0});
        JsonArray regions = new JsonArray();
        JsonObject region = new JsonObject();
        JsonArray polygon = new JsonArray();
        for (double[] corner : new double[][]{{40.9, -75.3}, {41.1, -75.3}, {41.1, -75.0}, {40.9, -75.0}}) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", corner[0]);
            point.addProperty("lng", corner[1]);
            polygon.add(point);
        }
        region.add("polygon_coordinates", polygon);
        region.addProperty("serviceable", true);
        regions.add(region);
        settings.add("service_regions", regions);
        alias("Main Street Station", "12 Main St", 41.0037, -75.1799);
        alias("Poconos Mall", "1 Mall Rd", 41.05, -75.10);
        alias("Airport Terminal", "Arrivals curb", 41.1001, -75.2501);
        for (long id : services.keySet()) setServiceStatus(id, true, null);
    }

    private JsonObject passengerType(long id, String label, double fare, boolean mandatory, boolean isDefault) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("label", label);
        t.addProperty("current_fare", fare);
        t.addProperty("mandatory", mandatory);
        t.addProperty("default", isDefault);
        return t;
    }

    /** One of the service's own named places (an alias), offered as a pick-up within the service's radius of it. */
    private void alias(String name, String address, double lat, double lng) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.addProperty("name", name);
        a.addProperty("address", address);
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty("locality", "Stroudsburg");
        a.addProperty("administrative_area_code", "PA");
        a.addProperty("postal_code", "18360");
        aliases.add(a);
    }

    /** rate = {base fare, per km, per minute, minimum fare}. */
    private void service(long id, String name, String fareType, double[] rate) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("name", name);
        s.addProperty("description", name + " around the Poconos");
        s.addProperty("product", "ridesharing");
        s.addProperty("center_lat", 41.0037);
        s.addProperty("center_lng", -75.1799);
        s.addProperty("service_radius", 30000);
        s.addProperty("time_zone", "America/New_York");
        s.addProperty("fare_calculation_type", fareType);
        s.addProperty("scheduled_ride_requests_enabled", true);
        s.addProperty("enable_scheduled_package_rides", id == 1);
        s.addProperty("allow_tip", true);
        s.addProperty("allow_rider_to_call_driver", true);
        s.addProperty("sos_number", "911");
        s.addProperty("is_exclusive", false);
        s.addProperty("bike_rack_vehicles_enabled", true);
        s.addProperty("wheelchair_lift_vehicles_enabled", true);
        services.put(id, s);
        rates.put(id, rate);
    }

    /** A new ride of the calling rider (state new, its payment mode and special requests), kept in the ride store. */
    private JsonObject newRide(Call c, long serviceId, JsonObject start, JsonObject end, JsonObject fareEstimate) throws Fail {
        long id = nextId++;
        JsonObject ride = new JsonObject();
        ride.addProperty("id", id);
        ride.addProperty("service_id", serviceId);
        ride.addProperty("customer", c.me().get("id").getAsLong());
        ride.addProperty("state", "new");
        ride.add("start_location", start);
        ride.add("end_location", end);
        ride.add("original_start_location", start);
        ride.add("original_end_location", end);
        ride.add("fare_estimate", fareEstimate);
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_mode", c.body.has("payment_mode") ? c.str("payment_mode") : "cash");
        for (JsonObject card : cards.values()) {
            if ("credit".equals(c.str("payment_mode")) && card.get("customer").equals(ride.get("customer"))
                    && (c.str("card_id") == null ? card.get("default").getAsBoolean() : card.get("card_id").getAsString().equals(c.str("card_id")))) {
                payment.add("card_type", card.get("card_type"));
                payment.add("last_four_digits", card.get("last_four_digits"));
            }
        }
        ride.add("payment", payment);
        ride.addProperty("special_requests", c.str("special_requests"));
        ride.addProperty("bike_rack", c.body.has("bike_rack") && c.body.get("bike_rack").getAsBoolean());
        ride.addProperty("wheelchair", c.body.has("wheelchair") && c.body.get("wheelchair").getAsBoolean());
        ride.addProperty("created_at", now());
        rides.put(id, ride);
        return ride;
    }

    private JsonObject ride(long id) throws Fail {
        JsonObject ride = rides.get(id);
        if (ride == null) throw new Fail(404, "Not found.");
        return ride;
    }

    private JsonObject ownRide(Call call, long id) throws Fail {
        JsonObject ride = ride(id);
        if (ride.get("customer").getAsLong() != call.me().get("id").getAsLong()) throw new Fail(404, "Not found.");
        return ride;
    }

    /** Writes the ride where the app's observers read it: riders/{customer}/trips/{ride}. */
    private JsonObject publish(JsonObject ride) {
        put("riders/" + ride.get("customer").getAsLong() + "/trips/" + ride.get("id").getAsLong(), ride.deepCopy());
        return ride;
    }

    private void put(String path, JsonElement value) {
        String[] parts = path.split("/");
        JsonObject node = tree;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!node.has(parts[i])) node.add(parts[i], new JsonObject());
            node = node.getAsJsonObject(parts[i]);
        }
        node.add(parts[parts.length - 1], value);
    }

    private JsonObject authentication(JsonObject customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, customer.get("id").getAsLong());
        JsonObject auth = new JsonObject();
        auth.addProperty("auth_token", token);
        auth.addProperty("new_firebase_token", "firebase-" + customer.get("id").getAsLong() + "-" + token.substring(0, 8));
        return auth;
    }

    private JsonObject newCustomer(String email, String name, String phone, String password, boolean verified) {
        long id = nextId++;
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("full_name", name);
        c.addProperty("phone_number", phone);
        c.addProperty("notification_type", "sms");
        c.addProperty("verified", verified);
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        c.add("user", user);
        c.addProperty("has_business_linked", false);
        c.add("businesses", new JsonArray());
        c.add("wallet", JsonNull.INSTANCE);
        c.addProperty("dispatch_phone_number", settings.get("dispatch_phone_number").getAsString());
        customers.put(id, c);
        passwords.put(id, password);
        codes.put(id, String.format(Locale.US, "%04d", (id * 7919) % 10000));
        return c;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject c : customers.values()) {
            if (c.getAsJsonObject("user").get("email").getAsString().equalsIgnoreCase(email)) return c;
        }
        return null;
    }

    private JsonObject location(JsonObject l) {
        JsonObject out = l.deepCopy();
        if (!out.has("formatted_address")) {
            out.addProperty("formatted_address", String.format(Locale.US, "%.5f, %.5f", l.get("lat").getAsDouble(), l.get("lng").getAsDouble()));
        }
        if (!out.has("short_display_address")) out.add("short_display_address", out.get("formatted_address"));
        return out;
    }

    /** The fare from the trip's straight-line distance (km, at 30 km/h) or its passengers. */
    private JsonObject fare(long serviceId, double[] from, double[] to, Map<String, String> query) throws Fail {
        JsonObject service = services.get(serviceId);
        if (service == null) throw new Fail(404, "No such service.");
        double amount;
        if (service.get("fare_calculation_type").getAsString().equals("fare_based_on_passenger_count")) {
            amount = 0;
            for (JsonElement t : settings.getAsJsonArray("passenger_types")) {
                String count = query.get("passenger_type_" + t.getAsJsonObject().get("id").getAsLong());
                if (count != null) amount += Integer.parseInt(count) * t.getAsJsonObject().get("current_fare").getAsDouble();
            }
        } else {
            double[] r = rates.get(serviceId);
            double km = distanceKm(from, to);
            amount = Math.max(r[3], r[0] + r[1] * km + r[2] * km * 2);
        }
        amount = Math.round(amount * 100) / 100.0;
        JsonObject fare = new JsonObject();
        fare.addProperty("fare_amount", amount);
        fare.addProperty("fare_amount_display", String.format(Locale.US, "%.2f", amount));
        fare.addProperty("current_fare", amount);
        fare.addProperty("current_fare_str", String.format(Locale.US, "%.2f", amount));
        return fare;
    }

    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private String money(double amount) {
        return settings.get("currency_prefix").getAsString() + String.format(Locale.US, "%.2f", amount);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private JsonObject page(List<JsonObject> all, Call call) {
        int size = call.query.containsKey("page_size") ? Integer.parseInt(call.query.get("page_size")) : 25;
        int page = call.query.containsKey("page") ? Integer.parseInt(call.query.get("page")) : 1;
        if ("-created_at".equals(call.query.get("ordering"))) java.util.Collections.reverse(all);
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) results.add(all.get(i));
        out.add("results", results);
        return out;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---- routes --------------------------------------------------------------------------------

    private void routes() {
        String api = "/api/v1";
        routes.put("GET " + api + "/settings/", c -> settings);
        routes.put("GET " + api + "/app_upgrade/", c -> upgrade != null
                && Integer.parseInt(c.query.getOrDefault("version_code", "0")) < upgrade.get("version_code").getAsInt() ? upgrade : JsonNull.INSTANCE);
        routes.put("POST " + api + "/customers/", c -> {
            String email = c.str("email"), password = c.str("password");
            if (email == null || !email.contains("@")) throw new Fail(400, "Enter a valid email address.");
            if (password == null || password.length() < 6) throw new Fail(400, "The password must have at least 6 characters.");
            if (byEmail(email) != null) throw new Fail(400, "A user with this email already exists.");
            return authentication(newCustomer(email, c.str("full_name"), c.str("phone_number"), password, false));
        });
        routes.put("POST " + api + "/auth/login/", c -> {
            JsonObject customer = byEmail(String.valueOf(c.str("email")));
            if (customer == null || !passwords.get(customer.get("id").getAsLong()).equals(c.str("password"))) {
                throw new Fail(400, "Unable to log in with provided credentials.");
            }
            return authentication(customer);
        });
        routes.put("POST " + api + "/auth/google/", c -> {
            // The Google ID token stand-in (SignInHubActivity) is an unsigned JWT whose payload carries the
            // account's e-mail; Google accounts are verified.
            String[] jwt = String.valueOf(c.str("code")).split("\\.");
            JsonElement claim = jwt.length < 2 ? null : JsonParser.parseString(new String(java.util.Base64.getUrlDecoder()
                    .decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject().get("email");
            String email = claim == null ? "" : claim.getAsString();
            if (!email.contains("@")) throw new Fail(400, "Invalid Google token.");
            JsonObject customer = byEmail(email);
            return authentication(customer != null ? customer : newCustomer(email, email.substring(0, email.indexOf('@')), null, UUID.randomUUID().toString(), true));
        });
        routes.put("GET /(saml/login/)?", c -> "<html><body><form method='post' action='/saml/login/'>"
                + "<input name='email'><input name='password' type='password'><button>Sign in</button></form></body></html>");
        routes.put("POST /saml/login/", c -> {
            JsonObject customer = byEmail(String.valueOf(c.str("email")));
            if (customer == null || !passwords.get(customer.get("id").getAsLong()).equals(c.str("password"))) {
                throw new Fail(400, "Unable to log in with provided credentials.");
            }
            JsonObject auth = authentication(customer);
            return new String[]{"/saml/complete/?token=" + auth.get("auth_token").getAsString()
                    + "&firebase_token=" + auth.get("new_firebase_token").getAsString()};
        });
        routes.put("GET /pages/(\\w+)/", c -> "<html><body><h1>" + c.path.group(1) + "</h1><p>Prirevia Transit</p></body></html>");
        routes.put("GET /saml/complete/", c -> "<html><body>Signed in.</body></html>");
        routes.put("POST " + api + "/auth/verify/", c -> {
            JsonObject me = c.me();
            if (!codes.get(me.get("id").getAsLong()).equals(c.str("code"))) throw new Fail(400, "The verification code is not valid.");
            me.addProperty("verified", true);
            return me;
        });
        routes.put("POST " + api + "/auth/resend_verification/", c -> {
            long id = c.me().get("id").getAsLong();
            codes.put(id, String.format(Locale.US, "%04d", (Integer.parseInt(codes.get(id)) + 1111) % 10000));
            return null;
        });
        routes.put("POST " + api + "/auth/reset_password/", c -> {
            if (byEmail(String.valueOf(c.str("email"))) == null) throw new Fail(400, "No account uses this email address.");
            return null;
        });
        routes.put("POST " + api + "/auth/logout/", c -> {
            c.me();
            tokens.remove(c.token);
            return null;
        });
        routes.put("GET " + api + "/customer/", Call::me);
        routes.put("PATCH " + api + "/customer/", c -> {
            JsonObject me = c.me();
            for (String key : new String[]{"full_name", "phone_number", "notification_type"}) {
                if (c.body.has(key)) me.add(key, c.body.get(key));
            }
            return me;
        });
        routes.put("GET " + api + "/businesses/", c -> c.me().get("businesses"));
        routes.put("GET " + api + "/wallet/", c -> c.me().get("wallet"));
        routes.put("GET " + api + "/services/", c -> gson.toJsonTree(services.values()));
        routes.put("GET " + api + "/services/(\\d+)/regions/", c -> settings.get("service_regions"));
        routes.put("GET " + api + "/services/(\\d+)/check_in/", c -> {
            JsonObject status = get("services/" + c.id(1) + "/system_status").getAsJsonObject();
            return status.get("service_available");
        });
        routes.put("GET " + api + "/services/(\\d+)/service_time/", c -> {
            JsonObject time = new JsonObject();
            time.addProperty("next_service_day", "Monday");
            time.addProperty("next_start_time", "06:00:00");
            time.addProperty("next_end_time", "22:00:00");
            time.addProperty("next_service_end_day", "Monday");
            return time;
        });
        routes.put("GET " + api + "/services/(\\d+)/aliases/", c -> {
            double[] here = {c.num("lat"), c.num("lng")};
            JsonArray near = new JsonArray();
            for (JsonObject a : aliases) {
                JsonObject alias = a.deepCopy();
                alias.addProperty("distance", distanceKm(here, new double[]{a.get("lat").getAsDouble(), a.get("lng").getAsDouble()}) * 1000);
                if (alias.get("distance").getAsDouble() <= services.get(c.id(1)).get("service_radius").getAsDouble()) near.add(alias);
            }
            return near;
        });
        routes.put("GET " + api + "/services/(\\d+)/fare_estimate/", c -> fare(c.id(1),
                new double[]{c.num("start_lat"), c.num("start_lng")}, new double[]{c.num("end_lat"), c.num("end_lng")}, c.query));
        routes.put("POST " + api + "/rides/", c -> {
            long serviceId = (long) c.num("service");
            JsonObject start = location(c.body.getAsJsonObject("start_location"));
            JsonObject end = location(c.body.getAsJsonObject("end_location"));
            Map<String, String> passengers = new HashMap<>();
            if (c.body.has("passengers")) {
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject("passengers").entrySet()) {
                    passengers.put("passenger_type_" + e.getKey(), e.getValue().getAsString());
                }
            }
            JsonObject ride = newRide(c, serviceId, start, end, fare(serviceId, new double[]{start.get("lat").getAsDouble(), start.get("lng").getAsDouble()},
                    new double[]{end.get("lat").getAsDouble(), end.get("lng").getAsDouble()}, passengers));
            long id = ride.get("id").getAsLong();
            ride.add("scheduled_pickup", c.body.get("scheduled_pickup"));
            if (pinDispatchRegion(start) != null) ride.addProperty("dispatch_pin", String.format(Locale.US, "%06d", (id * 7919) % 1000000));
            ride.addProperty("live_sharing_url", baseUrl() + "share/" + id);
            return c.body.has("scheduled_pickup") ? ride : publish(ride);
        });
        routes.put("GET " + api + "/rides/", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : rides.values()) {
                if (r.get("customer").getAsLong() == c.me().get("id").getAsLong() && r.get("scheduled_pickup").isJsonNull()) mine.add(r);
            }
            return page(mine, c);
        });
        routes.put("GET " + api + "/scheduled_rides/", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : rides.values()) {
                if (r.get("customer").getAsLong() == c.me().get("id").getAsLong() && !r.get("scheduled_pickup").isJsonNull()
                        && r.get("state").getAsString().equals("new")) mine.add(r);
            }
            return page(mine, c);
        });
        routes.put("GET " + api + "/rides/(\\d+)/", c -> ownRide(c, c.id(1)));
        routes.put("POST " + api + "/rides/(\\d+)/cancel/", c -> {
            JsonObject ride = ownRide(c, c.id(1));
            if (!java.util.Arrays.asList("new", "matched", "arrived").contains(ride.get("state").getAsString())) {
                throw new Fail(400, "This ride can no longer be cancelled.");
            }
            ride.addProperty("state", "cancelled");
            ride.addProperty("cancelled_at", now());
            ride.addProperty("cancelled_by", c.body.has("cancelled_by") ? c.str("cancelled_by") : "rider");
            return publish(ride);
        });
        routes.put("POST " + api + "/rides/(\\d+)/rate/", c -> {
            JsonObject ride = ownRide(c, c.id(1));
            int score = (int) c.num("score");
            if (!ride.get("state").getAsString().equals("dropped_off")) throw new Fail(400, "Only finished rides can be rated.");
            if (score < 1 || score > 5) throw new Fail(400, "The score must be between 1 and 5.");
            ride.addProperty("rating", score);
            ride.addProperty("comments", c.str("comments"));
            return publish(ride);
        });
        routes.put("POST " + api + "/rides/(\\d+)/tip/", c -> {
            JsonObject ride = ownRide(c, c.id(1));
            double tip = c.num("total_to_charge");
            if (!ride.get("state").getAsString().equals("dropped_off")) throw new Fail(400, "Only finished rides can be tipped.");
            if (tip <= 0) throw new Fail(400, "The tip must be more than zero.");
            ride.addProperty("tip", tip);
            ride.getAsJsonObject("payment").addProperty("tip_payment_mode", c.str("payment_mode"));
            return publish(ride);
        });
        routes.put("GET " + api + "/favorite_locations/", c -> {
            JsonArray mine = new JsonArray();
            for (JsonObject f : favorites.values()) if (f.get("customer").getAsLong() == c.me().get("id").getAsLong()) mine.add(f);
            return mine;
        });
        routes.put("POST " + api + "/favorite_locations/", c -> {
            JsonObject f = c.body.deepCopy();
            if (!f.has("lat") || !f.has("lng")) throw new Fail(400, "A favourite needs a position.");
            f.addProperty("id", nextId++);
            f.addProperty("customer", c.me().get("id").getAsLong());
            f.addProperty("created_at", now());
            favorites.put(f.get("id").getAsLong(), f);
            return f;
        });
        routes.put("DELETE " + api + "/favorite_locations/(\\d+)/", c -> {
            JsonObject f = favorites.get(c.id(1));
            if (f == null || f.get("customer").getAsLong() != c.me().get("id").getAsLong()) throw new Fail(404, "Not found.");
            favorites.remove(c.id(1));
            return null;
        });
        routes.put("GET " + api + "/cards/", c -> {
            JsonArray mine = new JsonArray();
            for (JsonObject card : cards.values()) if (card.get("customer").getAsLong() == c.me().get("id").getAsLong()) mine.add(card);
            return mine;
        });
        routes.put("POST " + api + "/cards/", c -> {
            String token = c.str("token_id");
            if (token == null || !token.startsWith("tok_")) throw new Fail(400, "Invalid card token.");
            JsonObject card = new JsonObject();
            card.addProperty("card_id", "card_" + nextId++);
            card.addProperty("customer", c.me().get("id").getAsLong());
            String[] parts = token.split("_");
            card.addProperty("card_type", parts.length == 4 ? parts[1].replace("amex", "american_express") : "unknown");
            card.addProperty("last_four_digits", token.length() >= 8 ? token.substring(token.length() - 4) : "4242");
            card.addProperty("default", cards.values().stream().noneMatch(k -> k.get("customer").equals(card.get("customer"))));
            cards.put(card.get("card_id").getAsString(), card);
            return card;
        });
        routes.put("DELETE " + api + "/cards/(\\w+)/", c -> {
            JsonObject card = cards.get(c.path.group(1));
            if (card == null || card.get("customer").getAsLong() != c.me().get("id").getAsLong()) throw new Fail(404, "Not found.");
            cards.remove(c.path.group(1));
            return null;
        });
        routes.put("POST " + api + "/cards/(\\w+)/default/", c -> {
            JsonObject card = cards.get(c.path.group(1));
            if (card == null || card.get("customer").getAsLong() != c.me().get("id").getAsLong()) throw new Fail(404, "Not found.");
            for (JsonObject k : cards.values()) if (k.get("customer").equals(card.get("customer"))) k.addProperty("default", k == card);
            return card;
        });
        routes.put("POST " + api + "/wallet/authenticate/", c -> {
            String phone = c.str("phone_number");
            if (phone == null || !phone.matches("\\d{10}")) throw new Fail(400, "Enter the 10-digit mobile number of the wallet.");
            JsonObject auth = new JsonObject();
            auth.addProperty("state", "wallet-" + c.me().get("id").getAsLong() + "-" + phone);
            return auth;
        });
        routes.put("POST " + api + "/wallet/verify/", c -> {
            JsonObject me = c.me();
            // The app may send the number formatted with its country code ("+91 98765 43210"): its last ten digits count.
            String digits = String.valueOf(c.str("phone_number")).replaceAll("\\D", "");
            if (!("wallet-" + me.get("id").getAsLong() + "-" + digits.substring(Math.max(0, digits.length() - 10))).equals(c.str("state")) || !"123456".equals(c.str("code"))) {
                throw new Fail(400, "The one-time password is not valid.");
            }
            JsonObject wallet = new JsonObject();
            wallet.addProperty("provider", c.str("provider"));
            wallet.addProperty("identifier", c.str("phone_number"));
            wallet.addProperty("in_use", false);
            me.add("wallet", wallet);
            return null;
        });
        routes.put("POST " + api + "/coupons/", c -> {
            String code = String.valueOf(c.str("code")).toUpperCase(Locale.US);
            double amount = code.equals("WELCOME5") ? 5 : code.equals("RIDE10") ? 10 : 0;
            long id = c.me().get("id").getAsLong();
            if (amount == 0) throw new Fail(400, "This coupon code is not valid.");
            if (!usedCoupons.add(id + code)) throw new Fail(400, "This coupon has already been used.");
            JsonObject credit = new JsonObject();
            credit.addProperty("coupon_code", code);
            credit.addProperty("amount", amount);
            credit.addProperty("expiration_date", now().replaceFirst("^\\d{4}", String.valueOf(Integer.parseInt(now().substring(0, 4)) + 1)));
            credits.computeIfAbsent(id, k -> new JsonArray()).add(credit);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("code", code);
            coupon.addProperty("amount", amount);
            coupon.addProperty("amount_display", money(amount));
            return coupon;
        });
        routes.put("GET " + api + "/credit_balance/", c -> {
            JsonArray mine = credits.getOrDefault(c.me().get("id").getAsLong(), new JsonArray());
            double amount = 0;
            for (JsonElement credit : mine) amount += credit.getAsJsonObject().get("amount").getAsDouble();
            JsonObject balance = new JsonObject();
            balance.addProperty("amount", amount);
            balance.addProperty("amount_display", money(amount));
            balance.add("credits", mine);
            return balance;
        });
        routes.put("POST " + api + "/contact_us/", c -> {
            if (c.str("message") == null || c.str("message").trim().isEmpty()) throw new Fail(400, "The message is empty.");
            JsonObject m = c.body.deepCopy();
            m.addProperty("customer", c.me().get("id").getAsLong());
            messages.add(m);
            return null;
        });
        routes.put("POST " + api + "/calls/", c -> {
            String number = c.str("number");
            if (number == null || !number.matches("\\+?\\d{7,15}")) throw new Fail(400, "The phone number is not valid.");
            JsonObject call = new JsonObject();
            call.addProperty("customer", c.me().get("id").getAsLong());
            call.addProperty("number", number);
            messages.add(call);
            return null;
        });
        // Firebase's REST interface can also stream changes as server-sent events and takes query
        // parameters such as auth, shallow and orderBy. This route returns only one snapshot of
        // the in-memory tree and ignores the query string and any credentials, so a reader sees a
        // ride or driver change only by asking again. A missing path gives the JSON literal null,
        // as in Firebase.
        routes.put("GET /firebase/(.*)\\.json", c -> get(c.path.group(1)));
        routes.put("POST /admin/businesses/", c -> linkBusiness(String.valueOf(c.str("email")), c.str("legal_name")));
        routes.put("POST /admin/rides/(\\d+)/advance/", c -> advanceRide(c.id(1)));
        routes.put("POST /admin/rides/(\\d+)/driver_location/", c -> moveDriver(c.id(1), c.num("lat"), c.num("lng"), c.num("bearing")));
        routes.put("POST /admin/rides/(\\d+)/no_show/", c -> noShow(c.id(1)));
        routes.put("GET /admin/verification_code/", c -> message(verificationCode(String.valueOf(c.str("email")))));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(exchange);
            if (result == null) status = 204;
        } catch (Fail fail) {
            status = fail.status;
            result = message(fail.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            result = message("Bad request: " + e);
        }
        String type = "application/json";
        if (result instanceof String[]) {
            exchange.getResponseHeaders().add("Location", ((String[]) result)[0]);
            status = 302;
            result = null;
        } else if (result instanceof String) {
            type = "text/html";
        }
        byte[] bytes = result == null ? new byte[0]
                : (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object dispatch(HttpExchange exchange) throws IOException, Fail {
        Call call = new Call();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) query(raw, call.query);
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            query(text, form);
            form.forEach(call.body::addProperty);
        } else if (!text.isEmpty()) {
            call.body = JsonParser.parseString(text).getAsJsonObject();
        }
        String path = exchange.getRequestURI().getPath();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Token ")) {
            call.token = authorization.substring(6);
            Long id = tokens.get(call.token);
            call.customer = id == null ? null : customers.get(id);
        }
        if (path.startsWith("/api/") && !DEVELOPER_TOKEN.equals(exchange.getRequestHeaders().getFirst("Developer-Token"))) {
            throw new Fail(403, "Invalid developer token.");
        }
        for (Map.Entry<String, Route> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            Matcher m = Pattern.compile(key[1]).matcher(path);
            if (key[0].equals(exchange.getRequestMethod()) && m.matches()) {
                call.path = m;
                return route.getValue().handle(call);
            }
        }
        throw new Fail(404, "Not found.");
    }

    private static void query(String raw, Map<String, String> into) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    // ridereq: special dispatch regions (PIN dispatch: a ride starting inside one gets a 6-digit pick-up PIN)
    private final List<JsonObject> dispatchRegions = new ArrayList<>();

    {
        routes.put("GET /api/v1/services/(\\d+)/special_dispatch_regions/", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : dispatchRegions) {
                if (r.get("dispatch_rule").getAsString().equals(c.query.getOrDefault("dispatch_rule", "pin_dispatch"))) out.add(r);
            }
            return out;
        });
    }

    /** Adds a PIN-dispatch region (polygon of {lat, lng}) whose riders are picked up at pickup {lat, lng}; turns the feature on. */
    public synchronized JsonObject addSpecialDispatchRegion(String name, double[][] polygon, double[] pickup) {
        JsonObject region = new JsonObject();
        long id = nextId++;
        region.addProperty("id", id);
        region.addProperty("name", name);
        region.addProperty("dispatch_rule", "pin_dispatch");
        region.addProperty("latitude", pickup[0]);
        region.addProperty("longitude", pickup[1]);
        JsonArray coordinates = new JsonArray();
        for (double[] corner : polygon) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", corner[0]);
            point.addProperty("lng", corner[1]);
            coordinates.add(point);
        }
        JsonObject geometry = new JsonObject();
        geometry.add("coordinates", coordinates);
        JsonObject shape = new JsonObject();
        shape.add("geometry", geometry);
        region.add("shape", shape);
        JsonObject location = new JsonObject();
        location.addProperty("id", id);
        location.addProperty("name", name + " pick-up");
        location.addProperty("address", "Queue at the " + name + " stand");
        location.addProperty("lat", pickup[0]);
        location.addProperty("lng", pickup[1]);
        region.add("pickup_location", location);
        JsonArray steps = new JsonArray();
        steps.add("Walk to the " + name + " stand.");
        steps.add("Show your PIN to the first driver in the queue.");
        region.add("pickup_instructions", steps);
        region.addProperty("image_url", baseUrl() + "pages/regions/" + id + ".png");
        dispatchRegions.add(region);
        settings.addProperty("special_dispatch_regions_enabled", true);
        return region;
    }

    /** The PIN-dispatch region holding the location (ray casting over its polygon), or null. */
    private JsonObject pinDispatchRegion(JsonObject location) {
        double lat = location.get("lat").getAsDouble(), lng = location.get("lng").getAsDouble();
        for (JsonObject region : dispatchRegions) {
            JsonArray c = region.getAsJsonObject("shape").getAsJsonObject("geometry").getAsJsonArray("coordinates");
            boolean inside = false;
            for (int i = 0, j = c.size() - 1; i < c.size(); j = i++) {
                JsonObject a = c.get(i).getAsJsonObject(), b = c.get(j).getAsJsonObject();
                double aLat = a.get("lat").getAsDouble(), aLng = a.get("lng").getAsDouble();
                double bLat = b.get("lat").getAsDouble(), bLng = b.get("lng").getAsDouble();
                if ((aLat > lat) != (bLat > lat) && lng < (bLng - aLng) * (lat - aLat) / (bLat - aLat) + aLng) inside = !inside;
            }
            if (inside) return region;
        }
        return null;
    }

    // packages: timed packages of a service (two for each service), booked as scheduled rides at the package's price
    private final Map<Long, JsonObject> packages = new LinkedHashMap<>();

    {
        for (long serviceId : new long[]{1, 2}) {
            packages.put(serviceId * 10 + 1, ridePackage(serviceId * 10 + 1, serviceId, 2 * 3600, 45.0));
            packages.put(serviceId * 10 + 2, ridePackage(serviceId * 10 + 2, serviceId, 4 * 3600 + 30 * 60, 80.5));
        }
        routes.put("GET /api/v1/services/(\\d+)/packages/", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : packages.values()) if (p.get("service").getAsLong() == c.id(1)) list.add(p);
            return list;
        });
        routes.put("POST /api/v1/package_rides/", c -> {
            c.me();
            JsonObject p = packages.get((long) c.num("package"));
            if (p == null) throw new Fail(400, "Choose a package.");
            if (!c.body.has("start_location") || c.str("scheduled_pickup") == null) throw new Fail(400, "A pick-up and a pick-up time are required.");
            JsonObject start = location(c.body.getAsJsonObject("start_location"));
            JsonObject fare = new JsonObject();
            fare.addProperty("fare_amount", p.get("price").getAsDouble());
            fare.addProperty("fare_amount_display", String.format(Locale.US, "%.2f", p.get("price").getAsDouble()));
            JsonObject ride = newRide(c, p.get("service").getAsLong(), start, start, fare);
            ride.addProperty("package", p.get("id").getAsLong());
            ride.addProperty("package_duration", p.get("duration").getAsLong());
            ride.addProperty("scheduled_pickup", c.str("scheduled_pickup"));
            ride.addProperty("riders", (int) c.num("riders"));
            return ride;
        });
    }

    private static JsonObject ridePackage(long id, long serviceId, long seconds, double price) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("service", serviceId);
        p.addProperty("duration", seconds);
        p.addProperty("price", price);
        return p;
    }

    /** The stored rides (plain and scheduled), for tests and the dispatch side. */
    public synchronized JsonObject storedRide(long id) {
        return rides.get(id);
    }

    // trip
    // Google's directions path, where the app's directions client is pointed (GET, no developer
    // token): one straight route from origin to destination, walked at 1.4 m/s, else driven at 30 km/h.
    {
        // Google's Directions API follows the road network and can return several routes. Each leg
        // carries turn-by-turn steps, start and end addresses and points, and the API honours
        // waypoints, alternatives and the API key. This route reads only origin, destination and
        // mode and always answers status OK. It returns one route with one leg, measured along the
        // great circle, whose overview polyline joins just the two end points.
        routes.put("GET /maps/api/directions/json", c -> {
            double[] from = latLng(c.query.get("origin")), to = latLng(c.query.get("destination"));
            long meters = Math.round(distanceKm(from, to) * 1000);
            // Google also has bicycling and transit modes with their own timings. Here every mode
            // other than walking is timed as driving. Example: origin 41.0,-75.0 to destination
            // 41.009,-75.0 is about 1001 m. Driving takes round(1001 / 8.333) = 120 s, and walking
            // takes round(1001 / 1.4) = 715 s.
            long seconds = Math.round(meters / ("walking".equals(c.query.get("mode")) ? 1.4 : 30 / 3.6));
            JsonObject leg = new JsonObject();
            // Google writes the distance text in kilometres or miles, for example "1.0 km". Here
            // it is always whole metres, so the trip above reads "1001 m".
            leg.add("distance", textValue(meters, meters + " m"));
            // Google writes "1 min" in the singular. Here the text always ends in "mins" and is
            // rounded from seconds. The 120 s drive above reads "2 mins", a 30 s trip reads "1
            // mins", and 20 s reads "0 mins".
            leg.add("duration", textValue(seconds, Math.round(seconds / 60.0) + " mins"));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", polyline(from, to));
            route.add("overview_polyline", polyline);
            JsonArray found = new JsonArray();
            found.add(route);
            JsonObject result = new JsonObject();
            result.addProperty("status", "OK");
            result.add("routes", found);
            return result;
        });
    }

    private static double[] latLng(String value) throws Fail {
        // Google accepts addresses and place IDs as origin and destination, but here both must be
        // "lat,lng" numbers. When a value is missing or has no comma, this route answers HTTP 400
        // with a "message" body. Google instead answers HTTP 200 with a status such as
        // INVALID_REQUEST or NOT_FOUND, so a client that reads only the status field meets a
        // transport error here. A comma-bearing value that is not numeric fails in
        // Double.parseDouble and reaches the caller through serve as a 400 "Bad request" message.
        if (value == null || !value.contains(",")) throw new Fail(400, "origin and destination are lat,lng.");
        String[] parts = value.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static JsonObject textValue(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    /** Google's encoded polyline format (five decimals, deltas, 5-bit chunks plus 63). */
    private static String polyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    // lists: what riders sent through contact us (and number-masking calls), for tests
    public synchronized List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    // drawer: a profile update with a blank name is refused (matched before the customer update route)
    {
        routes.put("PATCH /api/v1/(customer)/", c -> {
            if (c.body.has("full_name") && String.valueOf(c.str("full_name")).isBlank()) throw new Fail(400, "The name may not be blank.");
            return routes.get("PATCH /api/v1/customer/").handle(c);
        });
    }
}
