/*
 * Persists a ServiceResponseSet across launches under that class's name through PersistentValue.
 */
package app.storage.cache;

import android.content.Context;

public class ServiceSetCache extends PersistentValue<ServiceResponseSet> {
    public ServiceSetCache(Context context) {
        super(context, ServiceResponseSet.class);
    }
}
