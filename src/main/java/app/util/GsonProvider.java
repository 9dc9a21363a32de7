/*
 * Holds one Gson built in the static initializer and shared through instance; it reads and writes
 * only fields marked with @Expose.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonProvider {
    private static final Gson gson;

    public final Gson getGson() {
        return gson;
    }

    private GsonProvider() {
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        gson = builder.create();
    }

    public static final GsonProvider instance = new GsonProvider();
}
