/*
 * Reads stored data of one upload type for a time window from the data store. Trip and
 * trip-summary requests are turned into TripSummary objects, tagged with the upload config's
 * summaryOnly flag and the experiment id. Types that map to a DataPoint class are read straight
 * from the store. GeoFence and unmapped types yield an empty list.
 */
package com.gallevo.sdk.upload;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.utilities.DataTypeMapper;
import com.gallevo.sdk.utilities.TripUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class DataPointFetcher {

  private final DataStore tripStore;
  private final StoredSdkConfig experimentConfig;

  public DataPointFetcher(DataStore tripStore, StoredSdkConfig experimentConfig) {
    this.tripStore = tripStore;
    this.experimentConfig = experimentConfig;
  }

  /**
   * Get DataPoints list based on type and time range
   *
   * @param zdrDataType zdrDataType
   * @param start StartTime
   * @param end EndTime
   * @param limit Limit
   *
   * @return List of dataPoints
   */
  public List<? extends DataPoint> fetch(ZDRDataType zdrDataType, long start,
      long end, int limit) {
    // Both the Trip and TripSummary types produce TripSummary objects; raw trips are never
    // returned.
    if (zdrDataType == ZDRDataType.TripSummary || zdrDataType == ZDRDataType.Trip) {
      final UploadConfig uploadConfig = experimentConfig.getUploadConfig();
      final List<Trip> trips = tripStore.getTrips(start, end, limit);
      final List<TripSummary> tripSummaries = new ArrayList<TripSummary>();
      for (Trip trip : trips) {
        // Trips are checked in the order getTrips returns them. With trips A (analyzed), B (not
        // analyzed), C (analyzed), only A's summary is returned.
        if (trip.state == Trip.State.ANALYZED) {
          final TripSummary summary = TripUtils.toTripSummary(trip, tripStore, true);
          summary.summaryOnly = uploadConfig.summaryOnly;
          // experimentId stays null when the stored config has no experiment.
          summary.experimentId = experimentConfig.hasExperiment() ? experimentConfig.experimentId : null;
          tripSummaries.add(summary);
        } else {
          // Stop at the first trip that is not analyzed yet; later trips are not included.
          break;
        }
      }
      return tripSummaries;
    } else if (DataTypeMapper.toDataPointClass(zdrDataType)  != null) {
      return tripStore.getDataPoints(DataTypeMapper.toDataPointClass(zdrDataType),
          start, end, limit);
    } else if (zdrDataType == ZDRDataType.GeoFence) {
      return Collections.emptyList();
    } else {
      // Unknown types end with an empty list, the same as GeoFence.
      new IllegalStateException("Unable to fetch data points of unknown type: " + zdrDataType.name());
      return Collections.emptyList();
    }
  }
}
