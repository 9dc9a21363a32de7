// Stand-in for Firebase Realtime Database's FirebaseDatabase. It reads the backend replacement, which serves
// its tree like Firebase's REST API: GET {databaseUrl}/{path}.json gives the JSON there ("null" when absent).
// Each listener's path is read at once and then every 200 ms on a background thread; a reply that differs
// from the last one (the first always does) reaches onDataChange on the main looper. HTTP 401/403 cancels
// the listener (onCancelled); other failures are retried at the next poll.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final String databaseUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Listener to its path and the last JSON delivered (null before the first). */
    private final Map<ValueEventListener, String[]> watches = new LinkedHashMap<>();
    private ScheduledExecutorService poller;

    private FirebaseDatabase(String databaseUrl) {
        this.databaseUrl = databaseUrl.endsWith("/") ? databaseUrl.substring(0, databaseUrl.length() - 1) : databaseUrl;
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase db = INSTANCES.get(app);
        if (db == null) {
            db = new FirebaseDatabase(app.getOptions().getDatabaseUrl());
            INSTANCES.put(app, db);
        }
        return db;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Does nothing in this stub: there is no disk cache, and a late call does not throw, while
     * Firebase turns on persistence and throws a DatabaseException once the instance is in use.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /**
     * The level is ignored here.
     */
    public void setLogLevel(Logger.Level logLevel) {
    }

    String url(String path) {
        StringBuilder u = new StringBuilder(databaseUrl);
        try {
            for (String segment : path.split("/")) {
                u.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return u.append(".json").toString();
    }

    synchronized void watch(Query query, ValueEventListener listener) {
        // Watches are keyed by listener alone, so adding the same listener again, even at another
        // path, replaces its earlier watch; Firebase keeps one registration per query.
        watches.put(listener, new String[] {query.path, null});
        if (poller == null) {
            poller = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "FirebaseDatabase stand-in");
                t.setDaemon(true);
                return t;
            });
            poller.scheduleWithFixedDelay(this::poll, 0, 200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The listener is removed whatever query it is called on, unlike Firebase, where
     * removeEventListener removes only that query's registration.
     */
    synchronized void unwatch(ValueEventListener listener) {
        watches.remove(listener);
        if (watches.isEmpty() && poller != null) {
            poller.shutdown();
            poller = null;
        }
    }

    private synchronized boolean watching(ValueEventListener listener, String[] watch) {
        return watches.get(listener) == watch;
    }

    private void poll() {
        List<Map.Entry<ValueEventListener, String[]>> entries;
        synchronized (this) {
            entries = new ArrayList<>(watches.entrySet());
        }
        for (Map.Entry<ValueEventListener, String[]> e : entries) {
            ValueEventListener listener = e.getKey();
            String[] watch = e.getValue();
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url(watch[0])).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int code = c.getResponseCode();
                if (code == 401 || code == 403) {
                    unwatch(listener);
                    main.post(() -> listener.onCancelled(new DatabaseError(DatabaseError.PERMISSION_DENIED,
                            "Permission denied (HTTP " + code + ")")));
                    continue;
                }
                if (code != 200) {
                    continue;
                }
                String json;
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    json = out.toString("UTF-8").trim();
                }
                if (!json.equals(watch[1])) {
                    watch[1] = json;
                    DataSnapshot snapshot = DataSnapshot.parse(new DatabaseReference(this, watch[0]).getKey(), json);
                    main.post(() -> {
                        if (watching(listener, watch)) {
                            listener.onDataChange(snapshot);
                        }
                    });
                }
            } catch (IOException | RuntimeException ignored) {
                // Unreachable backend or a reply that is not JSON: read again at the next poll.
            }
        }
    }
}
