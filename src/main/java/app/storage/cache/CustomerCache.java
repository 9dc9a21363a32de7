package app.storage.cache;

import android.content.Context;

import com.lordedex.poconos.network.responses.CustomerResponse;

/**
 * This stores {@link CustomerResponse} for later access
 */
public class CustomerCache extends PersistentValue<CustomerResponse> {
    /**
     * Keyed by CustomerResponse's class name; any PersistentValue of that class shares it.
     */
    public CustomerCache(Context context) {
        super(context, CustomerResponse.class);
    }
}
