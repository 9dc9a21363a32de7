/*
 * Converts passenger counts into query parameters keyed by type id.
 */
package app.util;

import com.lordedex.poconos.interfaces.models.PassengerType;

import java.util.HashMap;
import java.util.Map;

public final class PassengerQueryKt {

    public static final Map<String, Integer> toQueryMap(Map<PassengerType, Integer> passengerCounts) {
        Map<String, Integer> m = new HashMap<>();
        for( Map.Entry<PassengerType, Integer> entry: passengerCounts.entrySet()){
            // Zero or negative counts are dropped: {type id 3 → 2, type id 4 → 0} becomes
            // {"passenger_type_3": 2}.
            if( entry.getValue() >0 ) {
                m.put("passenger_type_" + entry.getKey().getId(), entry.getValue());
            }
        }
        return m;
    }
}
