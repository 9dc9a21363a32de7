/*
 * Returns a new list of the services whose isExclusive is false, in input order; the input list is
 * not modified.
 */
package app.util;

import com.lordedex.poconos.network.responses.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public final class ServiceFilter {

    public static final List<ServiceResponse> filterNonExclusive(List<ServiceResponse> services) {
        List<ServiceResponse> destination = new ArrayList<>();
        for (ServiceResponse service : services) {
            if (!service.isExclusive()) {
                destination.add(service);
            }
        }
        return destination;
    }

}
