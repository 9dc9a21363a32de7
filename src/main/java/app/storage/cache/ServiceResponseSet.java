/*
 * A HashSet of ServiceResponse with named wrappers for contains, remove and size; membership
 * follows ServiceResponse's equals and hashCode.
 */
package app.storage.cache;

import com.lordedex.poconos.network.responses.ServiceResponse;

import java.util.HashSet;

public final class ServiceResponseSet extends HashSet<ServiceResponse> {
    public final boolean containsResponse(ServiceResponse serviceResponse) {
        return super.contains(serviceResponse);
    }

    public final boolean removeResponse(ServiceResponse serviceResponse) {
        return super.remove(serviceResponse);
    }

    public final int count() {
        return super.size();
    }

}
