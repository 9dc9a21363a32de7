/*
 * Wraps one private preferences file for storing, reading and removing long and string values by
 * key. Instances come from the Companion's get, which returns the static instance when one is set
 * and otherwise builds a new manager from the given context. forContext and getInstance(Context)
 * both forward to get. Writes use apply, so the disk write is asynchronous while later reads in
 * the same process see the new value at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesManager {
    private final SharedPreferences preferences;
    public static final app.util.SharedPreferencesManager.Companion factory = new app.util.SharedPreferencesManager.Companion();
    public static final app.util.SharedPreferencesManager.Companion InstanceProvider = factory;
    private static app.util.SharedPreferencesManager instance;
    
    private SharedPreferencesManager(android.content.Context context) {
        super();
        preferences = context.getSharedPreferences("Poconos Shared Preferences", Context.MODE_PRIVATE);
    }
    
    /**
     * Returns null when the key is absent, so callers can tell a missing value from any stored
     * long, including -1.
     */
    public final java.lang.Long getLong(java.lang.String key) {
        if (preferences.contains(key)) {
            long value = preferences.getLong(key, -1L);
            // Reading again with another default tells a stored -1 apart from the default
            if (value != -1L || preferences.getLong(key, 1L) != 1L) {
                return value;
            }
        }
        return null;
    }
    
    public final void put(java.lang.String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    
    public final void put(java.lang.String key, java.lang.String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    public final void putString(java.lang.String key, java.lang.String value) {
        put(key, value);
    }
    
    public final java.lang.String getString(java.lang.String key) {
        // A missing key yields null rather than an empty string.
        return preferences.contains(key) ? preferences.getString(key, null) : null;
    }
    
    public final void remove(java.lang.String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
    
    public static final app.util.SharedPreferencesManager getInstance() {
        return instance;
    }
    
    public static final class Companion {
        
        /**
         * The method is synchronized on the Companion, so concurrent calls do not interleave the
         * instance check. The context is used only when no instance is stored.
         */
        public final synchronized app.util.SharedPreferencesManager get(android.content.Context context) {
            app.util.SharedPreferencesManager existing = app.util.SharedPreferencesManager.getInstance();
            return existing == null ? new app.util.SharedPreferencesManager(context) : existing;
        }
        
        public final app.util.SharedPreferencesManager forContext(android.content.Context context) {
            return get(context);
        }
        
        public final app.util.SharedPreferencesManager getInstance(android.content.Context context) {
            return get(context);
        }
        
        private Companion() {
            super();
        }
    }
}
