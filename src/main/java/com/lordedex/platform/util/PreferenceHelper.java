/*
 * Reads and writes app settings in one private SharedPreferences file. Getters return fixed
 * defaults for missing keys: false, -1 and null. Writers use apply, which updates memory at once
 * and saves to disk in the background. The methods after putAll are aliases that forward to the
 * suffixed ones.
 */
package com.lordedex.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceHelper {

    private final static String APP_SHARED_PREFS = "App_Shared_Preferences";

    /**
     * A missing key and a stored false both return false.
     */
    public static boolean getBoolean2(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static long getLong2(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns -1 for a missing key, so a stored -1 can only be told apart from a missing key
        // by checking containsKey.
        return prefs.getLong(key, -1);
    }

    public static String getString2(Context ctx, String key) {

        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);

        return prefs.getString(key, null);
    }

    /**
     * True when the key holds a value of any type.
     */
    public static boolean containsKey(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);

        return prefs.contains(key);
    }

    public static void remove2(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        // apply returns before the disk write, but a read right afterwards already sees the
        // removal because the in-memory map changes first.
        prefs.edit().remove(key).apply();
    }

    public static void putBoolean2(Context ctx, String key, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putString2(Context ctx, String key, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    public static void putLong2(Context ctx, String key, long value) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Clears every key in this file, including the stored auth token that RetrofitClient reads.
     */
    public static void clear2(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    /**
     * All entries go through one editor and one apply, so they are committed together; every value
     * is stored as a string.
     */
    public static void putAll(Context ctx, Map<String, String> params) {
        SharedPreferences prefs = ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            e.putString(entry.getKey(), entry.getValue());
        }
        e.apply();
    }
    // The names the fragments and app.payment call these by.
    public static String getString(Context ctx, String key) {
        return getString2(ctx, key);
    }

    public static String getPreference(Context ctx, String key) {
        return getString2(ctx, key);
    }

    public static long getLong(Context ctx, String key) {
        return getLong2(ctx, key);
    }

    public static boolean contains(Context ctx, String key) {
        return containsKey(ctx, key);
    }

    public static void removePreference(Context ctx, String key) {
        remove2(ctx, key);
    }

    /**
     * Stores the value as a string under the key, replacing any earlier value.
     */
    public static void save(Context ctx, String key, String value) {
        putString2(ctx, key, value);
    }

    public static void save(Context ctx, Map<String, String> params) {
        putAll(ctx, params);
    }
}
