package com.gallevo.sdk.detection;

import java.io.Serializable;

public final class Quaternion implements Serializable {
  final double quatW, quatX, quatY, quatZ;
  /**
   * A squared norm below this marks a quaternion too small to invert or to record.
   */
  static final double QUAT_EPSILON = Double.longBitsToDouble(4503599627370496L);

  public Quaternion(double quatW, double quatX, double quatY, double quatZ) {
    this.quatW = quatW;
    this.quatX = quatX;
    this.quatY = quatY;
    this.quatZ = quatZ;
  }

  /**
   * Multiply (U * V)
   *
   * @param U left factor
   * @param V right factor
   * @return new Quaternion product
   */
  static Quaternion multiply(Quaternion U, Quaternion V) {
    double w0 = U.quatW, x0 = U.quatX, y0 = U.quatY, z0 = U.quatZ;
    double w1 = V.quatW, x1 = V.quatX, y1 = V.quatY, z1 = V.quatZ;
    return new Quaternion(
        w0 * w1 - x0 * x1 - y0 * y1 - z0 * z1,
        w0 * x1 + x0 * w1 + y0 * z1 - z0 * y1,
        w0 * y1 - x0 * z1 + y0 * w1 + z0 * x1,
        w0 * z1 + x0 * y1 - y0 * x1 + z0 * w1);
  }
}
