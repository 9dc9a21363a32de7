/*
 * Keeps one value of type T in memory and mirrors it as Gson JSON in shared preferences, keyed by
 * the class's fully qualified name. Every instance built for the same class therefore reads and
 * writes the same entry. The constructor loads any stored JSON, and setValue and clear update
 * memory and storage together.
 */
package app.storage.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.util.SharedPreferencesManager;

/**
 * Wrapper around a Generic object to persist it's information reliably across launches
 * of the application.
 */
public class PersistentValue<T> {

    private T value;
    /**
     * Only setValue makes this true; a value restored in the constructor still reports false.
     */
    private boolean valueSet;
    private final Gson gson;
    private final Class<T> type;
    private final SharedPreferencesManager storage;

    public PersistentValue(Context context, Class<T> tClass) {
        type = tClass;
        gson = app.util.GsonProvider.instance.getGson();
        storage = SharedPreferencesManager.factory.getInstance(context);
        String objectString = storage.getString(tClass.getName());
        // A missing or empty stored string leaves value null.
        if (!TextUtils.isEmpty(objectString)) {
            this.value = gson.fromJson(objectString, tClass);
        }
    }

    public final void clear() {
        valueSet = false;
        value = null;

        storage.remove(type.getName());
    }

    public final void setValue(T value) {
        valueSet = true;

        // A null removes the stored entry like clear, but valueSet still becomes true.
        if (value == null) {
            this.value = null;
            storage.remove(type.getName());
        } else {
            String customerString = gson.toJson(value);
            this.value = value;
            storage.putString(type.getName(), customerString);
        }
    }

    public final T getValue() {
        return value;
    }

    public final boolean isValueSet() {
        return valueSet;
    }
}
