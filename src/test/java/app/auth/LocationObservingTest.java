/*
 * Checks that one GPS fix reaches an observer registered through AccountService.observeLocation
 * and also becomes its current location. Location state is reset first, so the stream attaches to
 * this test's Application.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.FreshProcess;

import kotlin.Unit;

/** A GPS fix reaches an observer registered through AccountService.observeLocation. */
@RunWith(RobolectricTestRunner.class)
public class LocationObservingTest {
    @Test
    public void fixReachesObserver() throws ReflectiveOperationException {
        FreshProcess.start();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before registering, so observeLocation can start location
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> seen = new ArrayList<>();
        // Null locations are skipped, so only real fixes are counted.
        AutoDisposable observer = AccountService.INSTANCE.observeLocation(app, location -> {
            if (location != null) seen.add(location);
            return Unit.INSTANCE;
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivering the fix is posted to the main looper, so idling runs it before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // The observer is removed before the checks, so nothing more can be added to seen.
        AccountService.INSTANCE.removeLocationObserver(app, observer);

        assertEquals(1, seen.size());
        assertEquals(40.7128, seen.get(0).getLatitude(), 1e-9);
        assertEquals(fix, AccountService.INSTANCE.getCurrentLocation());
    }
}
