/*
 * Answers questions about the route with the smallest summed leg distance in a directions result:
 * its converted distance, its duration in rounded minutes and its decoded overview path. Each
 * getter calls shortestRouteIndex again, walking all routes, and returns 0 or an empty list when
 * the result has no routes.
 */
package app.directions;

import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.LatLng;

import app.util.DistanceUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RouteSummary {

	private final DirectionsRoute[] routes;
	private final long sumDistance(DirectionsLeg[] legs) {
		long total = 0L;

		if (!(legs.length == 0)) {
			for (DirectionsLeg leg : legs) {
				total += leg.distance.inMeters;
			}
		}

		return total;
	}

	// index of the route with the smallest total leg distance, or -1 if none
	private final int shortestRouteIndex() {
		// -1 is returned when there are no routes.
		int index = -1;
		long minDistance = Integer.MAX_VALUE;

		if (!(this.routes.length == 0)) {
			int position = 0;
			for (DirectionsRoute route : this.routes) {
				long totalRouteDistance = sumDistance(route.legs);
				// Strict less-than keeps the earliest route on ties, so routes of 500, 300 and 300
				// meters give index 1.
				if (totalRouteDistance < minDistance) {
					index = position;
					minDistance = totalRouteDistance;
				}

				position++;
			}
		}

		return index;
	}

	public final long getShortestDistance() {
		long total = 0L;

		if (!(this.routes.length == 0)) {
			for (DirectionsLeg leg : this.routes[shortestRouteIndex()].legs) {
				total += leg.distance.inMeters;
			}
		}

		return DistanceUtils.convertDistance(total);
	}

	// Walking time of the shortest route in whole minutes, rounded; 0 with no routes.
	public final long getDurationMinutes() {
		long seconds = 0L;
		if (this.routes.length != 0) {
			for (DirectionsLeg leg : this.routes[shortestRouteIndex()].legs) {
				seconds += leg.duration.inSeconds;
			}
		}
		// Dividing by 60.0 avoids integer truncation before rounding, so 150 seconds gives 2.5 and
		// rounds to 3, while 89 seconds gives about 1.48 and rounds to 1.
		return Math.round(seconds / 60.0);
	}

   public final List<LatLng> getShortestPath() {
		// The empty check guards the index call, which would return -1 when there are no routes.
		return this.routes.length == 0 ? new ArrayList<LatLng>() : this.routes[this.shortestRouteIndex()].overviewPolyline.decodePath();
	}

	public RouteSummary(DirectionsResult directionResult) {
		Intrinsics.checkParameterIsNotNull(directionResult, "directionResult");
		this.routes = directionResult.routes;
	}

}
