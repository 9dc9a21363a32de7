/*
 * A CustomLocation kept as a recent place, with a short display address added.
 */
package com.lordedex.poconos.interfaces.models;

public interface RecentLocation extends CustomLocation {
    String getShortDisplayAddress();
}
