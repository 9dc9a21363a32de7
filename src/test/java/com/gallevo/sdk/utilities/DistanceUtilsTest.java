/*
 * Checks haversineMeters: one degree of latitude at the equator is 111195 m within 1 m, and
 * identical points are 0 m apart.
 */
package com.gallevo.sdk.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceUtilsTest {

  @Test
  public void oneDegreeOfLatitudeIsAbout111Km() {
    assertEquals(111195, DistanceUtils.haversineMeters(0, 0, 1, 0), 1);
    assertEquals(0, DistanceUtils.haversineMeters(45, 7, 45, 7), 1e-9);
  }
}
