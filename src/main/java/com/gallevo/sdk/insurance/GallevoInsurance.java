package com.gallevo.sdk.insurance;

import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;

/**
 * Utility class for the various operations related to insurance periods.
 *
 */
public final class GallevoInsurance {

  /**
   * Private constructor to disable instantiation of this class.
   */
  private GallevoInsurance() {
  }

  /**
   * Call this to start a trip in insurance period 2.
   * <br />
   * @param periodId
   *        Insurance period Id
   * @param callback
   *        callback to be called when success or failure of this action is known.
   */
  @SuppressWarnings("UnusedDeclaration")
  public static void startDriveWithPeriod2(String periodId, GallevoOperationCallback callback) {
    // Period 2 and period 3 both need a caller-supplied period id; only the period passed to the
    // controller differs.
    SdkController.startDriveWithInsurance(periodId, ZDRInsurancePeriod.Period2, callback);
  }

  /**
   * Call this to start a trip in insurance period 3.
   * <p/>
   * @param periodId
   *          Insurance period Id
   * @param callback
   *          callback to be called when success or failure of this action is known.
   */
  @SuppressWarnings("UnusedDeclaration")
  public static void startDriveWithPeriod3(String periodId, GallevoOperationCallback callback) {
    SdkController.startDriveWithInsurance(periodId, ZDRInsurancePeriod.Period3, callback);
  }

  /**
   * Join the period1 insurance.
   *
   * @param callback
   *          callback to be called when success or failure of this action is known.
   */
  @SuppressWarnings("UnusedDeclaration")
  public static void startPeriod1(GallevoOperationCallback callback) {
    // Period 1 is started without a period id, unlike periods 2 and 3.
    SdkController.startInsurancePeriod(ZDRInsurancePeriod.Period1, callback);
  }

  /**
   * Leave the current insurance period.
   *
   * @param callback
   *          callback to be called when success or failure of this action is known.
   */
  @SuppressWarnings("UnusedDeclaration")
  public static void stopPeriod(GallevoOperationCallback callback) {
    // No period is passed, so this ends whichever insurance period is current.
    SdkController.stopInsurancePeriod(callback);
  }

}
