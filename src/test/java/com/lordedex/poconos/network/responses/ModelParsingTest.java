/*
 * Parses fixed JSON through the app's shared Gson into ride, settings and service response types,
 * and checks that snake_case keys, nested objects and enum strings land on the model getters. A
 * state string with no matching value maps to UNKNOWN. A service with no product survives a Parcel
 * round trip with type NONE.
 */
package com.lordedex.poconos.network.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import app.util.GsonProvider;
import com.google.gson.Gson;
import com.lordedex.poconos.interfaces.models.Payment;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.interfaces.models.Service;
import com.lordedex.poconos.interfaces.models.Settings;
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {
    /**
     * The provider's instance is used so parsing goes through the same configuration the app uses.
     */
    private final Gson gson = GsonProvider.instance.getGson();

    @Test
    public void parsesRideSettingsAndServiceIntoModels() {
        // The nested keys checked below: short_display_address surfaces as getDisplayAddress, then
        // sip_endpoint.username, payment_mode "cash", and check_sum inside the first route task.
        Ride ride = gson.fromJson("{\"id\":7,\"state\":\"picked_up\",\"service_id\":3,"
                + "\"start_location\":{\"lat\":40.1,\"lng\":-75.2,\"short_display_address\":\"Main St\"},"
                + "\"driver\":{\"first_name\":\"Ann\",\"sip_endpoint\":{\"username\":\"ann1\"}},"
                + "\"payment\":{\"total\":12.5,\"payment_mode\":\"cash\"},\"package_duration\":3600,"
                + "\"route_tasks\":[{\"check_sum\":17,\"lat\":1.0,\"lng\":2.0}]}", FirebaseRideResponse.class);
        assertEquals(7L, ride.getId());
        assertEquals(Ride.State.PICKED_UP, ride.getState());
        assertEquals("Main St", ride.getStartLocation().getDisplayAddress());
        assertEquals("ann1", ride.getDriver().getSipEndpoint().getUsername());
        assertEquals(Payment.PaymentMode.CASH, ride.getPayment().getPaymentMode());
        assertEquals(Long.valueOf(3600), ride.getPackageDuration());
        assertEquals(17, ride.getRouteTasks().get(0).getCheckSum());
        // "towed" has no matching state, and parsing yields UNKNOWN rather than failing.
        assertEquals(Ride.State.UNKNOWN, gson.fromJson("{\"state\":\"towed\"}", FirebaseRideResponse.class).getState());

        // payment_modes is an object of flags; cash true is read back through getHasCashEnabled.
        Settings settings = gson.fromJson("{\"currency_prefix\":\"$\",\"number_masking_method\":\"sip_trunking\","
                + "\"login_method\":\"saml\",\"payment_modes\":{\"cash\":true,\"deferred\":false},"
                + "\"passenger_types\":[{\"id\":2,\"label\":\"Adult\",\"current_fare\":1.5}]}", SettingsResponse.class);
        assertEquals("$", settings.getCurrencyPrefix());
        assertEquals(Settings.NumberMaskingMethod.SIP_TRUNKING, settings.getNumberMaskingMethod());
        assertEquals(Settings.LoginMethod.SAML, settings.getLoginMethod());
        assertTrue(settings.getPaymentModes().getHasCashEnabled());
        assertEquals("Adult", settings.getPassengerTypes().get(0).getLabel());

        ServiceResponse service = gson.fromJson("{\"id\":3,\"name\":\"Flex\",\"product\":\"ridesharing\","
                + "\"fare_calculation_type\":\"fare_based_on_passenger_count\",\"time_zone\":\"America/New_York\"}",
                ServiceResponse.class);
        assertEquals(3L, service.getId());
        assertEquals(Service.Type.RIDESHARING, service.getType());
        // The JSON value fare_based_on_passenger_count maps to PASSENGER_TYPE_COUNT, whose name
        // differs from it.
        assertEquals(Service.FareCalculationType.PASSENGER_TYPE_COUNT, service.getFareCalculationType());
        // time_zone arrives as a string and is exposed as a TimeZone.
        assertEquals("America/New_York", service.getTimeZone().getID());
        // setType replaces the type parsed from product.
        service.setType(Service.Type.CARSHARING);
        assertEquals(Service.Type.CARSHARING, service.getType());
    }

    @Test
    public void serviceWithoutProductSurvivesParcel() {
        ServiceResponse service = gson.fromJson("{\"id\":4,\"name\":\"Shuttle\"}", ServiceResponse.class);
        Parcel parcel = Parcel.obtain();
        service.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; without it createFromParcel would read
        // from the end of the written data.
        parcel.setDataPosition(0);
        Service copy = ServiceResponse.CREATOR.createFromParcel(parcel);
        assertEquals(4L, copy.getId());
        assertEquals("Shuttle", copy.getName());
        assertEquals(Service.Type.NONE, copy.getType());
    }
}
