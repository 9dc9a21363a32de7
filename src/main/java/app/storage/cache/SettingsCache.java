/*
 * Persists a SettingsResponse across launches, stored as JSON under the SettingsResponse class
 * name.
 */
package app.storage.cache;

import android.content.Context;

import com.lordedex.poconos.network.responses.SettingsResponse;

public class SettingsCache extends PersistentValue<SettingsResponse> {
    public SettingsCache(Context context) {
        super(context, SettingsResponse.class);
    }
}
