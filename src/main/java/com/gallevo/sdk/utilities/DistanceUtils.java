package com.gallevo.sdk.utilities;

public final class DistanceUtils {

  /**
   * Compute the distance in meters between two coordinates.
   *
   * @param lat1 latitude of the first location.
   * @param lon1 longitude of the first location.
   * @param lat2 latitude of the second location.
   * @param lon2 longitude of the second location.
   * @return distance between the two locations in meters.
   */
  public static double haversineMeters(double lat1, double lon1, double lat2, double lon2) {
    // Mean Earth radius in meters. One degree of latitude is 6371e3 * π / 180, about 111 195 m.
    final double R = 6371e3;
    final double phi1 = Math.toRadians(lat1);
    final double phi2 = Math.toRadians(lat2);
    final double deltaphi = Math.toRadians(lat2 - lat1);
    final double deltalambda = Math.toRadians(lon2 - lon1);
    final double a = Math.sin(deltaphi / 2) * Math.sin(deltaphi / 2) +
                  Math.sin(deltalambda / 2) * Math.sin(deltalambda / 2) *
                  Math.cos(phi1) * Math.cos(phi2);
    // atan2 keeps c within 0 to π, so results range from 0 to about 20 015 km.
    final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    final double meters = R *  c;
    return meters;
  }
}
